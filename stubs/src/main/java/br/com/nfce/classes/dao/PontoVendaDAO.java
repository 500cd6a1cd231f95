/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the points of sale (table PONTO_VENDA).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.PontoVenda;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class PontoVendaDAO {

    public PontoVenda get(String codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM PONTO_VENDA WHERE CODIGO_PONTO_VENDA = ?")) {
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (!rs.next()) {
                return null;
            }
            PontoVenda pontoVenda = new PontoVenda();
            pontoVenda.setCodigo_ponto_venda(rs.getInt("CODIGO_PONTO_VENDA"));
            pontoVenda.setDescricao(rs.getString("DESCRICAO"));
            return pontoVenda;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }
}
