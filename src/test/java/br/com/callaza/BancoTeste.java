/*
 * Base class for database tests: before each test it rebuilds a schema named teste from two
 * classpath SQL scripts, points the program's connection at that schema through a system property,
 * and closes leftover windows. Helpers store a sample reservation, capture standard output, gather
 * label texts, run single-value queries and find a message shown in a dialog. Subclasses need a
 * PostgreSQL server reachable at URL.
 */
package br.com.callaza;

import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.enums.Status;
import br.com.callaza.infra.dao.QuartoDAO;
import br.com.callaza.infra.dao.ReservaDAO;
import br.com.nfce.classes.dao.CaixaDAO;
import br.com.nfce.classes.dao.TurnoDAO;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;

/**
 * Loads both schema files into a fresh schema "teste" of the callaza database before each test,
 * and points the program's connection at it.
 */
public abstract class BancoTeste {

    /**
     * Can be overridden with the system property callaza.test.url.
     */
    private static final String URL = System.getProperty("callaza.test.url", "jdbc:postgresql://localhost:5432/callaza");

    @BeforeEach
    void prepararBanco() throws Exception {
        try (Connection conexao = DriverManager.getConnection(URL, "postgres", "");
                Statement statement = conexao.createStatement()) {
            // CASCADE removes every table of the previous test; search_path makes the scripts'
            // unqualified names land in teste on this connection.
            statement.execute("DROP SCHEMA IF EXISTS teste CASCADE; CREATE SCHEMA teste; SET search_path TO teste");
            // Runs callaza.sql before pdv.sql.
            statement.execute(ler("/callaza.sql"));
            statement.execute(ler("/pdv.sql"));
        }
        // With stringtype=unspecified the PostgreSQL driver sends string parameters untyped so the
        // server infers their types, and currentSchema makes every new connection, the DAOs' and
        // consultar's, use teste; being reset before each test also undoes a test that changes
        // this property.
        System.setProperty("callaza.db.url", URL + "?stringtype=unspecified&currentSchema=teste");
        // getWindows returns frames as well as dialogs; disposing them keeps windows from earlier
        // tests out of mensagemExibida.
        Arrays.stream(JDialog.getWindows()).forEach(java.awt.Window::dispose);
    }

    /**
     * Fixed check-in time that the tests' expected dates are computed from.
     */
    protected static final LocalDateTime ENTRADA = LocalDateTime.of(2027, 1, 10, 14, 0);

    /**
     * Stores a reservation of client 1 for the room, two nights from ENTRADA, subtotal 300,00,
     * discount 10,00 and total 290,00.
     */
    protected static Reserva novaReserva(int codigoQuarto, Status status) {
        // Code 0 is a placeholder replaced after the insert.
        Reserva reserva = new Reserva(0, 1, new CaixaDAO().get("1"), new TurnoDAO().getTurno("1"), "Maria Souza", "12345678909", "11988887777",
                new QuartoDAO().get(String.valueOf(codigoQuarto)), ENTRADA, ENTRADA.plusDays(2), status,
                new BigDecimal("300.00"), new BigDecimal("290.00"), new BigDecimal("10.00"), new BigDecimal("0.00"));
        ReservaDAO reservaDAO = new ReservaDAO();
        reservaDAO.inserir(reserva);
        // Reads the generated code back so callers can compare with what the DAOs return.
        reserva.setCodigo(reservaDAO.getUltimoCodigo());
        return reserva;
    }

    /**
     * What the action writes to standard output.
     */
    protected static String saidaDe(Runnable acao) {
        PrintStream saida = System.out;
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once; the original stream comes back in
        // finally even when the action throws.
        System.setOut(new PrintStream(impresso, true));
        try {
            acao.run();
        } finally {
            System.setOut(saida);
        }
        // Decoded with the platform's default charset.
        return impresso.toString();
    }

    /**
     * The texts of the labels inside the component, in order.
     */
    protected static List<String> textos(Container componente) {
        List<String> textos = new ArrayList<>();
        // Recurses depth-first into non-label containers, so texts come in component order; a
        // label is tested first, so its own children are not visited.
        for (Component filho : componente.getComponents()) {
            if (filho instanceof JLabel) {
                textos.add(((JLabel) filho).getText());
            } else if (filho instanceof Container) {
                textos.addAll(textos((Container) filho));
            }
        }
        return textos;
    }

    private static String ler(String recurso) throws IOException {
        try (InputStream entrada = BancoTeste.class.getResourceAsStream(recurso)) {
            // A missing resource makes the stream null and this read fails.
            return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The first value of the query, as text.
     */
    protected static String consultar(String sql) throws SQLException {
        try (Connection conexao = DriverManager.getConnection(System.getProperty("callaza.db.url"), "postgres", "");
                ResultSet rs = conexao.createStatement().executeQuery(sql)) {
            // Null when the query returns no row; the DAO tests append RETURNING to INSERTs so
            // executeQuery gets a row.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * The message of the visible dialog that holds the text, if one is shown.
     */
    protected static Optional<String> mensagemExibida(String trecho) {
        // Relies on the option pane being the first component of the dialog's content pane, as
        // JOptionPane.createDialog builds it; other dialogs are filtered out by the instance
        // check.
        return Arrays.stream(JDialog.getWindows())
                .filter(janela -> janela.isVisible() && janela instanceof JDialog)
                .map(janela -> ((JDialog) janela).getContentPane().getComponent(0))
                .filter(JOptionPane.class::isInstance)
                .map(painel -> String.valueOf(((JOptionPane) painel).getMessage()))
                .filter(mensagem -> mensagem.contains(trecho))
                .findFirst();
    }
}
