/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the NFC-e (table NFCE).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.NFCE;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class NFCeDAO {

    public NFCE get(String codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM NFCE WHERE CODIGO_NOTA_FISCAL = ?")) {
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (!rs.next()) {
                return null;
            }
            NFCE nfce = new NFCE(rs.getInt("CODIGO_NOTA_FISCAL"));
            nfce.setStatus(rs.getString("STATUS"));
            return nfce;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }

    /**
     * Returns the highest NFC-e code, 0 when there is none.
     */
    public int getLastId() {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT COALESCE(MAX(CODIGO_NOTA_FISCAL), 0) AS ULTIMO FROM NFCE")) {
            ResultSet rs = statment.executeQuery();
            return rs.next() ? rs.getInt("ULTIMO") : 0;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return 0;
        }
    }
}
