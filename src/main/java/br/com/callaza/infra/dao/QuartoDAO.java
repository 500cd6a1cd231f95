/*
 * Maps rows of the QUARTO table to Quarto objects and back over JDBC, offering insertion, full and
 * status-only updates, deletion, single lookup, several filtered listings, row copying, the
 * highest code and a per-type existence check. Every method follows one pattern: it gets a fresh
 * connection from ConexaoBancoCaixa, keeps it and its prepared statement in the two instance
 * fields, runs one parameterized statement and closes both in a finally block. Failures are not
 * thrown to the caller; they are shown through an ErrorController error view and become false,
 * null, 0 or a partial or empty list. Read methods build each Quarto from the row and resolve its
 * type and status codes through TipoQuartoDAO and StatusDisponibilidadeDAO.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.Quarto;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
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

/**
 * <h1>QuartoDAO</h1> A classe {@code QuartoDAO} é responsável por atestar as manipulações do
 * {@code quarto} e do banco de dados, implementando a {@link DAO} de {@link Quarto}; cada método
 * abre a sua própria conexão com o banco de dados. Com os métodos {@link #inserir(Quarto)},
 * {@link #alterar(Quarto)}, {@link #excluir(String)},{@link #get(String)} e {@link #listar()} é
 * possivel realizar as alterações a nível de dados do quarto podendo realizar a conexão, execução
 * e fechamento da conexão com o banco de dados, salvar novo quarto, atualizar o quarto, excluir e
 * listar quartos com base no valor passado como parâmetro de pesquisa.
 *
 * @see DAO
 * @see Quarto
 */
public class QuartoDAO implements DAO<Quarto> {

    /**
     * Connection of the call in progress; each method assigns a new one at its start and closes it
     * in its own finally block, so between calls it only refers to the last connection used.
     */
    private Connection conexao;
    /**
     * Prepared statement of the call in progress, replaced at the start of each method and closed
     * next to the connection in the finally block.
     */
    private PreparedStatement statment;

    static Logger logger = LogManager.getLogger(QuartoDAO.class);

