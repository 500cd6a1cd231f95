/*
 * Reads and writes rows of the RESERVA table as Reserva objects, and every method opens a new
 * connection from ConexaoBancoCaixa and closes it in its own finally block. Writes bind each field
 * by position, turning the linked caixa, turno and quarto objects into their codes and dates into
 * text. Reads reverse this: they load the linked objects through CaixaDAO, TurnoDAO and QuartoDAO
 * and parse the first 19 characters of each date column. Callers never see an exception from these
 * methods; each one shows an ErrorController window and returns false, null, a list or zero. The
 * connection and statement sit in instance fields that each call replaces.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.enums.Status;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.biblioteca.BibliotecaDatas;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.dao.CaixaDAO;
import br.com.nfce.classes.dao.TurnoDAO;
import br.com.nfce.classes.error.ErrorController;
import br.com.nfce.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the shared DAO contract for Reserva with insert, update and lookup by code, and adds
 * listing, filtering, status-only updates and lookups by room.
 */
public class ReservaDAO implements DAO<Reserva> {

    /**
     * Set at the start of every method and closed in that method's finally block, so a value left
     * here from an earlier call is replaced before use.
     */
    private Connection conexao;
    /**
     * Holds the statement prepared by the latest call and is closed in the same finally block as
     * the connection.
     */
    private PreparedStatement statment;
    /**
     * Class-wide log4j logger; the methods here report errors through ErrorController windows.
     */
    static Logger logger = LogManager.getLogger(ReservaDAO.class);


