/*
 * Stand-in for the host point-of-sale program (not in this repository): a line of a sales order as a detail view shows it.
 */
package br.com.nfce.classes.beans.dto;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class ItemPedidoVendaDTO {

    private String descricao;
    private BigDecimal quantidade;
    private BigDecimal valor_unitario;
    private BigDecimal valor_total_liquido;
}
