/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the NFC-e items (table NFCE_ITEM).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.CodigoBarras;
import br.com.nfce.classes.beans.NFCE_ITEM;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NFCeItemDAO {

    /**
     * The item with its barcode and product.
     */
    public NFCE_ITEM get(String codigo) {
        NFCE_ITEM item = getSimples(codigo);
        if (item != null && item.getCodigoBarras() != null) {
            item.setCodigoBarras(new CodigoBarrasDAO().getCodigoBarrasPorCodigoBarras(item.getCodigoBarras().getCodigo_barras()));
            item.setCodigo_produto(item.getCodigoBarras() != null ? item.getCodigoBarras().getProduto() : null);
        }
        return item;
    }

    /**
     * The item's own columns only; the barcode carries just its text.
     */
    public NFCE_ITEM getSimples(String codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM NFCE_ITEM WHERE CODIGO = ?")) {
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (!rs.next()) {
                return null;
            }
            NFCE_ITEM item = new NFCE_ITEM();
            item.setCodigo(rs.getInt("CODIGO"));
            item.setCodigo_nfe(rs.getInt("CODIGO_NFE"));
            item.setItem(rs.getInt("ITEM"));
            if (rs.getString("CODIGO_BARRAS") != null) {
                item.setCodigoBarras(new CodigoBarras());
                item.getCodigoBarras().setCodigo_barras(rs.getString("CODIGO_BARRAS"));
            }
            item.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
            item.setVlr_unitario(rs.getBigDecimal("VLR_UNITARIO"));
            item.setVlr_total(rs.getBigDecimal("VLR_TOTAL"));
            item.setVlr_desconto(rs.getBigDecimal("VLR_DESCONTO"));
            item.setVlr_acrescimo(rs.getBigDecimal("VLR_ACRESCIMO"));
            item.setCancelada(rs.getString("CANCELADA"));
            return item;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }
}
