/*
 * Stand-in for the host point-of-sale program (not in this repository): a sales order.
 */
package br.com.nfce.classes.beans;

import br.com.callaza.infra.beans.Reserva;
import br.com.nfce.classes.beans.enums.StatusPedidoVenda;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PedidoVenda {

    private int codigo;
    private Empresa codigo_empresa;
    private Cliente codigo_cliente;
    private Usuario codigo_usuario;
    private Reserva codigo_reserva;
    private TipoPagamento codigo_tipo_pagamento;
    private StatusPedidoVenda status_pedido_venda;
    private LocalDateTime data_emissao;
    private LocalDateTime data_cancelamento;
    private BigDecimal valor_total_liquido;
    private BigDecimal valor_total_bruto;
    private BigDecimal valor_desconto;
    private BigDecimal valor_acrescimo;

    public PedidoVenda(int codigo) {
        this.codigo = codigo;
    }
}
