/*
 * Stand-in for the host point-of-sale program (not in this repository): an item of a sales order.
 */
package br.com.nfce.classes.beans;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ItemPedidoVenda {

    private int codigo;
    private PedidoVenda codigo_pedido_venda;
    private Empresa codigo_empresa;
    private CodigoBarras codigo_barras;
    private int item;
    private LocalDateTime data_emissao;
    private BigDecimal quantidade;
    private BigDecimal valor_custo;
    private BigDecimal valor_unitario;
    private BigDecimal valor_produto;
    private BigDecimal valor_acrescimo;
    private BigDecimal valor_desconto;
    private BigDecimal valor_total_liquido;
    private BigDecimal valor_total_bruto;
    private boolean cancelado;
}
