/*
 * Stand-in for the host point-of-sale program (not in this repository): the cash register, with its point of sale.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Caixa {

    private int codigo;
    private PontoVenda codigo_ponto_venda;
    private int numero;
}
