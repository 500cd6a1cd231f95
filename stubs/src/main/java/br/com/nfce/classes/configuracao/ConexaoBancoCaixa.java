/*
 * Stand-in for the host point-of-sale program (not in this repository): the database connection; URL, user and password come from the system properties callaza.db.url, callaza.db.user and callaza.db.password, with the local server as default.
 */
package br.com.nfce.classes.configuracao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConexaoBancoCaixa {

    public static Connection conexao() throws ClassNotFoundException, SQLException {
        Class.forName("org.postgresql.Driver");
        return DriverManager.getConnection(
                System.getProperty("callaza.db.url", "jdbc:postgresql://localhost:5432/callaza?stringtype=unspecified"),
                System.getProperty("callaza.db.user", "postgres"),
                System.getProperty("callaza.db.password", ""));
    }
}
