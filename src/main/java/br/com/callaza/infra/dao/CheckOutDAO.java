/*
 * Stores and reads checkout rows of the CHECK_OUT table through JDBC and maps each column to a
 * CheckOut bean. Every method gets a connection from ConexaoBancoCaixa, keeps it and its prepared
 * statement in the shared instance fields, runs one SQL statement, and closes both in a finally
 * block. A SQLException or ClassNotFoundException never reaches the caller: it is shown in an
 * ErrorController error view and becomes false, 0, null or a partly filled list. The read methods
 * resolve the reservation and client keys of each row through ReservaDAO and ClienteDAO while
 * their own result set is still being read.
 */
package br.com.callaza.infra.dao;

import br.com.callaza.infra.beans.CheckOut;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.classes.biblioteca.BibliotecaDatas;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.dao.ClienteDAO;
import br.com.nfce.classes.error.ErrorController;
import br.com.nfce.classes.interfaces.DAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * inserir, alterar and get are marked as overrides of the DAO contract for CheckOut; the remaining
 * public methods are extra operations on the same table.
 */
public class CheckOutDAO implements DAO<CheckOut> {

    /**
     * Every method overwrites this at its start and closes it in its finally block, so it only
     * holds the connection of the most recent call.
     */
    private Connection conexao;
    /**
     * Overwritten by every method in the same way as conexao, and closed in the same finally
     * block.
     */
    private PreparedStatement statment;
    static Logger logger = LogManager.getLogger(CheckOutDAO.class);

    

    /**
     * Returns true only if the insert ran without throwing; it does not check how many rows were
     * written.
     */
    @Override
    public boolean inserir(CheckOut checkout) {
        String sql;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();

            // CODIGO is left out of the column list, so its value comes from the database;
            // inserirCheckOut reads that same value back as the generated key.
            sql = "INSERT INTO CHECK_OUT (CODIGO_RESERVA, CODIGO_CLIENTE, DATA_CHECK_OUT, VALOR_SUBTOTAL, VALOR_TOTAL, VALOR_DESCONTOS, VALOR_ACRESCIMO, VALOR_TROCO, VALOR_CREDITO, VALOR_DEBITO, VALOR_DINHEIRO, VALOR_PIX) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            statment = conexao.prepareStatement(sql);
            
            // The index is incremented on each bind, so the setter order must match the column
            // order: 1 is CODIGO_RESERVA, 3 is DATA_CHECK_OUT and 12 is VALOR_PIX.
            int index = 1;
            
            // The reservation and the client are stored by the text of their numeric code; a null
            // reference binds SQL NULL instead of calling getCodigo.
            statment.setString(index++, checkout.getCodigo_reserva()!= null ? String.valueOf(checkout.getCodigo_reserva().getCodigo()) : null);
            statment.setString(index++, checkout.getCodigo_cliente()!= null ? String.valueOf(checkout.getCodigo_cliente().getCodigo()) : null);
            // The date is bound as text in the same pattern that get and the list methods later
            // parse back.
            statment.setString(index++, BibliotecaDatas.format(checkout.getData_check_out(), "yyyy-MM-dd HH:mm:ss"));
            statment.setBigDecimal(index++, checkout.getValor_subtotal());
            statment.setBigDecimal(index++, checkout.getValor_total());
            statment.setBigDecimal(index++, checkout.getValor_descontos());
            statment.setBigDecimal(index++, checkout.getValor_acrescimo());
            statment.setBigDecimal(index++, checkout.getValor_troco());
            statment.setBigDecimal(index++, checkout.getValor_credito());
            statment.setBigDecimal(index++, checkout.getValor_debito());
            statment.setBigDecimal(index++, checkout.getValor_dinheiro());
            statment.setBigDecimal(index++, checkout.getValor_pix());


            // The row count returned by executeUpdate is discarded here, unlike in
            // inserirCheckOut.
            statment.executeUpdate();

            // The finally block closes the connection and the statement before this value reaches
            // the caller.
            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            // After the error view is shown, control leaves the catch and falls through to return
            // false.
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }

