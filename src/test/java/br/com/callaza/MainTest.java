/*
 * Runs the program's Main with user.dir pointed at a temporary folder, checks the generated
 * ReservaLancamentoItemDAO source for its class header, SQL, statement and mapping lines and a doc
 * comment, and then compiles that one file with the system Java compiler against the test
 * classpath.
 */
package br.com.callaza;

import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.callaza.infra.beans.ReservaLancamentoItem;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    @TempDir
    Path pasta;

    @Test
    void geraDaoDeReservaLancamentoItemQueCompila() throws Exception {
        String userDir = System.getProperty("user.dir");
        // Main writes its files under user.dir; the finally puts the real folder back for other
        // tests even if generation fails.
        System.setProperty("user.dir", pasta.toString());
        try {
            Main.main(new String[0]);
        } finally {
            System.setProperty("user.dir", userDir);
        }

        Path arquivo = pasta.resolve("src/main/java/br/com/callaza/infra/dao/ReservaLancamentoItemDAO.java");
        String codigo = Files.readString(arquivo);
        assertTrue(codigo.contains("public class ReservaLancamentoItemDAO implements DAO<ReservaLancamentoItem>"));
        assertTrue(codigo.contains("INSERT INTO RESERVA_LANCAMENTO_ITEM (CODIGO_RESERVA, CODIGO_NFCE_ITEM, VALOR_SUBTOTAL,"
                + " VALOR_TOTAL, VALOR_DESCONTOS, VALOR_ACRESCIMO) VALUES (?, ?, ?, ?, ?, ?);"));
        assertTrue(codigo.contains("statment.setInt(2, reservalancamentoitem.getCodigo_nfce_item().getCodigo());"));
        assertTrue(codigo.contains("statment.setBigDecimal(3, reservalancamentoitem.getValor_subtotal());"));
        assertTrue(codigo.contains("reservalancamentoitem.setCodigo_nfce_item(nfceItemDAO.get(rs.getString(\"CODIGO_NFCE_ITEM\")));"));
        assertTrue(codigo.contains("WHERE  = ?;"));
        assertTrue(codigo.contains("/**"));

        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // -proc:none skips annotation processing; the classpath is the test run's own so the
        // generated DAO finds the beans and DAO interface.
        List<String> opcoes = List.of("-proc:none", "-encoding", "UTF-8", "-classpath", System.getProperty("java.class.path"),
                "-d", Files.createDirectories(pasta.resolve("classes")).toString());
        // call returns true only when compilation finishes with no errors.
        assertTrue(javac.getTask(null, null, null, opcoes, null,
                javac.getStandardFileManager(null, null, null).getJavaFileObjects(arquivo.toFile())).call());
    }
}
