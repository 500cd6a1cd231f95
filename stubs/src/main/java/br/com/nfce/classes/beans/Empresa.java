/*
 * Stand-in for the host point-of-sale program (not in this repository): the main company of the point of sale.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Empresa {

    private int codigo;
    private String razao_social;
    private CidadeIbge cidadeIbge;
}