        return false;

    }
    
       /**
        * Performs the same insert as inserir but returns the new CODIGO, or 0 when anything fails.
        */
       public int inserirCheckOut(CheckOut checkout) {
        String sql;
        int id;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();

            sql = "INSERT INTO CHECK_OUT (CODIGO_RESERVA, CODIGO_CLIENTE, DATA_CHECK_OUT, VALOR_SUBTOTAL, VALOR_TOTAL, VALOR_DESCONTOS, VALOR_ACRESCIMO, VALOR_TROCO, VALOR_CREDITO, VALOR_DEBITO, VALOR_DINHEIRO, VALOR_PIX) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

            // RETURN_GENERATED_KEYS is required for getGeneratedKeys below to return the key
            // assigned by the database.
            statment = conexao.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS); // Retorne o ID gerado
            
            int index = 1;
            
            statment.setString(index++, checkout.getCodigo_reserva()!= null ? String.valueOf(checkout.getCodigo_reserva().getCodigo()) : null);
            statment.setString(index++, checkout.getCodigo_cliente()!= null ? String.valueOf(checkout.getCodigo_cliente().getCodigo()) : null);
            statment.setString(index++, BibliotecaDatas.format(checkout.getData_check_out(), "yyyy-MM-dd HH:mm:ss"));
            statment.setBigDecimal(index++, checkout.getValor_subtotal());
            statment.setBigDecimal(index++, checkout.getValor_total());
            statment.setBigDecimal(index++, checkout.getValor_descontos());
            statment.setBigDecimal(index++, checkout.getValor_acrescimo());
            statment.setBigDecimal(index++, checkout.getValor_troco());
            statment.setBigDecimal(index++, checkout.getValor_credito());
            statment.setBigDecimal(index++, checkout.getValor_debito());
            statment.setBigDecimal(index++, checkout.getValor_dinheiro());
            statment.setBigDecimal(index++, checkout.getValor_pix());


            int affectedRows = statment.executeUpdate();

            // Raising a SQLException here sends the zero-row case into the same catch block as
            // driver errors, so it also ends with a return value of 0.
            if (affectedRows == 0) {
                throw new SQLException("Creating user failed, no rows affected.");
            }

            // try-with-resources closes the key result set; the first column of its first row is
            // read as the new code.
            try (ResultSet generatedKeys = statment.getGeneratedKeys()) {
                if (generatedKeys.next()) {
                    id = generatedKeys.getInt(1);
                } else {
                    throw new SQLException("Creating user failed, no ID obtained.");
                }
            }

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            // 0 is the failure value, so callers should test for it before using the result as a
            // code.
            return 0;
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }

        // id is definitely assigned at this point, because every other path through the key block
        // throws.
        return id;
    }
    

    /**
     * Rewrites all twelve data columns of the row whose CODIGO matches the bean's code.
     */
    @Override
    public boolean alterar(CheckOut checkout) {
        String sql;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();

            sql = "UPDATE CHECK_OUT SET CODIGO_RESERVA = ?, CODIGO_CLIENTE = ?, DATA_CHECK_OUT = ?, VALOR_SUBTOTAL = ?, VALOR_TOTAL = ?, VALOR_DESCONTOS = ?, VALOR_ACRESCIMO = ?, VALOR_TROCO = ?, VALOR_CREDITO = ?, VALOR_DEBITO = ?, VALOR_DINHEIRO = ?, VALOR_PIX = ? WHERE CODIGO = ?;";

            statment = conexao.prepareStatement(sql);
            
            int index = 1;
            
            statment.setString(index++, checkout.getCodigo_reserva()!= null ? String.valueOf(checkout.getCodigo_reserva().getCodigo()) : null);
            statment.setString(index++, checkout.getCodigo_cliente()!= null ? String.valueOf(checkout.getCodigo_cliente().getCodigo()) : null);
            statment.setString(index++, BibliotecaDatas.format(checkout.getData_check_out(), "yyyy-MM-dd HH:mm:ss"));
            statment.setBigDecimal(index++, checkout.getValor_subtotal());
            statment.setBigDecimal(index++, checkout.getValor_total());
            statment.setBigDecimal(index++, checkout.getValor_descontos());
            statment.setBigDecimal(index++, checkout.getValor_acrescimo());
            statment.setBigDecimal(index++, checkout.getValor_troco());
            statment.setBigDecimal(index++, checkout.getValor_credito());
            statment.setBigDecimal(index++, checkout.getValor_debito());
            statment.setBigDecimal(index++, checkout.getValor_dinheiro());
            statment.setBigDecimal(index++, checkout.getValor_pix());
            // The 13th parameter is the WHERE key: a bean with code 7 updates only row 7, and if
            // no row matches the method still returns true because the count is not checked.
            statment.setInt(index++, checkout.getCodigo());

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), Mensagem.ERRO_ALTERAR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }

        return false;

    }

    /**
     * Binds the code as text, and returns true even when no row matched and nothing was deleted.
     */
    public boolean excluir(String codigo) {
        String sql;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();

            sql = "DELETE FROM CHECK_OUT WHERE codigo = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo);

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), Mensagem.ERRO_EXCLUIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }

        return false;

    }

    
    

    /**
     * Returns a fully filled bean for the first row with the given CODIGO, or null.
     */
    @Override
   public CheckOut get(String CODIGO) {

    CheckOut checkout = new CheckOut();
    String sql;

    try {
        this.conexao = ConexaoBancoCaixa.conexao();

        sql = "SELECT * FROM CHECK_OUT WHERE CODIGO = ?";

        statment = conexao.prepareStatement(sql);

        statment.setString(1, CODIGO);

        // One ReservaDAO and one ClienteDAO are created per call; each lookup through them runs as
        // its own call on those objects.
        ReservaDAO reservaDAO = new ReservaDAO();
        ClienteDAO clienteDAO = new ClienteDAO();

        ResultSet rs = statment.executeQuery();

        // Only the first matching row is read.
        if (rs.next()) {

            checkout.setCodigo(rs.getInt("CODIGO"));
            // The reservation is looked up by the stored text and the client by its int id; getInt
            // returns 0 when CODIGO_CLIENTE is SQL NULL.
            checkout.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
            checkout.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("CODIGO_CLIENTE")));
            // The first 19 characters are exactly the length of the yyyy-MM-dd HH:mm:ss pattern,
            // so any longer fractional-second tail is cut off before parsing. A shorter string
            // throws StringIndexOutOfBoundsException, which is not one of the caught types.
            checkout.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss")                    : null);
         
            checkout.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
            checkout.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
            checkout.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
            checkout.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
            checkout.setValor_troco(rs.getBigDecimal("VALOR_TROCO"));
            checkout.setValor_credito(rs.getBigDecimal("VALOR_CREDITO"));
            checkout.setValor_debito(rs.getBigDecimal("VALOR_DEBITO"));
            checkout.setValor_dinheiro(rs.getBigDecimal("VALOR_DINHEIRO"));
            checkout.setValor_pix(rs.getBigDecimal("VALOR_PIX"));
  
            // Returning from inside try still runs the finally block that closes the connection
            // and the statement.
            return checkout;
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

    // Reached both when no row matched and after an error, so null alone does not tell the two
    // cases apart.
    return null;

}


    /**
     * Builds one bean per row of the whole table; unlike get, this loop copies no CODIGO column
     * into the beans.
     */
    public List<CheckOut> listar() {

        List<CheckOut> lista = new ArrayList<>();

        String sql;

        try {
            this.conexao = ConexaoBancoCaixa.conexao();

            sql = "SELECT * FROM CHECK_OUT";

            statment = conexao.prepareStatement(sql);

            ReservaDAO reservaDAO = new ReservaDAO();
        ClienteDAO clienteDAO = new ClienteDAO();

            ResultSet rs = statment.executeQuery();

            // An empty table leaves the loop unrun, so the method returns an empty list rather
            // than null.
            while (rs.next()) {
                
                CheckOut checkout = new CheckOut();
                
                checkout.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
            checkout.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("CODIGO_CLIENTE")));
            checkout.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss")                    : null);
         
            checkout.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
            checkout.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
            checkout.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
            checkout.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
            checkout.setValor_troco(rs.getBigDecimal("VALOR_TROCO"));
            checkout.setValor_credito(rs.getBigDecimal("VALOR_CREDITO"));
            checkout.setValor_debito(rs.getBigDecimal("VALOR_DEBITO"));
            checkout.setValor_dinheiro(rs.getBigDecimal("VALOR_DINHEIRO"));
            checkout.setValor_pix(rs.getBigDecimal("VALOR_PIX"));
            
                
               
                lista.add(checkout);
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

        // After an error the list still holds every row that was mapped before the failure.
        return lista;

    }
    
            /**
             * Returns the rows whose CODIGO matches the text anywhere in it, mapped in the same
             * way as listar.
             */
            public List<CheckOut> listarFiltro(String CODIGO) {

        List<CheckOut> lista = new ArrayList<>();

        String sql;

        try {
            this.conexao = ConexaoBancoCaixa.conexao();

           sql = "SELECT * FROM CHECK_OUT WHERE CODIGO LIKE ?";

            statment = conexao.prepareStatement(sql);
            
            int index = 1;

            // The text is wrapped in wildcards, so an input of 12 gives the pattern %12%, which
            // matches 12, 112 and 120. An empty string gives %%, which matches every non-null
            // code.
            statment.setString(index++, "%" + CODIGO + "%");

            ReservaDAO reservaDAO = new ReservaDAO();
        ClienteDAO clienteDAO = new ClienteDAO();

            ResultSet rs = statment.executeQuery();

            while (rs.next()) {
                
                CheckOut checkout = new CheckOut();
                
                checkout.setCodigo_reserva(reservaDAO.get(rs.getString("CODIGO_RESERVA")));
            checkout.setCodigo_cliente(clienteDAO.getClientePorID(rs.getInt("CODIGO_CLIENTE")));
            checkout.setData_check_out(rs.getString("DATA_CHECK_OUT") != null ? BibliotecaDatas.parseWithTime(rs.getString("DATA_CHECK_OUT").substring(0, 19), "yyyy-MM-dd HH:mm:ss")                    : null);
         
            checkout.setValor_subtotal(rs.getBigDecimal("VALOR_SUBTOTAL"));
            checkout.setValor_total(rs.getBigDecimal("VALOR_TOTAL"));
            checkout.setValor_descontos(rs.getBigDecimal("VALOR_DESCONTOS"));
            checkout.setValor_acrescimo(rs.getBigDecimal("VALOR_ACRESCIMO"));
            checkout.setValor_troco(rs.getBigDecimal("VALOR_TROCO"));
            checkout.setValor_credito(rs.getBigDecimal("VALOR_CREDITO"));
            checkout.setValor_debito(rs.getBigDecimal("VALOR_DEBITO"));
            checkout.setValor_dinheiro(rs.getBigDecimal("VALOR_DINHEIRO"));
            checkout.setValor_pix(rs.getBigDecimal("VALOR_PIX"));
            
                
               
                lista.add(checkout);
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
     * Copies one row into a new row and returns true if no exception occurred.
     */
    public boolean duplicar(String codigo) {
        String sql;
        try {
            this.conexao = ConexaoBancoCaixa.conexao();

            // INSERT ... SELECT copies every column except CODIGO, so the copy gets its own new
            // code. If no row matches, zero rows are inserted and the method still returns true.
            sql = "INSERT INTO CHECK_OUT (CODIGO_RESERVA, CODIGO_CLIENTE, DATA_CHECK_OUT, VALOR_SUBTOTAL, VALOR_TOTAL, VALOR_DESCONTOS, VALOR_ACRESCIMO, VALOR_TROCO, VALOR_CREDITO, VALOR_DEBITO, VALOR_DINHEIRO, VALOR_PIX) SELECT CODIGO_RESERVA, CODIGO_CLIENTE, DATA_CHECK_OUT, VALOR_SUBTOTAL, VALOR_TOTAL, VALOR_DESCONTOS, VALOR_ACRESCIMO, VALOR_TROCO, VALOR_CREDITO, VALOR_DEBITO, VALOR_DINHEIRO, VALOR_PIX FROM CHECK_OUT WHERE CODIGO = ?;";

            statment = conexao.prepareStatement(sql);

            statment.setString(1, codigo);

            statment.executeUpdate();

            return true;

        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), Mensagem.ERRO_INSERIR_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString() + ex.getMessage(), null).setVisible(true);
            }
        }

        return false;

    }
       
         /**
          * Returns the highest CODIGO in the table, or 0 on an empty table or on error.
          */
         public int getUltimoCodigo() {
        String sql;
        int codigo = 0;

        try {
            this.conexao = ConexaoBancoCaixa.conexao();

            sql = "SELECT MAX(CODIGO) FROM CHECK_OUT;";

            statment = conexao.prepareStatement(sql);

            ResultSet rs = statment.executeQuery();

            if (rs.next()) {
                // Reads the aggregate by the column label max; on an empty table MAX yields SQL
                // NULL, which getInt turns into 0.
                codigo = rs.getInt("max");
            }

        } catch (ClassNotFoundException | SQLException ex) {
            // Unlike the other methods, the error text here does not include the exception
            // message.
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), Mensagem.ERRO_OBTER_MESSAGE.toString(), null).setVisible(true);
        } finally {
            try {
                if (conexao != null) conexao.close();
                if (statment != null) statment.close();
            } catch (SQLException ex) {
                ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), Mensagem.ERRO_CONEXAO_MESSAGE.toString(), null).setVisible(true);
            }
        }

        return codigo;
    }
    
                   /**
                    * Reads the payment totals recorded for a reservation, or returns null.
                    */
                   public CheckOut getTotalizadoresByReserva(int codigoReserva) {

    CheckOut checkout = new CheckOut();
    String sql;

    try {
        this.conexao = ConexaoBancoCaixa.conexao();

        sql = "SELECT * FROM CHECK_OUT WHERE CODIGO_RESERVA = ?";

        statment = conexao.prepareStatement(sql);

        // The reservation code is bound as an int here, while inserir stores it as text.
        statment.setInt(1, codigoReserva);

        ResultSet rs = statment.executeQuery();

        // Only the first checkout found for the reservation is used.
        if (rs.next()) {

            // Only subtotal, total, credit, debit, cash and PIX are filled, each passed through
            // getBigDecimalOrZero; discounts, surcharge, change, reservation, client and date stay
            // unset on the returned bean.
            checkout.setValor_subtotal(BibliotecaBigDecimal.getBigDecimalOrZero(rs.getBigDecimal("VALOR_SUBTOTAL")));
            checkout.setValor_total(BibliotecaBigDecimal.getBigDecimalOrZero(rs.getBigDecimal("VALOR_TOTAL")));
            checkout.setValor_credito(BibliotecaBigDecimal.getBigDecimalOrZero(rs.getBigDecimal("VALOR_CREDITO")));
            checkout.setValor_debito(BibliotecaBigDecimal.getBigDecimalOrZero(rs.getBigDecimal("VALOR_DEBITO")));
            checkout.setValor_dinheiro(BibliotecaBigDecimal.getBigDecimalOrZero(rs.getBigDecimal("VALOR_DINHEIRO")));
            checkout.setValor_pix(BibliotecaBigDecimal.getBigDecimalOrZero(rs.getBigDecimal("VALOR_PIX")));
  
            return checkout;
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

    // null means either that the reservation has no checkout row or that an error was already
    // shown.
    return null;

}

    }
