/*
 * Stand-in for the host point-of-sale program (not in this repository): the states of a sales order.
 */
package br.com.nfce.classes.beans.enums;

public enum StatusPedidoVenda {
    ABERTO,
    FECHADO,
    CANCELADO,
    PENDENTE
}
