/*
 * Stand-in for the host point-of-sale program (not in this repository): how a report is sent out (setting op.visualizacao.comprovante.callaza).
 */
package br.com.nfce.classes.beans.enums;

public enum BibliotecaImpressaoType {
    VISUALIZAR,
    IMPRIMIR
}
