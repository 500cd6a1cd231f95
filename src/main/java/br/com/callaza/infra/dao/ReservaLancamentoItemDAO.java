/*
 * Saves and reads rows of RESERVA_LANCAMENTO_ITEM, which tie a reservation code to an NFC-e item
 * code and carry subtotal, total, discount and surcharge amounts. Every method opens a new
 * connection from ConexaoBancoCaixa and keeps it and its prepared statement in the two instance
 * fields. It then runs one SQL command and closes both in a finally block. Reads rebuild the
 * linked reservation and item objects through ReservaDAO and NFCeItemDAO, one lookup per row. SQL
 * and connection failures do not reach the caller: they open an error view from ErrorController,
 * and the method returns false, null or the list built so far.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.ReservaLancamentoItem;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.dao.NFCeItemDAO;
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

public class ReservaLancamentoItemDAO implements DAO<ReservaLancamentoItem> {

    /**
     * Kept as a field rather than a local, so each call replaces it and the finally block closes
     * whatever it holds at that moment; calls on one instance must therefore not overlap.
     */
    private Connection conexao;
    /**
     * If a call fails before prepareStatement, this still holds the previous call's statement, and
     * finally closes it again; JDBC treats closing an already closed statement as a no-op.
     */
    private PreparedStatement statment;

    static Logger logger = LogManager.getLogger(ReservaLancamentoItemDAO.class);

    @Override
    public boolean inserir(ReservaLancamentoItem reservalancamentoitem) {

        try {

            conexao = ConexaoBancoCaixa.conexao();

            String sql = "INSERT INTO RESERVA_LANCAMENTO_ITEM (CODIGO_RESERVA, CODIGO_NFCE_ITEM, VALOR_SUBTOTAL, VALOR_TOTAL, VALOR_DESCONTOS, VALOR_ACRESCIMO) VALUES (?, ?, ?, ?, ?, ?);";

            statment = conexao.prepareStatement(sql);
            statment.setInt(1, reservalancamentoitem.getCodigo_reserva().getCodigo());
            statment.setInt(2, reservalancamentoitem.getCodigo_nfce_item().getCodigo());
            // The four amounts are stored exactly as given; nothing here checks that they are
            // consistent with each other.
            statment.setBigDecimal(3, reservalancamentoitem.getValor_subtotal());
            statment.setBigDecimal(4, reservalancamentoitem.getValor_total());
            statment.setBigDecimal(5, reservalancamentoitem.getValor_descontos());
            statment.setBigDecimal(6, reservalancamentoitem.getValor_acrescimo());
            statment.executeUpdate();

            // True only means executeUpdate returned without an exception.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {

            // The caller only sees false; the details go to an error view built with the
            // ERRO_INSERIR message and the exception text.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                // A close failure is reported as ERRO_CONEXAO but does not change the value
                // already returned from try or catch.
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    @Override
    public boolean alterar(ReservaLancamentoItem reservalancamentoitem) {
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "UPDATE RESERVA_LANCAMENTO_ITEM SET CODIGO_RESERVA = ?, CODIGO_NFCE_ITEM = ?, VALOR_SUBTOTAL = ?, VALOR_TOTAL = ?, VALOR_DESCONTOS = ?, VALOR_ACRESCIMO = ? WHERE CODIGO_NFCE_ITEM = ?;";

            statment = conexao.prepareStatement(sql);
            statment.setInt(1, reservalancamentoitem.getCodigo_reserva().getCodigo());
            statment.setInt(2, reservalancamentoitem.getCodigo_nfce_item().getCodigo());
            statment.setBigDecimal(3, reservalancamentoitem.getValor_subtotal());
            statment.setBigDecimal(4, reservalancamentoitem.getValor_total());
            statment.setBigDecimal(5, reservalancamentoitem.getValor_descontos());
            statment.setBigDecimal(6, reservalancamentoitem.getValor_acrescimo());
            statment.setInt(7, reservalancamentoitem.getCodigo_nfce_item().getCodigo());

            // The update count is ignored, so true is returned even when no row matched.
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
     * Deletes by a column named codigo, bound as a string. As in alterar, true is returned whether
     * zero or several rows were removed.
     */
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "DELETE FROM RESERVA_LANCAMENTO_ITEM WHERE codigo = ?;";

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

    @Override
    public ReservaLancamentoItem get(String codigo_reserva) {
        try {
            // Created before the query, but returned only when a row exists.
            ReservaLancamentoItem reservalancamentoitem = new ReservaLancamentoItem();
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM RESERVA_LANCAMENTO_ITEM WHERE CODIGO_RESERVA = ?";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo_reserva);

            ReservaDAO reservaDAO = new ReservaDAO();
	NFCeItemDAO nfceItemDAO = new NFCeItemDAO();

            ResultSet rs = statment.executeQuery();

            // An if rather than a while, so any further matching rows are ignored.
            if (rs.next()) {
                // Each stored code is turned back into a full object by another DAO's get, so
                // every row read costs two extra DAO calls besides this query.
                reservalancamentoitem.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
reservalancamentoitem.setCodigo_nfce_item(nfceItemDAO.get(rs.getString("CODIGO_NFCE_ITEM")));
reservalancamentoitem.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
reservalancamentoitem.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
reservalancamentoitem.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
reservalancamentoitem.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                return reservalancamentoitem;
            }

            return null;
        } catch (ClassNotFoundException | SQLException ex) {

            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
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

    public List<ReservaLancamentoItem> listar() {
        // Declared before the try, so an exception in the middle of the loop returns the rows
        // already added instead of null. An empty list means either no rows or a failure before
        // the first row.
        List<ReservaLancamentoItem> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM RESERVA_LANCAMENTO_ITEM";

            statment = conexao.prepareStatement(sql);

            ReservaDAO reservaDAO = new ReservaDAO();
	NFCeItemDAO nfceItemDAO = new NFCeItemDAO();

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                ReservaLancamentoItem reservalancamentoitem = new ReservaLancamentoItem();

                // Same per-row rebuilding as get: one ReservaDAO call and one NFCeItemDAO call for
                // each row.
                reservalancamentoitem.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
reservalancamentoitem.setCodigo_nfce_item(nfceItemDAO.get(rs.getString("CODIGO_NFCE_ITEM")));
reservalancamentoitem.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
reservalancamentoitem.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
reservalancamentoitem.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
reservalancamentoitem.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));

                lista.add(reservalancamentoitem);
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
        // Reached after both success and failure, because the catch block does not return.
        return lista;
    }

    /**
     * Uses the same query as get but collects every matching row; for example, a reservation with
     * three item rows yields a list of three.
     */
    public List<ReservaLancamentoItem> listarFiltro(String codigo_reserva) {
        List<ReservaLancamentoItem> lista = new ArrayList<>();
       try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM RESERVA_LANCAMENTO_ITEM WHERE CODIGO_RESERVA = ?";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo_reserva);

            // Both helper DAOs are created once, before the loop, and reused for every row.
            ReservaDAO reservaDAO = new ReservaDAO();
	NFCeItemDAO nfceItemDAO = new NFCeItemDAO();

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                ReservaLancamentoItem reservalancamentoitem = new ReservaLancamentoItem();
                                reservalancamentoitem.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
reservalancamentoitem.setCodigo_nfce_item(nfceItemDAO.get(rs.getString("CODIGO_NFCE_ITEM")));
reservalancamentoitem.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
reservalancamentoitem.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
reservalancamentoitem.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
reservalancamentoitem.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));

                lista.add(reservalancamentoitem);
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
     * Uses the same filter as listarFiltro, but fetches each item through NFCeItemDAO.getSimples
     * instead of get. It never sets codigo_reserva on the returned objects, so callers must not
     * rely on that field here.
     */
    public List<ReservaLancamentoItem> listarPorReserva(String codigo_reserva){
        List<ReservaLancamentoItem> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();

            String sql = "SELECT * FROM RESERVA_LANCAMENTO_ITEM WHERE CODIGO_RESERVA = ?";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo_reserva);
            
            NFCeItemDAO nfceItemDAO = new NFCeItemDAO();

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                ReservaLancamentoItem reservalancamentoitem = new ReservaLancamentoItem();
                // No ReservaDAO lookup is made, so each row costs one extra DAO call instead of
                // two.
                reservalancamentoitem.setCodigo_nfce_item(nfceItemDAO.getSimples(rs.getString("CODIGO_NFCE_ITEM")));
                reservalancamentoitem.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
                reservalancamentoitem.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                reservalancamentoitem.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
                reservalancamentoitem.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                lista.add(reservalancamentoitem);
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
        // As in listar, an empty list can mean either that the reservation has no rows or that the
        // query failed.
        return lista;
    }

}
