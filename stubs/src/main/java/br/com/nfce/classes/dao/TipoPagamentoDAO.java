/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the payment types (table TIPO_PAGAMENTO).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.TipoPagamento;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TipoPagamentoDAO {

    public TipoPagamento get(String codigo) {
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM TIPO_PAGAMENTO WHERE CODIGO = ?")) {
            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();
            return rs.next() ? lerTipoPagamento(rs) : null;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }

    public List<TipoPagamento> listar() {
        List<TipoPagamento> lista = new ArrayList<>();
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement("SELECT * FROM TIPO_PAGAMENTO ORDER BY CODIGO")) {
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                lista.add(lerTipoPagamento(rs));
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
        }
        return lista;
    }

    private TipoPagamento lerTipoPagamento(ResultSet rs) throws SQLException {
        TipoPagamento tipoPagamento = new TipoPagamento();
        tipoPagamento.setCodigo(rs.getInt("CODIGO"));
        tipoPagamento.setTipo(rs.getString("DESCRICAO"));
        return tipoPagamento;
    }
}
