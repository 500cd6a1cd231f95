/*
 * Stand-in for the host point-of-sale program (not in this repository): a payment type; in the sale it also carries the amount paid with it.
 */
package br.com.nfce.classes.beans;

import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TipoPagamento {

    private int codigo;
    private String tipo;
    private BigDecimal valor;
}
