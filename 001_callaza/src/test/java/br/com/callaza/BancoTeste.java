package br.com.callaza;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;

/**
 * Loads both schema files into a fresh schema "teste" of the callaza database before each test,
 * and points the program's connection at it.
 */
public abstract class BancoTeste {

    private static final String URL = System.getProperty("callaza.test.url", "jdbc:postgresql://localhost:5432/callaza");

    @BeforeEach
    void prepararBanco() throws Exception {
        try (Connection conexao = DriverManager.getConnection(URL, "postgres", "");
                Statement statement = conexao.createStatement()) {
            statement.execute("DROP SCHEMA IF EXISTS teste CASCADE; CREATE SCHEMA teste; SET search_path TO teste");
            statement.execute(ler("/callaza.sql"));
            statement.execute(ler("/pdv.sql"));
        }
        System.setProperty("callaza.db.url", URL + "?stringtype=unspecified&currentSchema=teste");
        Arrays.stream(JDialog.getWindows()).forEach(java.awt.Window::dispose);
    }

    private static String ler(String recurso) throws IOException {
        try (InputStream entrada = BancoTeste.class.getResourceAsStream(recurso)) {
            return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The first value of the query, as text.
     */
    protected static String consultar(String sql) throws SQLException {
        try (Connection conexao = DriverManager.getConnection(System.getProperty("callaza.db.url"), "postgres", "");
                ResultSet rs = conexao.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /**
     * The message of the visible dialog that holds the text, if one is shown.
     */
    protected static Optional<String> mensagemExibida(String trecho) {
        return Arrays.stream(JDialog.getWindows())
                .filter(janela -> janela.isVisible() && janela instanceof JDialog)
                .map(janela -> ((JDialog) janela).getContentPane().getComponent(0))
                .filter(JOptionPane.class::isInstance)
                .map(painel -> String.valueOf(((JOptionPane) painel).getMessage()))
                .filter(mensagem -> mensagem.contains(trecho))
                .findFirst();
    }
}
