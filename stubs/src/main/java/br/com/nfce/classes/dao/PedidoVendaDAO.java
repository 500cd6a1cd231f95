/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the sales orders (table PEDIDO_VENDA).
 */
package br.com.nfce.classes.dao;

import br.com.callaza.infra.beans.Reserva;
import br.com.nfce.classes.beans.PedidoVenda;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PedidoVendaDAO {

    /**
     * Stores the order under the next code (the highest plus one), the code its items were linked to.
     */
    public boolean inserir(PedidoVenda pedido) {
        String sql = "INSERT INTO PEDIDO_VENDA (CODIGO, CODIGO_EMPRESA, CODIGO_CLIENTE, CODIGO_USUARIO, CODIGO_RESERVA, CODIGO_TIPO_PAGAMENTO, STATUS_PEDIDO_VENDA, DATA_EMISSAO, DATA_CANCELAMENTO, VALOR_TOTAL_LIQUIDO, VALOR_TOTAL_BRUTO, VALOR_DESCONTO, VALOR_ACRESCIMO) "
                + "SELECT COALESCE(MAX(CODIGO), 0) + 1, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? FROM PEDIDO_VENDA";
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement(sql)) {
            int index = 1;
            statment.setObject(index++, pedido.getCodigo_empresa() != null ? pedido.getCodigo_empresa().getCodigo() : null);
            statment.setObject(index++, pedido.getCodigo_cliente() != null ? pedido.getCodigo_cliente().getCodigo() : null);
            statment.setObject(index++, pedido.getCodigo_usuario() != null ? pedido.getCodigo_usuario().getCodigo() : null);
            statment.setObject(index++, pedido.getCodigo_reserva() != null ? pedido.getCodigo_reserva().getCodigo() : null);
            statment.setObject(index++, pedido.getCodigo_tipo_pagamento() != null ? pedido.getCodigo_tipo_pagamento().getCodigo() : null);
            statment.setString(index++, pedido.getStatus_pedido_venda().name());
            statment.setObject(index++, pedido.getData_emissao());
            statment.setObject(index++, pedido.getData_cancelamento());
            statment.setBigDecimal(index++, pedido.getValor_total_liquido());
            statment.setBigDecimal(index++, pedido.getValor_total_bruto());
            statment.setBigDecimal(index++, pedido.getValor_desconto());
            statment.setBigDecimal(index, pedido.getValor_acrescimo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        }
    }

    /**
     * Returns the highest order code, 0 when there is none.
     */
    public int getUltimoCodigo() {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT COALESCE(MAX(CODIGO), 0) AS ULTIMO FROM PEDIDO_VENDA")) {
            ResultSet rs = statment.executeQuery();
            return rs.next() ? rs.getInt("ULTIMO") : 0;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return 0;
        }
    }

    /**
     * Closes the orders of the reservation that are not cancelled.
     */
    public boolean fecharPedido(Reserva reserva) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("UPDATE PEDIDO_VENDA SET STATUS_PEDIDO_VENDA = 'FECHADO' WHERE CODIGO_RESERVA = ? AND STATUS_PEDIDO_VENDA <> 'CANCELADO'")) {
            statment.setInt(1, reserva.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        }
    }
}
