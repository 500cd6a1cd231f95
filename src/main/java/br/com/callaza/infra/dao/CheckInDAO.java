/*
 * Stores and reads check-in records in the CHECK_IN table over JDBC, opening a fresh connection
 * from ConexaoBancoCaixa on every call. Each method keeps its connection and prepared statement in
 * the two instance fields, runs one SQL command, and closes both in its finally block, so the
 * fields only ever refer to the most recent call's resources. Reads rebuild each CheckIn by
 * resolving the stored reservation code through ReservaDAO and the client id through ClienteDAO,
 * then parsing the stored date text. SQL and driver-loading errors are not rethrown: they open the
 * ErrorController error view and become false, null or a list.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.CheckIn;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.biblioteca.BibliotecaDatas;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.dao.ClienteDAO;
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

public class CheckInDAO implements DAO<CheckIn> {

    //Conexão com o banco
    private Connection conexao;

    //Comando SQL preparado
    private PreparedStatement statment;

    static Logger logger = LogManager.getLogger(CheckInDAO.class);

    @Override
    public boolean inserir(CheckIn checkin) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO CHECK_IN (CODIGO_RESERVA, CODIGO_CLIENTE, DATA_CHECK_IN) VALUES (?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            // Only the codes of the linked reservation and client beans are written, so both must
            // be non-null with their codes set.
            statment.setInt(1, checkin.getCodigo_reserva().getCodigo());
            statment.setInt(2, checkin.getCodigo_cliente().getCodigo());
            // The date is stored as text in the same pattern that the read methods parse back.
            statment.setString(3, BibliotecaDatas.format(checkin.getData_check_in(), "yyyy-MM-dd HH:mm:ss"));
            statment.executeUpdate();
            // True means the statement ran without an exception; the affected row count is not
            // checked.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;

        } finally {
            try {
                // The connection is closed before the statement. A field still null because the
                // connection or prepare step failed is skipped.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);

            }
        }
    }

    @Override
    public boolean alterar(CheckIn checkin) {
        try {
            conexao = ConexaoBancoCaixa.conexao();

            // The row is found by its reservation code, and the same code is written back to
            // CODIGO_RESERVA, so only the client and the date change.
            String sql = "UPDATE CHECK_IN SET CODIGO_RESERVA = ?, CODIGO_CLIENTE = ?, DATA_CHECK_IN = ? WHERE CODIGO_RESERVA = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, checkin.getCodigo_reserva().getCodigo());
            statment.setInt(2, checkin.getCodigo_cliente().getCodigo());
            statment.setString(3, BibliotecaDatas.format(checkin.getData_check_in(), "yyyy-MM-dd HH:mm:ss"));
            // Parameter 4 repeats parameter 1, which keeps the WHERE clause and the SET value on
            // the same reservation.
            statment.setInt(4, checkin.getCodigo_reserva().getCodigo());
            // Like the insert, this returns true even when no row matched.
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

    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM CHECK_IN WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            // The code is bound as a string; deleting zero rows still returns true.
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

    @Override
    public CheckIn get(String CODIGO_RESERVA) {
        try {
            // Built before the query runs; if no row is found it is discarded and null is
            // returned.
            CheckIn checkin = new CheckIn();

            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM CHECK_IN WHERE CODIGO_RESERVA = ?";
            statment = conexao.prepareStatement(sql);
            // The reservation code is bound as text, matching how the read methods pass it on to
            // ReservaDAO.
            statment.setString(1, CODIGO_RESERVA);
            /*Informa a classe a responsabilidade de obter as informações do objeto
            Bean da classe desejada*/
            ReservaDAO reservaDAO = new ReservaDAO();
            ClienteDAO clienteDAO = new ClienteDAO();
            ResultSet rs = statment.executeQuery();
            /*Se houver uma linha, atribui os valores nas variaveis do Bean
            e o devolve; caso contrário devolve null*/
            if (rs.next()) {
                // Each row triggers a separate ReservaDAO lookup and ClienteDAO lookup, so one
                // read issues further queries beyond this one.
                checkin.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                checkin.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("CODIGO_CLIENTE")));
                // The pattern is 19 characters long (10 for the date, a space and 8 for the time),
                // so substring(0, 19) drops any trailing fraction such as ".0" before parsing. A
                // non-null value shorter than 19 characters throws
                // StringIndexOutOfBoundsException, which this catch does not handle, although the
                // finally block still closes the resources.
                checkin.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parse(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                return checkin;
            }
            return null;

            //se houver uma exceção exibe a tela de erro
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            // A failed lookup also returns null, so callers cannot tell an error apart from a
            // missing check-in.
            return null;
        } finally {
            try {

                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    public List<CheckIn> listar() {
        // Created before the try so that the return after the finally block always has a list.
        // That list is empty on an early failure and holds the rows read so far if an exception
        // occurs in the middle of the loop.
        List<CheckIn> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM CHECK_IN";
            statment = conexao.prepareStatement(sql);
            ReservaDAO reservaDAO = new ReservaDAO();
            ClienteDAO clienteDAO = new ClienteDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                // A new bean is made for every row so that no list entry shares state with
                // another.
                CheckIn checkin = new CheckIn();
                checkin.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                checkin.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("CODIGO_CLIENTE")));
                checkin.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parse(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                lista.add(checkin);
            }
            return lista;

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
        // Reached only after the catch block, returning whatever was collected before the error.
        return lista;
    }

    /**
     * Same mapping as listar, limited to one reservation code, and returns every matching row
     * rather than just the first one as get does.
     */
    public List<CheckIn> listarFiltro(String CODIGO_RESERVA) {
        List<CheckIn> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM CHECK_IN WHERE CODIGO_RESERVA = ?";
            statment = conexao.prepareStatement(sql);
            // Bound as a string in the same way as in get.
            statment.setString(1, CODIGO_RESERVA);
            ReservaDAO reservaDAO = new ReservaDAO();
            ClienteDAO clienteDAO = new ClienteDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                CheckIn checkin = new CheckIn();
                checkin.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                checkin.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("CODIGO_CLIENTE")));
                checkin.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parse(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                lista.add(checkin);
            }
            return lista;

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
        // Like listar, after an error this returns the empty or partial list rather than null.
        return lista;
    }
}
