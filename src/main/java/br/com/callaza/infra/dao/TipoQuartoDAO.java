/*
 * Stores and reads room types in the TIPO_QUARTO table over JDBC. Each method opens a fresh
 * connection from ConexaoBancoCaixa, runs one parameterized statement and closes both in its
 * finally block. The connection and statement live in instance fields that every method
 * overwrites, so calls on one instance share them. Failures never reach the caller as exceptions:
 * they open an ErrorController error view, and the method falls back to false, null, an empty or
 * partial collection, or 0. Rows map to TipoQuarto beans column by column, and listarQuartoPorTipo
 * pairs each type with the rooms QuartoDAO returns for its code.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;
import br.com.nfce.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements the DAO contract for TipoQuarto; the extra methods add filtering, grouping with
 * rooms, copying a row and reading the highest code.
 */
public class TipoQuartoDAO implements DAO<TipoQuarto> {

    /**
     * Set at the start of every method and closed in its finally block; it holds whichever
     * connection the latest call opened.
     */
    private Connection conexao;
    /**
     * Holds the statement of the latest call; closing it also closes any ResultSet it produced, so
     * no method closes rs itself.
     */
    private PreparedStatement statment;
    static Logger logger = LogManager.getLogger(TipoQuartoDAO.class);

    @Override
    public boolean inserir(TipoQuarto tipoquarto) {
        try {
            conexao = ConexaoBancoCaixa.conexao();
            // CODIGO is not in the column list, so the bean's codigo is never written here.
            String sql = "INSERT INTO TIPO_QUARTO (NOME, DESCRICAO, CAPACIDADE, COMODIDADES, TARIFA) VALUES (?, ?, ?, ?, ?)";
            statment = conexao.prepareStatement(sql);

            statment.setString(1, tipoquarto.getNome());
            statment.setString(2, tipoquarto.getDescricao());
            statment.setInt(3, tipoquarto.getCapacidade());
            statment.setString(4, tipoquarto.getComodidades());
            statment.setBigDecimal(5, tipoquarto.getTarifa());
            // Returns true once executeUpdate finishes; the row count it returns is not read.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            // The error view reports the failure, and after finally runs the method falls through
            // to return false.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                // If conexao() threw, conexao is still null (skipped) or left over from an earlier
                // call. The connection is closed before its statement, and a failure closing the
                // connection skips statment.close().
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    @Override
    public boolean alterar(TipoQuarto tipoquarto) {

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "UPDATE TIPO_QUARTO SET NOME = ?, DESCRICAO = ?, CAPACIDADE = ?, COMODIDADES = ?, TARIFA = ? WHERE (CODIGO = ?)";
            statment = conexao.prepareStatement(sql);

            statment.setString(1, tipoquarto.getNome());
            statment.setString(2, tipoquarto.getDescricao());
            statment.setInt(3, tipoquarto.getCapacidade());
            statment.setString(4, tipoquarto.getComodidades());
            statment.setBigDecimal(5, tipoquarto.getTarifa());
            // CODIGO is bound last, as an int, for the WHERE clause; the other five bean fields
            // overwrite every other column.
            statment.setInt(6, tipoquarto.getCodigo());

            // The update count is ignored, so a codigo that matches no row still yields true.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    public boolean excluir(String codigo) {

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "DELETE FROM TIPO_QUARTO WHERE codigo = ?;";
            statment = conexao.prepareStatement(sql);
            // The code is bound as text with setString, while alterar and duplicar bind it as an
            // int; any conversion is left to the driver and database.
            statment.setString(1, codigo);
            // Deleting a code that has no row affects nothing and still returns true.
            statment.executeUpdate();
            return true;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);

        } finally {
            try {
                
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        return false;
    }

    @Override
    public TipoQuarto get(String codigo) {
        try {
            // The bean is created before the query but returned only when a row exists; with no
            // row, or after an error, the method returns null.
            TipoQuarto tipoquarto = new TipoQuarto();

            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_QUARTO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo);
            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                tipoquarto.setCodigo(rs.getInt("CODIGO"));                
                tipoquarto.setNome(rs.getString("NOME"));
                tipoquarto.setDescricao(rs.getString("DESCRICAO"));
                tipoquarto.setCapacidade(rs.getInt("CAPACIDADE"));
                tipoquarto.setComodidades(rs.getString("COMODIDADES"));
                tipoquarto.setTarifa(rs.getBigDecimal("TARIFA"));
                // Returning here still runs finally first, so the connection is closed before the
                // caller gets the bean.
                return tipoquarto;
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

    public List<TipoQuarto> listar() {
        // Created before the try so an error still returns a list: empty if the query failed, or
        // holding the rows read before the failure.
        List<TipoQuarto> lista = new ArrayList<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_QUARTO ORDER BY CODIGO";

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            // Each row yields a new bean in CODIGO order; an empty table gives an empty list.
            while (rs.next()) {
                TipoQuarto tipoquarto = new TipoQuarto();
                
                tipoquarto.setCodigo(rs.getInt("CODIGO"));                
                tipoquarto.setNome(rs.getString("NOME"));
                tipoquarto.setDescricao(rs.getString("DESCRICAO"));
                tipoquarto.setCapacidade(rs.getInt("CAPACIDADE"));
                tipoquarto.setComodidades(rs.getString("COMODIDADES"));
                tipoquarto.setTarifa(rs.getBigDecimal("TARIFA"));
                
                lista.add(tipoquarto);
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

    public List<TipoQuarto> listarFiltro(String codigo) {
        List<TipoQuarto> lista = new ArrayList<>();
        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_QUARTO WHERE CODIGO LIKE ? ORDER BY CODIGO";

            statment = conexao.prepareStatement(sql);
            // Wraps the input in % wildcards for a substring match. For example, codigo "2"
            // becomes "%2%" and matches codes whose text contains 2, such as 2, 12 and 20. An
            // empty string becomes "%%" and matches every row, and null becomes "%null%" through
            // string concatenation.
            statment.setString(1, "%" + codigo + "%");

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                TipoQuarto tipoquarto = new TipoQuarto();
                
                tipoquarto.setCodigo(rs.getInt("CODIGO"));                
                tipoquarto.setNome(rs.getString("NOME"));
                tipoquarto.setDescricao(rs.getString("DESCRICAO"));
                tipoquarto.setCapacidade(rs.getInt("CAPACIDADE"));
                tipoquarto.setComodidades(rs.getString("COMODIDADES"));
                tipoquarto.setTarifa(rs.getBigDecimal("TARIFA"));
                lista.add(tipoquarto);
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
     * Builds a map from each room type to its rooms, running one extra QuartoDAO query per type.
     * LinkedHashMap keeps the ORDER BY of the query, and lookups by key depend on how TipoQuarto
     * defines equals and hashCode.
     */
    public Map<TipoQuarto, List<Quarto>> listarQuartoPorTipo() {

        Map<TipoQuarto, List<Quarto>> lista = new LinkedHashMap<>();

        try {
            conexao = ConexaoBancoCaixa.conexao();
            String sql = "SELECT * FROM TIPO_QUARTO ORDER BY CODIGO";

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            // One QuartoDAO serves the whole loop; its listarPorTipoQuarto call runs while this
            // method's connection and result set are still open.
            QuartoDAO quartoDAO = new QuartoDAO();

            while (rs.next()) {
                TipoQuarto tipoquarto = new TipoQuarto();
                
                tipoquarto.setCodigo(rs.getInt("CODIGO"));                
                tipoquarto.setNome(rs.getString("NOME"));
                tipoquarto.setDescricao(rs.getString("DESCRICAO"));
                tipoquarto.setCapacidade(rs.getInt("CAPACIDADE"));
                tipoquarto.setComodidades(rs.getString("COMODIDADES"));
                tipoquarto.setTarifa(rs.getBigDecimal("TARIFA"));

                // The key is the freshly built bean and the value is whatever QuartoDAO returns
                // for its code; if a later row throws, the map keeps the types already added.
                lista.put(tipoquarto, quartoDAO.listarPorTipoQuarto(tipoquarto.getCodigo()));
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

    public boolean duplicar(int codigo) {
        try {        
            conexao = ConexaoBancoCaixa.conexao();
            // INSERT ... SELECT copies every column except CODIGO from the source row in one
            // statement, leaving CODIGO to the table as inserir does. A code with no row inserts
            // nothing, yet the method still returns true.
            String sql = "INSERT INTO TIPO_QUARTO (NOME, DESCRICAO, CAPACIDADE, COMODIDADES, TARIFA) "
                       + "SELECT NOME, DESCRICAO, CAPACIDADE, COMODIDADES, TARIFA FROM TIPO_QUARTO WHERE CODIGO = ?";
            statment = conexao.prepareStatement(sql);
            statment.setInt(1, codigo);
            statment.executeUpdate();
            return true;
            
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_DUPLICAR.toString(), ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
            }
        }
        
        return false;
    }  

    public Object getUltimoCodigo() {

        // Starts at 0, which is the value the caller receives if the query fails.
        int id = 0;
        try {
            conexao = ConexaoBancoCaixa.conexao();

            // MAX over an empty table yields SQL NULL, and getInt turns NULL into 0, so an empty
            // table also returns 0.
            String sql = "Select max(codigo) from TIPO_QUARTO;";

            statment = conexao.prepareStatement(sql);
            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                // Reads the aggregate by the label max, which works only where the database names
                // the unaliased max(codigo) column that way.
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
        // The int is autoboxed to an Integer because the return type is Object.
        return id;
    }    
}
