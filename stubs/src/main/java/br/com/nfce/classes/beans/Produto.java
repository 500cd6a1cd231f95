/*
 * Stand-in for the host point-of-sale program (not in this repository): the product sold.
 */
package br.com.nfce.classes.beans;

import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Produto {

    private int codigo;
    private String descricao;
    private String situacao;
    private BigDecimal saldo;
    private BigDecimal preco_venda;
    private BigDecimal preco_compra;
    private int cfop;
}
