/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the cash registers (table CAIXA).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.Caixa;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CaixaDAO {

    public Caixa get(String codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM CAIXA WHERE CODIGO = ?")) {
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (!rs.next()) {
                return null;
            }
            Caixa caixa = new Caixa();
            caixa.setCodigo(rs.getInt("CODIGO"));
            caixa.setCodigo_ponto_venda(new PontoVendaDAO().get(rs.getString("CODIGO_PONTO_VENDA")));
            caixa.setNumero(rs.getInt("NUMERO"));
            return caixa;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }
}
