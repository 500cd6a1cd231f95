/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the companies (table EMPRESA).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.CidadeIbge;
import br.com.nfce.classes.beans.Empresa;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class EmpresaDAO {

    public Empresa get(String codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM EMPRESA WHERE CODIGO = ?")) {
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            if (!rs.next()) {
                return null;
            }
            Empresa empresa = new Empresa();
            empresa.setCodigo(rs.getInt("CODIGO"));
            empresa.setRazao_social(rs.getString("RAZAO_SOCIAL"));
            CidadeIbge cidade = new CidadeIbge();
            cidade.setCodigo(rs.getInt("CODIGO_CIDADE_IBGE"));
            cidade.setNome(rs.getString("CIDADE"));
            empresa.setCidadeIbge(cidade);
            return empresa;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }
}
