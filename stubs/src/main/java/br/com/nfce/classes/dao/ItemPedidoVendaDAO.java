/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the sales order items (table ITEM_PEDIDO_VENDA).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.ItemPedidoVenda;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ItemPedidoVendaDAO {

    private static final String COLUNAS = "CODIGO_PEDIDO_VENDA = ?, CODIGO_EMPRESA = ?, CODIGO_BARRAS = ?, ITEM = ?, DATA_EMISSAO = ?, QUANTIDADE = ?, VALOR_CUSTO = ?, VALOR_UNITARIO = ?, VALOR_PRODUTO = ?, VALOR_ACRESCIMO = ?, VALOR_DESCONTO = ?, VALOR_TOTAL_LIQUIDO = ?, VALOR_TOTAL_BRUTO = ?, CANCELADO = ?";

    public boolean inserir(ItemPedidoVenda item) {
        return executar("INSERT INTO ITEM_PEDIDO_VENDA (" + COLUNAS.replace(" = ?", "") + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", item, null, Mensagem.ERRO_INSERIR);
    }

    public boolean alterar(ItemPedidoVenda item) {
        return executar("UPDATE ITEM_PEDIDO_VENDA SET " + COLUNAS + " WHERE CODIGO = ?", item, item.getCodigo(), Mensagem.ERRO_ALTERAR);
    }

    /**
     * Binds the item's columns and, when given, the code of the row to change.
     */
    private boolean executar(String sql, ItemPedidoVenda item, Integer codigo, Mensagem erro) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement(sql)) {
            int index = 1;
            statment.setInt(index++, item.getCodigo_pedido_venda().getCodigo());
            statment.setObject(index++, item.getCodigo_empresa() != null ? item.getCodigo_empresa().getCodigo() : null);
            statment.setString(index++, item.getCodigo_barras() != null ? item.getCodigo_barras().getCodigo_barras() : null);
            statment.setInt(index++, item.getItem());
            statment.setObject(index++, item.getData_emissao());
            statment.setBigDecimal(index++, item.getQuantidade());
            statment.setBigDecimal(index++, item.getValor_custo());
            statment.setBigDecimal(index++, item.getValor_unitario());
            statment.setBigDecimal(index++, item.getValor_produto());
            statment.setBigDecimal(index++, item.getValor_acrescimo());
            statment.setBigDecimal(index++, item.getValor_desconto());
            statment.setBigDecimal(index++, item.getValor_total_liquido());
            statment.setBigDecimal(index++, item.getValor_total_bruto());
            statment.setBoolean(index++, item.isCancelado());
            if (codigo != null) {
                statment.setInt(index, codigo);
            }
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, erro.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        }
    }

    public boolean cancelarItemPedido(ItemPedidoVenda item) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("UPDATE ITEM_PEDIDO_VENDA SET CANCELADO = TRUE WHERE CODIGO = ?")) {
            statment.setInt(1, item.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        }
    }

    /**
     * Returns the highest item code, 0 when there is none.
     */
    public int getUltimoCodigo() {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT COALESCE(MAX(CODIGO), 0) AS ULTIMO FROM ITEM_PEDIDO_VENDA")) {
            ResultSet rs = statment.executeQuery();
            return rs.next() ? rs.getInt("ULTIMO") : 0;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return 0;
        }
    }

    /**
     * The items not cancelled of every sales order of the reservation, with their barcode and product.
     */
    public List<ItemPedidoVenda> getItensFromReserva(int codigoReserva) {
        List<ItemPedidoVenda> lista = new ArrayList<>();
        String sql = "SELECT I.CODIGO, I.CODIGO_BARRAS, I.QUANTIDADE FROM ITEM_PEDIDO_VENDA I INNER JOIN PEDIDO_VENDA P ON I.CODIGO_PEDIDO_VENDA = P.CODIGO "
                + "WHERE P.CODIGO_RESERVA = ? AND NOT I.CANCELADO ORDER BY I.CODIGO";
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement(sql)) {
            statment.setInt(1, codigoReserva);
            ResultSet rs = statment.executeQuery();
            CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
            while (rs.next()) {
                ItemPedidoVenda item = new ItemPedidoVenda();
                item.setCodigo(rs.getInt("CODIGO"));
                item.setCodigo_barras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                item.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        }
        return lista;
    }
}
