/*
 * Stand-in for the host point-of-sale program (not in this repository): the report printer; it writes the report's file name, the view type, every parameter and the rows of a bean data source to standard output.
 */
package br.com.nfce.classes.biblioteca;

import br.com.nfce.classes.beans.enums.BibliotecaImpressaoType;

import java.util.Map;
import java.util.TreeMap;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class BibliotecaImpressao {

    public static void impressaoRelatorio(String arquivo, Map<String, Object> parametros, BibliotecaImpressaoType tipo) {
        StringBuilder relatorio = new StringBuilder("=== Relatório " + arquivo + " (" + tipo + ") ===\n");
        new TreeMap<>(parametros).forEach((nome, valor) -> {
            relatorio.append(nome).append(": ");
            if (valor instanceof JRBeanCollectionDataSource) {
                ((JRBeanCollectionDataSource) valor).getData().forEach(linha -> relatorio.append("\n  ").append(linha));
            } else {
                relatorio.append(valor);
            }
            relatorio.append('\n');
        });
        System.out.print(relatorio);
    }
}
