/*
 * Stand-in for the host point-of-sale program (not in this repository): a barcode of a product; the multiplier is the units it stands for.
 */
package br.com.nfce.classes.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CodigoBarras {

    private int codigo;
    private String codigo_barras;
    private Produto produto;
    private String unidade_medida;
    private String multiplicador;
}
