/*
 * Stand-in for the host point-of-sale program (not in this repository): the NFC-e series of the cash register.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Serie {

    private int sequencia;
}
