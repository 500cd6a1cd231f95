/*
 * Provides JDBC create, update, delete and read access to the STATUS_DISPONIBILIDADE table for
 * StatusDisponibilidade beans. Every method follows the same pattern: it opens a fresh connection
 * from ConexaoBancoCaixa, prepares one parameterized statement, binds values, executes it and
 * closes the connection and statement in a finally block. Failures never reach the caller as
 * exceptions. They are shown in an error window built by ErrorController with a Mensagem code and
 * turned into false, null or whatever list was built so far. The connection and statement live in
 * instance fields that each call overwrites, so they are shared across calls on the same object.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.StatusDisponibilidade;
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

public class StatusDisponibilidadeDAO implements DAO<StatusDisponibilidade> {

  /**
   * Reassigned at the start of every method and closed in that method's finally block, so it holds
   * nothing useful between calls.
   */
  private Connection conexao;
  /**
   * Like the connection, it is overwritten per call and closed in the finally block.
   */
  private PreparedStatement statment;
  static Logger logger = LogManager.getLogger(StatusDisponibilidadeDAO.class);

  /**
   * Writes only NOME and DESCRICAO, leaving CODIGO and COR out of the statement. It returns true
   * as soon as executeUpdate completes, and false after showing the ERRO_INSERIR window.
   */
  @Override
  public boolean inserir(StatusDisponibilidade statusdisponibilidade) {
    try {
      conexao = ConexaoBancoCaixa.conexao();
      String sql = "INSERT INTO STATUS_DISPONIBILIDADE (NOME, DESCRICAO) VALUES (?, ?);";
      statment = conexao.prepareStatement(sql);
      statment.setString(1, statusdisponibilidade.getNome());
      statment.setString(2, statusdisponibilidade.getDescricao());
      statment.executeUpdate();
      return true;
    } catch (ClassNotFoundException | SQLException ex) {
      ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
      return false;
    } finally {
      // The true or false already decided in try or catch still stands here, because this block
      // returns nothing. A close failure only adds an ERRO_CONEXAO window.
      try {
        if (conexao != null) conexao.close();
        if (statment != null) statment.close();
      } catch (SQLException ex) {
        ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
      }
    }
  }

  /**
   * Matches the row by the bean's integer CODIGO. It returns true even when no row has that code,
   * because the affected-row count from executeUpdate is ignored.
   */
  @Override
  public boolean alterar(StatusDisponibilidade statusdisponibilidade) {
    try {
      conexao = ConexaoBancoCaixa.conexao();
      String sql = "UPDATE STATUS_DISPONIBILIDADE SET NOME = ?, DESCRICAO = ? WHERE CODIGO = ?;";
      statment = conexao.prepareStatement(sql);
      statment.setString(1, statusdisponibilidade.getNome());
      statment.setString(2, statusdisponibilidade.getDescricao());
      statment.setInt(3, statusdisponibilidade.getCodigo());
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
   * Takes the code as text and binds it with setString. It returns true whether zero or several
   * rows were deleted.
   */
  public boolean excluir(String codigo) {
    try {
      conexao = ConexaoBancoCaixa.conexao();
      String sql = "DELETE FROM STATUS_DISPONIBILIDADE WHERE codigo = ?;";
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
   * The bean is filled from the first row and returned inside the loop, so the loop runs at most
   * once. For example, codigo "3" matching a row yields a bean with CODIGO 3. It returns null when
   * no row matches or after an ERRO_OBTER window, so callers must check for null.
   */
  @Override
  public StatusDisponibilidade get(String codigo) {
    try {
      StatusDisponibilidade statusdisponibilidade = new StatusDisponibilidade();
      conexao = ConexaoBancoCaixa.conexao();
      String sql = "SELECT * FROM STATUS_DISPONIBILIDADE WHERE CODIGO = ?";
      statment = conexao.prepareStatement(sql);
      statment.setString(1, codigo);
      ResultSet rs = statment.executeQuery();
      while (rs.next()) {
        statusdisponibilidade.setCodigo(rs.getInt("CODIGO"));
        statusdisponibilidade.setNome(rs.getString("NOME"));
        statusdisponibilidade.setDescricao(rs.getString("DESCRICAO"));
        statusdisponibilidade.setCor(rs.getString("COR"));
        return statusdisponibilidade;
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

  /**
   * The list is created before the try block, so the result is never null. After an error the
   * caller gets an empty list, or the rows that were read before the failure.
   */
  public List<StatusDisponibilidade> listar() {
    List<StatusDisponibilidade> lista = new ArrayList<>();
    try {
      conexao = ConexaoBancoCaixa.conexao();
      String sql = "SELECT * FROM STATUS_DISPONIBILIDADE";
      statment = conexao.prepareStatement(sql);
      ResultSet rs = statment.executeQuery();
      // Each row gets its own bean, including COR, which inserir never writes.
      while (rs.next()) {
        StatusDisponibilidade statusdisponibilidade = new StatusDisponibilidade();
        statusdisponibilidade.setCodigo(rs.getInt("CODIGO"));
        statusdisponibilidade.setNome(rs.getString("NOME"));
        statusdisponibilidade.setDescricao(rs.getString("DESCRICAO"));
        statusdisponibilidade.setCor(rs.getString("COR"));
        lista.add(statusdisponibilidade);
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
   * Wraps codigo in % wildcards, so any code containing the text matches. For example, "1" matches
   * 1, 10 and 21. A null codigo becomes the text %null% through string concatenation.
   */
  public List<StatusDisponibilidade> listarFiltro(String codigo) {
    List<StatusDisponibilidade> lista = new ArrayList<>();
    try {
      conexao = ConexaoBancoCaixa.conexao();
      String sql = "SELECT * FROM STATUS_DISPONIBILIDADE WHERE CODIGO LIKE ?";
      statment = conexao.prepareStatement(sql);
      statment.setString(1, "%" + codigo + "%");
      ResultSet rs = statment.executeQuery();
      while (rs.next()) {
        StatusDisponibilidade statusdisponibilidade = new StatusDisponibilidade();
        statusdisponibilidade.setCodigo(rs.getInt("CODIGO"));
        statusdisponibilidade.setNome(rs.getString("NOME"));
        statusdisponibilidade.setDescricao(rs.getString("DESCRICAO"));
        statusdisponibilidade.setCor(rs.getString("COR"));
        lista.add(statusdisponibilidade);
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
    // Returned after the finally block has closed the connection and statement, with the same
    // never-null guarantee as listar.
    return lista;
  }

}
