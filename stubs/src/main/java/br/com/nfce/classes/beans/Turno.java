/*
 * Stand-in for the host point-of-sale program (not in this repository): the operator shift.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Turno {

    private int codigo_turno;
    private String descricao;
}
