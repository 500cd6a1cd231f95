/*
 * Stand-in for the host point-of-sale program (not in this repository): the error view of the data access classes.
 */
package br.com.nfce.classes.error;

import br.com.nfce.classes.biblioteca.BibliotecaComponents;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ErrorController {

    private final Exception erro;
    private final String titulo;
    private final String mensagem;
    private final Component pai;

    private ErrorController(Exception erro, String titulo, String mensagem, Component pai) {
        this.erro = erro;
        this.titulo = titulo;
        this.mensagem = mensagem;
        this.pai = pai;
    }

    public static ErrorController getViewError(Exception erro, String titulo, String mensagem, Component pai) {
        return new ErrorController(erro, titulo, mensagem, pai);
    }

    public void setVisible(boolean visivel) {
        if (visivel) {
            erro.printStackTrace();
            BibliotecaComponents.mostrar(pai, titulo, mensagem, JOptionPane.ERROR_MESSAGE);
        }
    }
}
