/*
 * Renders beans through BoxCellRenderer on an empty list and reads the label text. Room types,
 * statuses and clients show their name, a room shows its number and type name joined by a dash,
 * and a plain string shows as itself.
 */
package br.com.callaza.infra.renderers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.nfce.classes.beans.Cliente;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.Test;

class BoxCellRendererTest {

    /**
     * Uses row 0, not selected and without focus; the cast requires the renderer to return a
     * JLabel.
     */
    private static String texto(Object valor) {
        return ((JLabel) new BoxCellRenderer().getListCellRendererComponent(new JList<>(), valor, 0, false, false)).getText();
    }

    @Test
    void mostraONomeDeCadaBeanEONumeroETipoDoQuarto() {
        TipoQuarto tipo = new TipoQuarto();
        tipo.setNome("Luxo");
        Quarto quarto = new Quarto();
        quarto.setNumero("201");
        quarto.setTipoQuarto(tipo);
        StatusDisponibilidade status = new StatusDisponibilidade(1);
        status.setNome("Disponível");
        Cliente cliente = new Cliente();
        cliente.setNome("Maria Souza");

        assertEquals("Luxo", texto(tipo));
        assertEquals("201 - Luxo", texto(quarto));
        assertEquals("Disponível", texto(status));
        assertEquals("Maria Souza", texto(cliente));
        assertEquals("ABERTO", texto("ABERTO"));
    }
}
