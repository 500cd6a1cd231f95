/*
 * Stand-in for the host point-of-sale program (not in this repository): an NFC-e (consumer invoice).
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NFCE {

    private int codigo;
    private String status;

    public NFCE(int codigo) {
        this.codigo = codigo;
    }
}
