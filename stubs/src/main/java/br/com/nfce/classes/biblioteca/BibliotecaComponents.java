/*
 * Stand-in for the host point-of-sale program (not in this repository): message dialogs; they are not modal, so the flow goes on, and without a display the message goes to standard error.
 */
package br.com.nfce.classes.biblioteca;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class BibliotecaComponents {

    public static void alert(Component pai, String mensagem) {
        mostrar(pai, "Atenção", mensagem, JOptionPane.WARNING_MESSAGE);
    }

    public static void error(Component pai, String mensagem) {
        mostrar(pai, "Erro", mensagem, JOptionPane.ERROR_MESSAGE);
    }

    public static void info(Component pai, String mensagem) {
        mostrar(pai, "Informação", mensagem, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the content (a text or a component) in a dialog that is not modal.
     */
    public static void mostrar(Component pai, String titulo, Object conteudo, int tipo) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println(titulo + ": " + conteudo);
            return;
        }
        JDialog dialogo = new JOptionPane(conteudo, tipo).createDialog(pai, titulo);
        dialogo.setModal(false);
        dialogo.setVisible(true);
    }
}
