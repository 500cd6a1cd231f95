/*
 * Stand-in for the host point-of-sale program (not in this repository): the host's client bean.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Cliente {

    private int codigo;
    private String nome;
    private String documento;
    private String telefone;
}
