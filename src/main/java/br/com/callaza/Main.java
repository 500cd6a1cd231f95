/*
 * Generates DAO source text for ReservaLancamentoItem via BibliotecaDAO and saves it as
 * ReservaLancamentoItemDAO.java in the infra/dao source folder.
 */
package br.com.callaza;

import br.com.callaza.infra.beans.ReservaLancamentoItem;
import br.com.nfce.classes.biblioteca.BibliotecaArquivo;
import br.com.nfce.classes.biblioteca.BibliotecaDAO;

import java.io.IOException;
import java.util.Arrays;

public class Main {
    public static void main(String[] args) throws IOException {
        // Built from the working directory, so it only points into the source tree when the
        // program runs from the project root.
        String pathDAO = System.getProperty("user.dir") + "/src/main/java/br/com/callaza/infra/dao/";

        String content = BibliotecaDAO.createDAO(true,
                Arrays.asList(""),
                Arrays.asList(""),
                new Class<?>[]{ReservaLancamentoItem.class}
        );
        BibliotecaArquivo.createFile(pathDAO, content, ReservaLancamentoItem.class.getSimpleName() + "DAO.java");
    }
}
