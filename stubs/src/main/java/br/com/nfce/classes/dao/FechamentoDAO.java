/*
 * Stand-in for the host point-of-sale program (not in this repository): the cash closing subtotals per point of sale, shift, payment type and operator (table FECHAMENTO).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.math.BigDecimal;

public class FechamentoDAO {

    /**
     * Adds ("+") or subtracts ("-") the value to the subtotal, opening it when missing.
     */
    public boolean atualizarSubtotalFechamento(BigDecimal valor, String operacao, int codigoPontoVenda, int codigoTurno, int codigoTipoPagamento, int codigoUsuario) {
        BigDecimal diferenca = "-".equals(operacao) ? valor.negate() : valor;
        String where = " WHERE CODIGO_PONTO_VENDA = ? AND CODIGO_TURNO = ? AND CODIGO_TIPO_PAGAMENTO = ? AND CODIGO_USUARIO = ?";
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement atualizar = conexao.prepareStatement("UPDATE FECHAMENTO SET SUBTOTAL = SUBTOTAL + ?" + where);
                PreparedStatement inserir = conexao.prepareStatement("INSERT INTO FECHAMENTO (SUBTOTAL, CODIGO_PONTO_VENDA, CODIGO_TURNO, CODIGO_TIPO_PAGAMENTO, CODIGO_USUARIO) VALUES (?, ?, ?, ?, ?)")) {
            for (PreparedStatement statment : new PreparedStatement[]{atualizar, inserir}) {
                statment.setBigDecimal(1, diferenca);
                statment.setInt(2, codigoPontoVenda);
                statment.setInt(3, codigoTurno);
                statment.setInt(4, codigoTipoPagamento);
                statment.setInt(5, codigoUsuario);
                if (statment.executeUpdate() > 0) {
                    return true;
                }
            }
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        }
    }
}
