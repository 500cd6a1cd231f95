/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the clients (table CLIENTE).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.Cliente;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ClienteDAO {

    public Cliente getClientePorID(int codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM CLIENTE WHERE CODIGO = ?")) {
            statment.setInt(1, codigo);
            ResultSet rs = statment.executeQuery();
            return rs.next() ? lerCliente(rs) : null;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }

    public List<Cliente> listar() {
        List<Cliente> lista = new ArrayList<>();
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM CLIENTE ORDER BY NOME")) {
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                lista.add(lerCliente(rs));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        }
        return lista;
    }

    private Cliente lerCliente(ResultSet rs) throws SQLException {
        Cliente cliente = new Cliente();
        cliente.setCodigo(rs.getInt("CODIGO"));
        cliente.setNome(rs.getString("NOME"));
        cliente.setDocumento(rs.getString("DOCUMENTO"));
        cliente.setTelefone(rs.getString("TELEFONE"));
        return cliente;
    }
}
