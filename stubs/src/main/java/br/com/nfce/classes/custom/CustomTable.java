/*
 * Stand-in for the host point-of-sale program (not in this repository): a table of beans shown in a dialog that is not modal, with the sum of one column; without a display it goes to standard error.
 */
package br.com.nfce.classes.custom;

import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.classes.biblioteca.BibliotecaComponents;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CustomTable {

    private final Component pai;
    private final String titulo;
    private final DefaultTableModel modelo;
    private BigDecimal total = BigDecimal.ZERO;

    /**
     * Each row is a bean of the list; each column shows the field named in atributos, and the
     * field named atributoTotal is summed under the table.
     */
    public CustomTable(Component pai, String titulo, List<?> itens, String[] colunas, String[] atributos, String atributoTotal) {
        this.pai = pai;
        this.titulo = titulo;
        this.modelo = new DefaultTableModel(colunas, 0);
        for (Object item : itens) {
            Object[] linha = new Object[atributos.length];
            for (int i = 0; i < atributos.length; i++) {
                Object valor = ler(item, atributos[i]);
                linha[i] = valor instanceof BigDecimal ? BibliotecaBigDecimal.bigDecimalToString((BigDecimal) valor) : valor;
            }
            modelo.addRow(linha);
            total = total.add((BigDecimal) ler(item, atributoTotal));
        }
    }

    private static Object ler(Object item, String atributo) {
        try {
            Field campo = item.getClass().getDeclaredField(atributo);
            campo.setAccessible(true);
            return campo.get(item);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException(atributo, e);
        }
    }

    public void setVisible(boolean visivel) {
        if (!visivel) {
            return;
        }
        JPanel painel = new JPanel(new BorderLayout());
        painel.add(new JScrollPane(new JTable(modelo)), BorderLayout.CENTER);
        painel.add(new JLabel("Total: R$ " + BibliotecaBigDecimal.bigDecimalToString(total)), BorderLayout.SOUTH);
        BibliotecaComponents.mostrar(pai, titulo, GraphicsEnvironment.isHeadless() ? modelo.getDataVector() + " Total: " + total : painel, JOptionPane.PLAIN_MESSAGE);
    }
}
