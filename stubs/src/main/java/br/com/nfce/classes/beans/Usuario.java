/*
 * Stand-in for the host point-of-sale program (not in this repository): the operator of the session.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Usuario {

    private int codigo;
    private String nome;
}