    /**
     * Writes one new row from the room's number, type code, status code, tariff and note; CODIGO
     * is not in the column list, so its value is left to the database. Returns true once
     * executeUpdate completes and false after the error view is shown. A null type or status
     * throws NullPointerException while binding, which this catch does not handle, though the
     * finally block still closes whatever was opened.
     */
    @Override
    public boolean inserir(Quarto quarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            // The five placeholders are bound in column order below, so a change to this column
            // list must be matched by the setter indexes.
            String sql = "INSERT INTO QUARTO (NUMERO, TIPOQUARTO, STATUS, TARIFA, OBSERVACAO) VALUES (?, ?, ?, ?, ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, quarto.getNumero());
            statment.setInt(2, quarto.getTipoQuarto().getCodigo());
            statment.setInt(3, quarto.getStatus().getCodigo());
            statment.setBigDecimal(4, quarto.getTarifa());
            statment.setString(5, quarto.getObservacao());

            statment.executeUpdate();
            // The finally block still runs before this value reaches the caller, so the connection
            // is closed on success too.
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null)
                    .setVisible(true);
            return false;
        } finally {
            // Closes the connection and then the statement; a failure here is shown under
            // ERRO_CONEXAO and does not change the value already chosen by the try or catch block.
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }
    }

    /**
     * Overwrites every editable column of the row whose CODIGO equals quarto.getCodigo(). The
     * update count from executeUpdate is not examined, so true means the statement ran, even when
     * no row matched the code.
     */
    @Override
    public boolean alterar(Quarto quarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            String sql = "UPDATE QUARTO SET NUMERO = ?, TIPOQUARTO = ?, STATUS = ?, TARIFA = ?, OBSERVACAO = ? WHERE (CODIGO = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, quarto.getNumero());
            statment.setInt(2, quarto.getTipoQuarto().getCodigo());
            statment.setInt(3, quarto.getStatus().getCodigo());
            statment.setBigDecimal(4, quarto.getTarifa());
            statment.setString(5, quarto.getObservacao());
            // The key is the sixth placeholder, after the five new values; for example a Quarto
            // with codigo 7 changes only the row with CODIGO 7.
            statment.setInt(6, quarto.getCodigo());

            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null)
                    .setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }
    }

    /**
     * Deletes by the given code, bound as a string and compared with CODIGO by the database. As in
     * alterar, true only means the statement ran, so a code that matches no row still returns
     * true.
     */
    public boolean excluir(String codigo) {

        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            String sql = "DELETE FROM QUARTO WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null)
                    .setVisible(true);
            return false;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }

    }

    /**
     * Looks up one room by code and returns it filled, or null both when no row matches and when
     * an error was shown, so the result alone does not tell those two cases apart.
     */
    @Override
    public Quarto get(String codigo) {

        try {
            // Created before connecting; it is discarded when the query finds no row.
            Quarto resultado = new Quarto();
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            String sql = "SELECT * FROM QUARTO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setString(1, codigo);

            ResultSet rs = statment.executeQuery();
            // Only the first row is read; any further rows with the same code are ignored.
            if (rs.next()) {
                resultado.setCodigo(rs.getInt("CODIGO"));
                resultado.setNumero(rs.getString("NUMERO"));
                // Type and status are read as strings and handed to their own DAOs, which build
                // the nested objects while this result set is still open.
                resultado.setTipoQuarto(new TipoQuartoDAO().get(rs.getString("TIPOQUARTO")));
                resultado.setStatus(new StatusDisponibilidadeDAO().get(rs.getString("STATUS")));
                resultado.setTarifa(rs.getBigDecimal("TARIFA"));
                resultado.setObservacao(rs.getString("OBSERVACAO"));
                // Returning from inside try still runs the finally block, closing connection and
                // statement before the caller gets the room.
                return resultado;
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null)
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }
        // Reached when the query finds no row or after an error was shown.
        return null;
    }

    /**
     * Returns every QUARTO row in the order the database yields them. The list is created before
     * the try, so after an error the caller gets the rows read before the failure, or an empty
     * list.
     */
    public List<Quarto> listar() {
        List<Quarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            String sql = "SELECT * FROM QUARTO";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            // The two lookup DAOs are created once and reused for every row, unlike get, which
            // creates new ones for its single row.
            TipoQuartoDAO tipoQuartoDAO = new TipoQuartoDAO();
            StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
            while (rs.next()) {
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setTipoQuarto(tipoQuartoDAO.get(rs.getString("TIPOQUARTO")));
                quarto.setStatus(statusDisponibilidadeDAO.get(rs.getString("STATUS")));
                quarto.setTarifa(rs.getBigDecimal("TARIFA"));
                quarto.setObservacao(rs.getString("OBSERVACAO"));
                lista.add(quarto);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null)
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }
        return lista;
    }

    /**
     * The parameter is the search text for NUMERO.
     */
    public List<Quarto> listarFiltro(String filtro) {
        // Same row mapping as listar, restricted to rooms whose NUMERO contains the given text
        // anywhere.
        List<Quarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            String sql = "SELECT * FROM QUARTO WHERE NUMERO LIKE ?";
            statment = conexao.prepareStatement(sql);
            // The text is wrapped in percent signs for a substring match: filtro "10" becomes
            // "%10%" and matches "101" and "210". Percent or underscore characters inside filtro
            // act as wildcards, and an empty filtro gives "%%", which matches every non-null
            // NUMERO.
            statment.setString(1, "%" + filtro + "%");
            ResultSet rs = statment.executeQuery();

            TipoQuartoDAO tipoQuartoDAO = new TipoQuartoDAO();
            StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
            while (rs.next()) {
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setTipoQuarto(tipoQuartoDAO.get(rs.getString("TIPOQUARTO")));
                quarto.setStatus(statusDisponibilidadeDAO.get(rs.getString("STATUS")));
                quarto.setTarifa(rs.getBigDecimal("TARIFA"));
                quarto.setObservacao(rs.getString("OBSERVACAO"));
                lista.add(quarto);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null)
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists only the rooms whose STATUS column equals 1, with the same mapping and error handling
     * as listar.
     */
    public List<Quarto> listarQuartosDisponiveis() {
        List<Quarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            // The status value is a fixed literal in the SQL, not a parameter, so this method
            // cannot be reused for another status.
            String sql = "SELECT * FROM QUARTO WHERE STATUS = 1";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            TipoQuartoDAO tipoQuartoDAO = new TipoQuartoDAO();
            StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
            while (rs.next()) {
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setTipoQuarto(tipoQuartoDAO.get(rs.getString("TIPOQUARTO")));
                quarto.setStatus(statusDisponibilidadeDAO.get(rs.getString("STATUS")));
                quarto.setTarifa(rs.getBigDecimal("TARIFA"));
                quarto.setObservacao(rs.getString("OBSERVACAO"));
                lista.add(quarto);
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null)
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }
        return lista;
    }

    /**
     * Lists the rooms whose TIPOQUARTO equals the given type code; an unknown code simply yields
     * an empty list.
     */
    public List<Quarto> listarPorTipoQuarto(int codigoTipoQuarto) {
        List<Quarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM QUARTO WHERE TIPOQUARTO = ?";
            statment = conexao.prepareStatement(sql);
            // The type code is bound as an int here, while the read methods pass the stored
            // TIPOQUARTO to TipoQuartoDAO as a string.
            statment.setInt(1, codigoTipoQuarto);
            ResultSet rs = statment.executeQuery();

            TipoQuartoDAO tipoQuartoDAO = new TipoQuartoDAO();
            StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
            while (rs.next()) {
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setTipoQuarto(tipoQuartoDAO.get(rs.getString("TIPOQUARTO")));
                quarto.setStatus(statusDisponibilidadeDAO.get(rs.getString("STATUS")));
                quarto.setTarifa(rs.getBigDecimal("TARIFA"));
                quarto.setObservacao(rs.getString("OBSERVACAO"));
                lista.add(quarto);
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
     * Combines the two filters above: NUMERO must contain filtro and TIPOQUARTO must equal the
     * given code, both conditions joined with AND.
     */
    public List<Quarto> listarFiltroPorTipoQuarto(String filtro, int codigoTipoQuarto) {
        List<Quarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM QUARTO WHERE NUMERO LIKE ? AND TIPOQUARTO = ?";
            statment = conexao.prepareStatement(sql);
            // Placeholder order follows the WHERE clause, text first and type code second;
            // swapping them would bind the int to the LIKE.
            statment.setString(1, "%" + filtro + "%");
            statment.setInt(2, codigoTipoQuarto);
            ResultSet rs = statment.executeQuery();

            TipoQuartoDAO tipoQuartoDAO = new TipoQuartoDAO();
            StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
            while (rs.next()) {
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setTipoQuarto(tipoQuartoDAO.get(rs.getString("TIPOQUARTO")));
                quarto.setStatus(statusDisponibilidadeDAO.get(rs.getString("STATUS")));
                quarto.setTarifa(rs.getBigDecimal("TARIFA"));
                quarto.setObservacao(rs.getString("OBSERVACAO"));
                lista.add(quarto);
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
     * Lists the rooms of the given type whose STATUS equals 1, the intersection of
     * listarPorTipoQuarto and listarQuartosDisponiveis.
     */
    public List<Quarto> listarPorTipoQuartoDisponiveis(int codigoTipoQuarto) {
        List<Quarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM QUARTO WHERE TIPOQUARTO = ? AND STATUS = 1";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigoTipoQuarto);
            ResultSet rs = statment.executeQuery();

            TipoQuartoDAO tipoQuartoDAO = new TipoQuartoDAO();
            StatusDisponibilidadeDAO statusDisponibilidadeDAO = new StatusDisponibilidadeDAO();
            while (rs.next()) {
                Quarto quarto = new Quarto();
                quarto.setCodigo(rs.getInt("CODIGO"));
                quarto.setNumero(rs.getString("NUMERO"));
                quarto.setTipoQuarto(tipoQuartoDAO.get(rs.getString("TIPOQUARTO")));
                quarto.setStatus(statusDisponibilidadeDAO.get(rs.getString("STATUS")));
                quarto.setTarifa(rs.getBigDecimal("TARIFA"));
                quarto.setObservacao(rs.getString("OBSERVACAO"));
                lista.add(quarto);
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
     * Copies the row with the given code into a new row with a single INSERT ... SELECT, so no
     * data passes through Java.
     */
    public boolean duplicar(int codigo) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // Only number, type, status and tariff are copied; OBSERVACAO is in neither column
            // list, so the copy does not get the source's note. If no row has the code, the SELECT
            // yields nothing, nothing is inserted, and the method still returns true.
            String sql = "INSERT INTO QUARTO (NUMERO, TIPOQUARTO, STATUS, TARIFA) SELECT NUMERO, TIPOQUARTO, STATUS, TARIFA FROM QUARTO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo);
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_DUPLICAR.toString(), ex.getMessage(), null).setVisible(true);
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
     * Returns the highest CODIGO in QUARTO, boxed as an Integer inside the Object result. For
     * example codes 3, 8 and 5 give 8. An empty table makes MAX return SQL NULL, which getInt
     * turns into 0, and an error also leaves id at 0.
     */
    public Object getUltimoCodigo() {
        int id = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            String sql = "Select max(codigo) from QUARTO;";
            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                // The unaliased aggregate is read by the label max, so this depends on the
                // database naming that column max; an alias in the SQL would require changing this
                // label too.
                id = rs.getInt("max");
            }
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null)
                    .setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController
                        .getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(),
                                null)
                        .setVisible(true);
            }
        }
        return id;
    }

    /**
     * Updates only STATUS of the row whose CODIGO equals quarto.getCodigo(), leaving number, type,
     * tariff and note as they are. The status must be non-null because its code is read while
     * binding; as with alterar, a missing row still yields true.
     */
    public boolean alterarStatus(Quarto quarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao(); //conectando a base
            String sql = "UPDATE QUARTO SET STATUS = ? WHERE (CODIGO = ?);";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, quarto.getStatus().getCodigo());
            statment.setInt(2, quarto.getCodigo());

            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController
                    .getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null)
                    .setVisible(true);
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
     * Reports whether at least one room of the given type exists: it counts every row with that
     * TIPOQUARTO, whatever its STATUS, and returns true when the count is above zero. For example
     * two rooms of type 3 give true, and no rooms give a count of 0 and false.
     */
    public boolean verificarQuartosDisponiveisPorTipoQuarto(int codigoTipoQuarto){
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT COUNT(*) FROM QUARTO WHERE TIPOQUARTO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigoTipoQuarto);
            ResultSet rs = statment.executeQuery();
            if (rs.next()) {
                // The count is read by the label COUNT, so this depends on the database naming the
                // unaliased COUNT(*) column that way.
                return rs.getInt("COUNT") > 0;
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
        // Reached only when the query returned no row or an error was shown, so failures read the
        // same as a type without rooms.
        return false;
    }
}
