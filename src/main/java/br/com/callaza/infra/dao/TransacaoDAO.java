/*
 * Reads and writes rows of the TRANSACAO table, mapping each row to a Transacao whose ponto de
 * venda, reserva and tipo de pagamento are full objects rather than codes. Every method opens its
 * own connection from ConexaoBancoCaixa, prepares one statement, runs it and closes both in its
 * finally block, so no call depends on an earlier one. Writes send only the related objects'
 * codes, and reads turn each stored code back into an object through the matching DAO's get.
 * Failures open an error view and end in false, null, or a list holding whatever rows were mapped
 * before the failure.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.Transacao;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.biblioteca.BibliotecaDatas;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.dao.PontoVendaDAO;
import br.com.nfce.classes.dao.TipoPagamentoDAO;
import br.com.nfce.classes.error.ErrorController;
import br.com.nfce.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TransacaoDAO implements DAO<Transacao> {

    /**
     * Assigned at the start of every method and closed in its finally block, so after any call it
     * holds a closed connection.
     */
    private Connection conexao;
    /**
     * Shares the lifecycle of conexao: each method replaces it with a new statement and closes it
     * before returning.
     */
    private PreparedStatement statment;
    static Logger logger = LogManager.getLogger(TransacaoDAO.class);

    /**
     * Writes the related objects' codes, the value and the formatted date. The transaction's own
     * codigo is not in the column list. Returns true once executeUpdate finishes without an
     * SQLException, whatever row count it reports.
     */
    @Override
    public boolean inserir(Transacao transacao) {

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO TRANSACAO (CODIGO_PONTO_VENDA, CODIGO_RESERVA, TIPO_PAGAMENTO, VALOR, DATA_TRANSACAO) VALUES (?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            // Each getter chain needs its related object set. A null ponto de venda, reserva or
            // tipo de pagamento throws NullPointerException, which is outside the caught exception
            // types.
            statment.setInt(1, transacao.getCodigo_ponto_venda().getCodigo_ponto_venda());
            statment.setInt(2, transacao.getCodigo_reserva().getCodigo());
            statment.setInt(3, transacao.getTipo_pagamento().getCodigo());
            statment.setBigDecimal(4, transacao.getValor());
            // The date is written as text in the same pattern the read methods parse back: 10 date
            // characters, a space and 8 time characters, 19 in all.
            statment.setString(5, BibliotecaDatas.format(transacao.getData_transacao(), "yyyy-MM-dd HH:mm:ss"));
            statment.executeUpdate();
            return true;

        } catch (ClassNotFoundException | SQLException ex) {

            // Shows an error view with the insert message and the driver's text, then reports
            // failure to the caller.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;

        } finally {
            // Runs on success and on failure alike. The null checks matter when conexao() fails
            // before either field was ever assigned on this instance.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Overwrites every column of the row whose CODIGO equals transacao.getCodigo(). No matching
     * row leaves the table unchanged, yet the method still returns true.
     */
    @Override
    public boolean alterar(Transacao transacao) {

        try {

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE TRANSACAO SET CODIGO_PONTO_VENDA = ?, CODIGO_RESERVA = ?, TIPO_PAGAMENTO = ?, VALOR = ?, DATA_TRANSACAO = ? WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, transacao.getCodigo_ponto_venda().getCodigo_ponto_venda());
            statment.setInt(2, transacao.getCodigo_reserva().getCodigo());
            statment.setInt(3, transacao.getTipo_pagamento().getCodigo());
            statment.setBigDecimal(4, transacao.getValor());
            statment.setString(5, BibliotecaDatas.format(transacao.getData_transacao(), "yyyy-MM-dd HH:mm:ss"));
            // Parameter 6 is the WHERE key, so the setter indexes must keep following the
            // placeholder order in the SQL.
            statment.setInt(6, transacao.getCodigo());
            statment.executeUpdate();
            return true;

        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
            return false;

        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Takes the code as a String and binds it as text. Returns true whenever the statement runs,
     * even if no row matched, since the update count is ignored.
     */
    public boolean excluir(String codigo) {

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM TRANSACAO WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;

        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;

        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Returns the transaction with the given code, or null when no row matches or a read fails. On
     * a match, the finally block still closes the statement and connection before the object
     * reaches the caller.
     */
    @Override
    public Transacao get(String codigo) {

        try {
            Transacao transacao = new Transacao();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TRANSACAO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            // Lookups for the three related columns. Each get below receives the stored code read
            // as text.
            PontoVendaDAO pontoVendaDAO = new PontoVendaDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

            ResultSet rs = statment.executeQuery();

            // Only the first matching row is read. Any further rows with the same code are
            // ignored.
            if (rs.next()) {

                transacao.setCodigo(rs.getInt("CODIGO"));
                transacao.setCodigo_ponto_venda(pontoVendaDAO.get(rs.getString("CODIGO_PONTO_VENDA")));
                transacao.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                transacao.setTipo_pagamento(tipoPagamentoDAO.get(rs.getString("TIPO_PAGAMENTO")));
                transacao.setValor(rs.getBigDecimal("VALOR"));
                // A null DATA_TRANSACAO stays null. Otherwise only the first 19 characters are
                // parsed, the length of yyyy-MM-dd HH:mm:ss (10 + 1 + 8), which drops any
                // fractional seconds the database appends. substring needs at least 19 characters.
                transacao.setData_transacao(rs.getString("DATA_TRANSACAO") != null
                        ? BibliotecaDatas.parse(rs.getString("DATA_TRANSACAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss")
                        : null);

                return transacao;
            }

        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);

        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }

        // Reached when rs.next() is false or when an SQLException or ClassNotFoundException was
        // caught above.
        return null;
    }

    /**
     * Loads every row of the table. An empty table, or a failure before the first row, gives an
     * empty list, never null.
     */
    public List<Transacao> listar() {

        List<Transacao> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TRANSACAO";
            statment = conexao.prepareStatement(sql);
            PontoVendaDAO pontoVendaDAO = new PontoVendaDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
            ResultSet rs = statment.executeQuery();

            // Each row triggers three lookups, one per related DAO, so 10 rows mean 30 get calls
            // on top of this query.
            while (rs.next()) {

                Transacao transacao = new Transacao();
                transacao.setCodigo(rs.getInt("CODIGO"));
                transacao.setCodigo_ponto_venda(pontoVendaDAO.get(rs.getString("CODIGO_PONTO_VENDA")));
                transacao.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                transacao.setTipo_pagamento(tipoPagamentoDAO.get(rs.getString("TIPO_PAGAMENTO")));
                transacao.setValor(rs.getBigDecimal("VALOR"));
                transacao.setData_transacao(rs.getString("DATA_TRANSACAO") != null
                        ? BibliotecaDatas.parse(rs.getString("DATA_TRANSACAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss")
                        : null);

                lista.add(transacao);
            }

        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);

        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        // After a failure mid-loop, this list still holds the rows mapped before it.
        return lista;
    }

    /**
     * Same mapping as listar, limited to rows whose CODIGO equals the given code. Unlike get, it
     * returns an empty list rather than null when nothing matches.
     */
    public List<Transacao> listarFiltro(String codigo) {

        List<Transacao> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TRANSACAO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);

            // The code is bound as text, as in get and excluir.
            statment.setString(1, codigo);

            PontoVendaDAO pontoVendaDAO = new PontoVendaDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Transacao transacao = new Transacao();
                transacao.setCodigo(rs.getInt("CODIGO"));
                transacao.setCodigo_ponto_venda(pontoVendaDAO.get(rs.getString("CODIGO_PONTO_VENDA")));
                transacao.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                transacao.setTipo_pagamento(tipoPagamentoDAO.get(rs.getString("TIPO_PAGAMENTO")));
                transacao.setValor(rs.getBigDecimal("VALOR"));
                transacao.setData_transacao(rs.getString("DATA_TRANSACAO") != null
                        ? BibliotecaDatas.parse(rs.getString("DATA_TRANSACAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss")
                        : null);

                lista.add(transacao);
            }

        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);

        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Returns every transaction linked to the given reserva code, each with its related objects
     * loaded, or an empty list when none match or the query fails.
     */
    public List<Transacao> listarPorReserva(String codigo_reserva) {

        List<Transacao> lista = new ArrayList<>();

        try {

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TRANSACAO WHERE CODIGO_RESERVA = ?";
            statment = conexao.prepareStatement(sql);
            // Filters on the CODIGO_RESERVA column, not on the transaction's own CODIGO.
            statment.setString(1, codigo_reserva);
            PontoVendaDAO pontoVendaDAO = new PontoVendaDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
            ResultSet rs = statment.executeQuery();

            while (rs.next()) {

                Transacao transacao = new Transacao();
                transacao.setCodigo(rs.getInt("CODIGO"));
                transacao.setCodigo_ponto_venda(pontoVendaDAO.get(rs.getString("CODIGO_PONTO_VENDA")));
                transacao.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                transacao.setTipo_pagamento(tipoPagamentoDAO.get(rs.getString("TIPO_PAGAMENTO")));
                transacao.setValor(rs.getBigDecimal("VALOR"));
                transacao.setData_transacao(rs.getString("DATA_TRANSACAO") != null
                        ? BibliotecaDatas.parse(rs.getString("DATA_TRANSACAO").substring(0, 19), "yyyy-MM-dd HH:mm:ss")
                        : null);

                // Rows are appended in the order the result set returns them. The query has no
                // ORDER BY.
                lista.add(transacao);
            }

        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);

        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }
}
