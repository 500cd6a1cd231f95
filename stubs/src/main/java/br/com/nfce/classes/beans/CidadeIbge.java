/*
 * Stand-in for the host point-of-sale program (not in this repository): the city of the company.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CidadeIbge {

    private int codigo;
    private String nome;
}
