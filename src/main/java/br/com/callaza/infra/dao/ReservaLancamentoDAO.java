/*
 * Reads and writes the RESERVA_LANCAMENTO table, whose rows pair an NFC-e code with a reservation
 * code, and reads the sale-order items that belong to a reservation. Every method follows one
 * pattern: get a fresh connection from ConexaoBancoCaixa, prepare one statement, run it, and close
 * both in a finally block. The connection and statement sit in instance fields that each call
 * overwrites, so nothing carries over between calls. Read methods rebuild full objects from the
 * stored codes through NFCeDAO, ReservaDAO or CodigoBarrasDAO. No method throws: a failure opens
 * an ErrorController view, and the method returns false, null or the list built so far.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.ReservaLancamento;
import br.com.nfce.classes.beans.ItemPedidoVenda;
import br.com.nfce.classes.beans.NFCE;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.dao.CodigoBarrasDAO;
import br.com.nfce.classes.dao.NFCeDAO;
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

public class ReservaLancamentoDAO implements DAO<ReservaLancamento> {

    /**
     * Holds the connection of the call in progress. Every method assigns it at the start and
     * closes it in its finally block.
     */
    private Connection conexao;

    /**
     * Holds the statement of the call in progress. It is closed together with conexao at the end
     * of each method.
     */
    private PreparedStatement statment;
    static Logger logger = LogManager.getLogger(ReservaLancamentoDAO.class);

    /**
     * Método que insere ReservaLancamento no banco de dados. Insere um objeto
     * ReservaLancamento no banco de dados, tendo como parâmetro a instância da
     * classe ReservaLancamento.
     *
     * @param reservalancamento
     * @return true se for inserido com sucesso
     */
    @Override
    public boolean inserir(ReservaLancamento reservalancamento) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO RESERVA_LANCAMENTO (CODIGO_NFCE, CODIGO_RESERVA) VALUES (?, ?);";
            // The parameters are bound from the codes of the linked NFCE and reservation objects,
            // so both getters must return non-null objects. A null one raises a
            // NullPointerException, which this catch does not handle.
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, reservalancamento.getCodigo_nfce().getCodigo());
            statment.setInt(2, reservalancamento.getCodigo_reserva().getCodigo());
            statment.executeUpdate();
            // Returns true once executeUpdate finishes without an SQLException. The affected row
            // count is not checked.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // A failure shows the error view and returns false instead of passing the exception to
            // the caller.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            // Runs on success and on failure. The null checks matter when conexao() failed before
            // anything was assigned in this call.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
    }

    @Override
    public boolean alterar(ReservaLancamento reservalancamento) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The row is found by CODIGO_NFCE, and the same code is written back as the new value.
            // In effect only CODIGO_RESERVA changes. For example, an object with NFC-e 10 and
            // reservation 3 sets the reservation of the row for NFC-e 10 to 3.
            String sql = "UPDATE RESERVA_LANCAMENTO SET CODIGO_NFCE = ?, CODIGO_RESERVA = ? WHERE CODIGO_NFCE = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, reservalancamento.getCodigo_nfce().getCodigo());
            statment.setInt(2, reservalancamento.getCodigo_reserva().getCodigo());
            statment.setInt(3, reservalancamento.getCodigo_nfce().getCodigo());
            // If no row has that NFC-e code, nothing changes and the method still returns true.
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
     * Método que exclui um ReservaLancamento a partir de um código passado como
     * parâmetro.
     *
     * @param codigo
     * @return true se for excluído com sucesso
     */


    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The filter uses a column named codigo, and the value is bound as a string.
            String sql = "DELETE FROM RESERVA_LANCAMENTO WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            // Returns true even when no row matched.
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
     * Método que recupera um ReservaLancamento por meio do código passado por
     * parâmetro.
     *
     * @param codigo_reserva
     * @return um ReservaLancamento
     */
    @Override
    public ReservaLancamento get(String codigo_reserva) {
        try {
            ReservaLancamento reservalancamento = new ReservaLancamento();
            conexao = ConexaoBancoCaixa.conexao();
            // A reservation can have several rows. This method reads only the first one returned;
            // listarFiltro returns them all.
            String sql = "SELECT * FROM RESERVA_LANCAMENTO WHERE CODIGO_RESERVA = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_reserva);
            NFCeDAO nfceDAO = new NFCeDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            ResultSet rs = statment.executeQuery();
            // A reservation with no link yields null. The error path also returns null, so callers
            // cannot tell the two cases apart.
            if (!rs.next()) {
                return null;
            } else {
                // The stored codes are read as strings and passed to the other DAOs, which rebuild
                // the full NFCE and reservation objects.
                reservalancamento.setCodigo_nfce(nfceDAO.get(rs.getString("CODIGO_NFCE")));
                reservalancamento.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
            }
            return reservalancamento;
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

    /**
     * Método que lista todos os ReservaLancamentos instanciados.
     *
     * @return uma lista de ReservaLancamentos
     */
    public List<ReservaLancamento> listar() {
        // The list is created before the try block so it can be returned on every path. A failure
        // in the middle of the loop returns only the rows read before it.
        List<ReservaLancamento> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM RESERVA_LANCAMENTO";
            statment = conexao.prepareStatement(sql);
            NFCeDAO nfceDAO = new NFCeDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ReservaLancamento reservalancamento = new ReservaLancamento();
                // Each row triggers one lookup in NFCeDAO and one in ReservaDAO.
                reservalancamento.setCodigo_nfce(nfceDAO.get(rs.getString("CODIGO_NFCE")));
                reservalancamento.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                lista.add(reservalancamento);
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
     * Método que lista os ReservaLancamentos de uma reserva.
     *
     * @param codigo_reserva
     * @return uma lista de ReservaLancamentos
     */
    public List<ReservaLancamento> listarFiltro(String codigo_reserva) {
        List<ReservaLancamento> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Same query as get, but this method collects every matching row instead of only the
            // first.
            String sql = "SELECT * FROM RESERVA_LANCAMENTO WHERE CODIGO_RESERVA = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo_reserva);
            NFCeDAO nfceDAO = new NFCeDAO();
            ReservaDAO reservaDAO = new ReservaDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ReservaLancamento reservalancamento = new ReservaLancamento();
                reservalancamento.setCodigo_nfce(nfceDAO.get(rs.getString("CODIGO_NFCE")));
                reservalancamento.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
                lista.add(reservalancamento);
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
      * Collects the items of every sale order whose CODIGO_RESERVA matches. The join links each
      * item to its order through CODIGO_PEDIDO_VENDA = PEDIDO_VENDA.CODIGO.
      */
     public List<ItemPedidoVenda> getItensFromReserva(int codigo_reserva) {
        List<ItemPedidoVenda> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT CODIGO_BARRAS, QUANTIDADE FROM ITEM_PEDIDO_VENDA\n" +
                         "INNER JOIN PEDIDO_VENDA\n" +
                         "ON ITEM_PEDIDO_VENDA.CODIGO_PEDIDO_VENDA = PEDIDO_VENDA.CODIGO\n" +
                         "WHERE PEDIDO_VENDA.CODIGO_RESERVA = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_reserva);
            CodigoBarrasDAO codigoBarrasDAO = new CodigoBarrasDAO();
            ResultSet rs = statment.executeQuery();
            // Rows are not merged. A barcode that appears in two orders of the same reservation
            // produces two entries, each with its own quantity.
            while (rs.next()) {
                ItemPedidoVenda item = new ItemPedidoVenda();
                // Only the barcode and the quantity are filled in. The barcode text is resolved to
                // an object through CodigoBarrasDAO, and the other ItemPedidoVenda fields keep
                // their defaults.
                item.setCodigo_barras(codigoBarrasDAO.getCodigoBarrasPorCodigoBarras(rs.getString("CODIGO_BARRAS")));
                item.setQuantidade(rs.getBigDecimal("QUANTIDADE"));
                lista.add(item);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // On error, the list read so far is returned after the error view is shown.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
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
     
    public List<ReservaLancamento> listarVinculos(int codigo_reserva) {
        List<ReservaLancamento> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // The inner join keeps only the links whose NFCE row has STATUS 'A'. A link with no
            // matching NFCE row, or with another status, is left out.
            String sql = "SELECT * FROM RESERVA_LANCAMENTO INNER JOIN NFCE ON NFCE.CODIGO_NOTA_FISCAL = RESERVA_LANCAMENTO.CODIGO_NFCE AND NFCE.STATUS = 'A' WHERE CODIGO_RESERVA = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo_reserva);
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                ReservaLancamento reservalancamento = new ReservaLancamento();
                // No NFCeDAO lookup happens here. The NFCE holds only its code, built from
                // CODIGO_NFCE, and the reservation field of each element is never set.
                reservalancamento.setCodigo_nfce(new NFCE(rs.getInt("CODIGO_NFCE")));
                lista.add(reservalancamento);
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
        // Returns an empty list when nothing matches or when the query fails.
        return lista;
    }
    
}
