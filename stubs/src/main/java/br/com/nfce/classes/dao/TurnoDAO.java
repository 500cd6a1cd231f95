/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the shifts (table TURNO).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.Turno;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TurnoDAO {

    public Turno getTurno(String codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM TURNO WHERE CODIGO_TURNO = ?")) {
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (!rs.next()) {
                return null;
            }
            Turno turno = new Turno();
            turno.setCodigo_turno(rs.getInt("CODIGO_TURNO"));
            turno.setDescricao(rs.getString("DESCRICAO"));
            return turno;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }
}
