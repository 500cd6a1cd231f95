/*
 * Stand-in for the host point-of-sale program (not in this repository): the settings of the point of sale (table AJUSTE, key and value).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class AjusteDAO {

    /**
     * Returns the value of the setting, or an empty text when it is not set.
     */
    public String getStringValue(String chave) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT VALOR FROM AJUSTE WHERE CHAVE = ?")) {
            statment.setString(1, chave);
            ResultSet rs = statment.executeQuery();
            return rs.next() && rs.getString("VALOR") != null ? rs.getString("VALOR") : "";
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return "";
        }
    }

    public boolean getBooleanValue(String chave) {
        return Boolean.parseBoolean(getStringValue(chave));
    }
}
