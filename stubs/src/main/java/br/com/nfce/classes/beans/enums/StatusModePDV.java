/*
 * Stand-in for the host point-of-sale program (not in this repository): the modes of the sale screen.
 */
package br.com.nfce.classes.beans.enums;

public enum StatusModePDV {
    CAIXA_LIVRE("CAIXA LIVRE"),
    CHECK_OUT("CHECK-OUT");

    private final String descricao;

    StatusModePDV(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
