/*
 * Stand-in for the host point-of-sale program (not in this repository): the point of sale.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PontoVenda {

    private int codigo_ponto_venda;
    private String descricao;
}