    /**
     * Inserts one row with fourteen bound values in the order of the column list. CODIGO is not
     * set here, so its value comes from the table, and getUltimoCodigo can read it back. Returns
     * true once executeUpdate finishes without an exception, and false after showing the insert
     * error window.
     */
    @Override
    public boolean inserir(Reserva reserva) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "INSERT INTO RESERVA (CODIGO_CLIENTE, CODIGO_CAIXA, CODIGO_TURNO, NOME_CLIENTE, DOCUMENTO_CLIENTE, TELEFONE_CLIENTE, CODIGO_QUARTO, DATA_CHECK_IN, DATA_CHECK_OUT, STATUS, VALOR_SUBTOTAL, VALOR_TOTAL, VALOR_DESCONTOS, VALOR_ACRESCIMO) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            // index++ keeps each value in step with its placeholder, so adding or moving a column
            // means changing both the SQL column list and this sequence.
            int index = 1;
            statment.setInt(index++, reserva.getCodigo_cliente());
            // The linked caixa, turno and quarto are optional. A null object binds SQL NULL;
            // otherwise its numeric code is bound as text, so a caixa with code 3 binds "3".
            statment.setString(index++, reserva.getCodigo_caixa() != null ? String.valueOf(reserva.getCodigo_caixa().getCodigo()) : null);
            statment.setString(index++, reserva.getCodigo_turno() != null ? String.valueOf(reserva.getCodigo_turno().getCodigo_turno()) : null);
            statment.setString(index++, reserva.getNome_cliente());
            statment.setString(index++, reserva.getDocumento_cliente());
            statment.setString(index++, reserva.getTelefone_cliente());
            statment.setString(index++, reserva.getCodigo_quarto() != null ? String.valueOf(reserva.getCodigo_quarto().getCodigo()) : null);
            // Dates are stored as text down to the seconds, which is the layout the read methods
            // parse back with substring(0, 19).
            statment.setString(index++, BibliotecaDatas.format(reserva.getData_check_in(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(index++, BibliotecaDatas.format(reserva.getData_check_out(), "yyyy-MM-dd HH:mm:ss"));
            // Status is stored by its enum constant name so that Status.valueOf can restore it
            // when the row is read.
            statment.setString(index++, reserva.getStatus().name());
            statment.setBigDecimal(index++, reserva.getValor_subtotal());
            statment.setBigDecimal(index++, reserva.getValor_total());
            statment.setBigDecimal(index++, reserva.getValor_descontos());
            statment.setBigDecimal(index++, reserva.getValor_acrescimo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The window gets a title and a message made of the standard text plus the driver's
            // message. The method then reports failure by returning false instead of throwing.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Rewrites every column of the row whose CODIGO equals reserva.getCodigo(), binding values in
     * the same order as inserir. The update count is not checked, so this returns true even when
     * no row matched.
     */
    @Override
    public boolean alterar(Reserva reserva) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE RESERVA SET CODIGO_CLIENTE = ?, CODIGO_CAIXA = ?, CODIGO_TURNO = ?, NOME_CLIENTE = ?, DOCUMENTO_CLIENTE = ?, TELEFONE_CLIENTE = ?, CODIGO_QUARTO = ?, DATA_CHECK_IN = ?, DATA_CHECK_OUT = ?, STATUS = ?, VALOR_SUBTOTAL = ?, VALOR_TOTAL = ?, VALOR_DESCONTOS = ?, VALOR_ACRESCIMO = ? WHERE CODIGO = ?;";
            statment = conexao.prepareStatement(sql);
            int index = 1;
            statment.setInt(index++, reserva.getCodigo_cliente());
            statment.setString(index++, reserva.getCodigo_caixa() != null ? String.valueOf(reserva.getCodigo_caixa().getCodigo()) : null);
            statment.setString(index++, reserva.getCodigo_turno() != null ? String.valueOf(reserva.getCodigo_turno().getCodigo_turno()) : null);
            statment.setString(index++, reserva.getNome_cliente());
            statment.setString(index++, reserva.getDocumento_cliente());
            statment.setString(index++, reserva.getTelefone_cliente());
            statment.setString(index++, reserva.getCodigo_quarto() != null ? String.valueOf(reserva.getCodigo_quarto().getCodigo()) : null);
            statment.setString(index++, BibliotecaDatas.format(reserva.getData_check_in(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(index++, BibliotecaDatas.format(reserva.getData_check_out(), "yyyy-MM-dd HH:mm:ss"));
            statment.setString(index++, reserva.getStatus().name());
            statment.setBigDecimal(index++, reserva.getValor_subtotal());
            statment.setBigDecimal(index++, reserva.getValor_total());
            statment.setBigDecimal(index++, reserva.getValor_descontos());
            statment.setBigDecimal(index++, reserva.getValor_acrescimo());
            // The WHERE code is the fifteenth parameter and comes after the fourteen SET values,
            // matching its place at the end of the SQL.
            statment.setInt(index++, reserva.getCodigo());
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), Mensagem.ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Deletes the row matching the given code, which is bound as a string rather than an int.
     * Returns true whether or not any row was removed, because the update count is ignored.
     */
    public boolean excluir(String codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM RESERVA WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
    }

    /**
     * Looks up one reservation by code and builds a complete Reserva, including the caixa, turno
     * and quarto objects fetched through their own DAOs. Returns null when no row matches or an
     * error was shown.
     */
    @Override
    public Reserva get(String CODIGO) {
        try {
            // Created before the query, but returned only after a row has filled it.
            Reserva novaReserva = new Reserva();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM RESERVA WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, CODIGO);
            // Each row read calls into every one of these DAOs to turn a stored code back into its
            // object.
            CaixaDAO caixaDAO = new CaixaDAO();
            TurnoDAO turnoDAO = new TurnoDAO();
            QuartoDAO quartoDAO = new QuartoDAO();
            ResultSet rs = statment.executeQuery();
            // The body returns on its first pass, so at most one row is read. With no rows,
            // control falls through the finally block to return null.
            while (rs.next()) {
                novaReserva.setCodigo(rs.getInt("CODIGO"));
                novaReserva.setCodigo_cliente(rs.getInt("CODIGO_CLIENTE"));
                novaReserva.setCodigo_caixa(caixaDAO.get(rs.getString("CODIGO_CAIXA")));
                novaReserva.setCodigo_turno(turnoDAO.getTurno(rs.getString("CODIGO_TURNO")));
                novaReserva.setNome_cliente(rs.getString("NOME_CLIENTE"));
                novaReserva.setDocumento_cliente(rs.getString("DOCUMENTO_CLIENTE"));
                novaReserva.setTelefone_cliente(rs.getString("TELEFONE_CLIENTE"));
                novaReserva.setCodigo_quarto(quartoDAO.get(rs.getString("CODIGO_QUARTO")));
                // Only the first 19 characters, the yyyy-MM-dd HH:mm:ss part, are parsed, so
                // anything the column returns after the seconds is dropped. A null column leaves
                // the date null.
                novaReserva.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                novaReserva.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                // Rebuilds the enum from the stored name, which reverses getStatus().name() in
                // inserir and alterar.
                novaReserva.setStatus(Status.valueOf(rs.getString("STATUS")));
                novaReserva.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
                novaReserva.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                novaReserva.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
                novaReserva.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                return novaReserva;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return null;
    }

    /**
     * Loads every row of RESERVA in the order the database returns them and maps each one the same
     * way as get. The list is created before the try, so after an error the caller gets the rows
     * added so far or an empty list.
     */
    public List<Reserva> listar() {
        List<Reserva> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM RESERVA";
            statment = conexao.prepareStatement(sql);
            CaixaDAO caixaDAO = new CaixaDAO();
            TurnoDAO turnoDAO = new TurnoDAO();
            QuartoDAO quartoDAO = new QuartoDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Reserva reserva = new Reserva();
                reserva.setCodigo(rs.getInt("CODIGO"));
                reserva.setCodigo_cliente(rs.getInt("CODIGO_CLIENTE"));
                reserva.setCodigo_caixa(caixaDAO.get(rs.getString("CODIGO_CAIXA")));
                reserva.setCodigo_turno(turnoDAO.getTurno(rs.getString("CODIGO_TURNO")));
                reserva.setNome_cliente(rs.getString("NOME_CLIENTE"));
                reserva.setDocumento_cliente(rs.getString("DOCUMENTO_CLIENTE"));
                reserva.setTelefone_cliente(rs.getString("TELEFONE_CLIENTE"));
                reserva.setCodigo_quarto(quartoDAO.get(rs.getString("CODIGO_QUARTO")));
                reserva.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                reserva.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                reserva.setStatus(Status.valueOf(rs.getString("STATUS")));
                reserva.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
                reserva.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                reserva.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
                reserva.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                lista.add(reserva);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Returns the reservations whose CODIGO contains the given text anywhere, by wrapping it in %
     * wildcards for LIKE. For example, "12" matches codes 12, 112 and 1205. Each row is mapped
     * fully, as in listar.
     */
    public List<Reserva> listarFiltro(String CODIGO) {
        List<Reserva> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM RESERVA WHERE CODIGO LIKE ?";
            statment = conexao.prepareStatement(sql);
            int index = 1;
            statment.setString(index++, "%" + CODIGO + "%");
            CaixaDAO caixaDAO = new CaixaDAO();
            TurnoDAO turnoDAO = new TurnoDAO();
            QuartoDAO quartoDAO = new QuartoDAO();
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Reserva reserva = new Reserva();
                reserva.setCodigo(rs.getInt("CODIGO"));
                reserva.setCodigo_cliente(rs.getInt("CODIGO_CLIENTE"));
                reserva.setCodigo_caixa(caixaDAO.get(rs.getString("CODIGO_CAIXA")));
                reserva.setCodigo_turno(turnoDAO.getTurno(rs.getString("CODIGO_TURNO")));
                reserva.setNome_cliente(rs.getString("NOME_CLIENTE"));
                reserva.setDocumento_cliente(rs.getString("DOCUMENTO_CLIENTE"));
                reserva.setTelefone_cliente(rs.getString("TELEFONE_CLIENTE"));
                reserva.setCodigo_quarto(quartoDAO.get(rs.getString("CODIGO_QUARTO")));
                reserva.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                reserva.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                reserva.setStatus(Status.valueOf(rs.getString("STATUS")));
                reserva.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
                reserva.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                reserva.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
                reserva.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                lista.add(reserva);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), Mensagem.ERRO_LISTAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists reservations whose check-in falls within a range of minutes, optionally narrowed to
     * one code and one status. Only code, client name, status, both dates and the two totals are
     * filled. An empty codigo or status leaves out that condition.
     */
    public List<Reserva> listarFiltro(LocalDateTime data_inicio, LocalDateTime data_fim, String codigo, String status) {
        List<Reserva> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Each optional condition is on its own line behind a -- SQL comment marker, so the
            // database ignores it until the marker is removed. The newline after each line ends
            // that comment so that the next clause is not swallowed.
            String sql = "SELECT * FROM RESERVA WHERE DATA_CHECK_IN BETWEEN ? AND ?\n--FILTRO_CODIGO AND CODIGO = ?\n--FILTRO_STATUS AND STATUS = ?\n";
            // Removing the marker turns that line into an active AND clause. replaceFirst reads
            // its first argument as a regex, and this marker contains no regex metacharacters.
            if (!codigo.isEmpty()) {
                sql = sql.replaceFirst("--FILTRO_CODIGO", "");
            }
            if (!status.isEmpty()) {
                sql = sql.replaceFirst("--FILTRO_STATUS", "");
            }
            // Values must be bound in the order of the active clauses: the two dates, then the
            // code, then the status, skipping any clause still commented out. For example, with
            // codigo empty and status "ABERTO", the status becomes parameter 3.
            int index = 1;
            statment = conexao.prepareStatement(sql);
            // The seconds are forced to :00 at the start and :59 at the end so that BETWEEN, which
            // includes both ends, covers whole minutes. For example, 10:00 to 10:30 becomes
            // 10:00:00 to 10:30:59.
            statment.setString(index++, BibliotecaDatas.format(data_inicio, "yyyy-MM-dd HH:mm") + ":00");
            statment.setString(index++, BibliotecaDatas.format(data_fim, "yyyy-MM-dd HH:mm") + ":59");
            if (!codigo.isEmpty()) {
                statment.setString(index++, codigo);
            }
            if (!status.isEmpty()) {
                statment.setString(index++, status);
            }
            ResultSet rs = statment.executeQuery();
            while (rs.next()) {
                Reserva reserva = new Reserva();
                reserva.setCodigo(rs.getInt("CODIGO"));
                reserva.setNome_cliente(rs.getString("NOME_CLIENTE"));
                // Only the fields for a summary list are set; the linked caixa, turno, quarto, the
                // discounts and the surcharge are not read from this row.
                reserva.setStatus(Status.valueOf(rs.getString("STATUS")));
                reserva.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                reserva.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                reserva.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
                reserva.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                lista.add(reserva);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            // This window shows only the driver's message, without the standard message text that
            // the methods above prepend.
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
     * Updates only the STATUS column of the row with reserva's code and leaves every other column
     * unchanged. Returns true even when no row matches, because the update count is ignored.
     */
    public boolean alterarStatus(Reserva reserva) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE RESERVA SET STATUS = ? WHERE (CODIGO = ?);";
            statment = conexao.prepareStatement(sql);
            // The status is stored by its enum name, the same form inserir writes and the read
            // methods parse.
            statment.setString(1, reserva.getStatus().name());
            statment.setInt(2, reserva.getCodigo());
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
     * Returns the highest CODIGO in RESERVA, read from the result column labelled max. The result
     * stays 0 after an error, and it is also 0 on an empty table because getInt returns 0 for SQL
     * NULL.
     */
    public int getUltimoCodigo() {
        int id = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "Select max(codigo) from RESERVA;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            // An aggregate query with no GROUP BY yields one row, so a single if is enough to read
            // it.
            if (rs.next()) {
                id = rs.getInt("max");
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
        return id;
    }

    /**
     * Finds the reservation for a room whose status is ABERTO and returns the first matching row,
     * or null when there is none or an error was shown. Only the room is loaded through QuartoDAO;
     * caixa and turno stay unset.
     */
    public Reserva getPorQuarto(int codigoQuarto) {
        try {
            Reserva novaReserva = new Reserva();
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM RESERVA WHERE CODIGO_QUARTO = ? AND STATUS = 'ABERTO'";
            statment = conexao.prepareStatement(sql);
            // The room code is bound as an int here, while the read code passes CODIGO_QUARTO to
            // QuartoDAO as a string.
            statment.setInt(1, codigoQuarto);
            QuartoDAO quartoDAO = new QuartoDAO();
            ResultSet rs = statment.executeQuery();
            // Returns on the first row, so when several ABERTO rows share a room, only the one the
            // database produces first is returned.
            while (rs.next()) {
                novaReserva.setCodigo(rs.getInt("CODIGO"));
                novaReserva.setCodigo_cliente(rs.getInt("CODIGO_CLIENTE"));
                novaReserva.setNome_cliente(rs.getString("NOME_CLIENTE"));
                novaReserva.setDocumento_cliente(rs.getString("DOCUMENTO_CLIENTE"));
                novaReserva.setTelefone_cliente(rs.getString("TELEFONE_CLIENTE"));
                novaReserva.setCodigo_quarto(quartoDAO.get(rs.getString("CODIGO_QUARTO")));
                novaReserva.setData_check_in(rs.getString("DATA_CHECK_IN") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_IN").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                novaReserva.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss") : null);
                novaReserva.setStatus(Status.valueOf(rs.getString("STATUS")));
                novaReserva.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
                novaReserva.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
                novaReserva.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
                novaReserva.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
                return novaReserva;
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
        return null;
    }
}
