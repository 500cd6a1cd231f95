/*
 * Pins the selection rules of the five combo box models with no database: which item a new model
 * selects, what addList, add and remove select, that changing the selection in a model notifies an
 * attached JComboBox, and that a typed model rejects an item of another type.
 */
package br.com.callaza.infra.comboboxmodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.nfce.classes.beans.Cliente;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

class ComboBoxModelsTest {

    private static TipoQuarto tipo(String nome) {
        TipoQuarto tipo = new TipoQuarto();
        tipo.setNome(nome);
        return tipo;
    }

    @Test
    void comecaNoPrimeiroItemOuSemSelecao() {
        // A non-empty list starts on its first item and an empty one on none.
        assertEquals("Standard", ((TipoQuarto) new TipoQuartoBoxModel(new ArrayList<>(List.of(tipo("Standard"), tipo("Luxo")))).getSelectedItem()).getNome());
        assertNull(new QuartoBoxModel(new ArrayList<>()).getSelectedItem());
        assertNull(new ClienteBoxModel(new ArrayList<>()).getSelectedItem());
    }

    @Test
    void addListSelecionaOPrimeiroNosDeClienteEQuartoEOUltimoNosDeTipoEStatus() {
        Cliente ana = new Cliente();
        ana.setNome("Ana");
        Cliente bia = new Cliente();
        bia.setNome("Bia");
        ClienteBoxModel clientes = new ClienteBoxModel(new ArrayList<>());
        clientes.addList(List.of(ana, bia));
        assertEquals(ana, clientes.getSelectedItem());

        Quarto quarto = new Quarto();
        QuartoBoxModel quartos = new QuartoBoxModel(new ArrayList<>(List.of(quarto)));
        quartos.addList(List.of(new Quarto(), new Quarto()));
        assertEquals(quarto, quartos.getSelectedItem());

        TipoQuartoBoxModel tipos = new TipoQuartoBoxModel(new ArrayList<>(List.of(tipo("Standard"))));
        tipos.addList(List.of(tipo("Luxo")));
        assertEquals("Luxo", ((TipoQuarto) tipos.getSelectedItem()).getNome());

        StatusBoxModel status = new StatusBoxModel(new ArrayList<>());
        status.addList(List.of(new StatusDisponibilidade(1), new StatusDisponibilidade(2)));
        assertEquals(2, ((StatusDisponibilidade) status.getSelectedItem()).getCodigo());

        // Starts with a single empty-string entry, so the added items come after it.
        StatusReservaBoxModel statusReserva = new StatusReservaBoxModel(new ArrayList<>(List.of("")));
        statusReserva.addList(List.of("ABERTO", "FECHADO"));
        assertEquals("FECHADO", statusReserva.getSelectedItem());
    }

    @Test
    void addSelecionaOItemNovoERemoveVoltaAoPrimeiroOuANenhum() {
        TipoQuartoBoxModel tipos = new TipoQuartoBoxModel(new ArrayList<>(List.of(tipo("Standard"))));
        // add selects the item just added.
        tipos.add(tipo("Luxo"));
        assertEquals("Luxo", ((TipoQuarto) tipos.getSelectedItem()).getNome());
        // Each remove takes one item off; the selection returns to the first item, and after the
        // last removal there is none and the size is zero.
        tipos.remove();
        assertEquals("Standard", ((TipoQuarto) tipos.getSelectedItem()).getNome());
        tipos.remove();
        assertNull(tipos.getSelectedItem());
        assertEquals(0, tipos.getSize());
    }

    @Test
    void selecaoMudadaNoModeloAvisaOComboBox() {
        Cliente ana = new Cliente();
        ana.setNome("Ana");
        Quarto quarto = new Quarto();
        quarto.setNumero("101");
        for (ComboBoxModel<Object> modelo : List.<ComboBoxModel<Object>>of(new ClienteBoxModel(new ArrayList<>(List.of(new Cliente(), ana))),
                new QuartoBoxModel(new ArrayList<>(List.of(new Quarto(), quarto))), new TipoQuartoBoxModel(new ArrayList<>(List.of(tipo("Standard"), tipo("Luxo")))),
                new StatusBoxModel(new ArrayList<>(List.of(new StatusDisponibilidade(1), new StatusDisponibilidade(2)))),
                new StatusReservaBoxModel(new ArrayList<>(List.of("", "ABERTO"))))) {
            JComboBox<Object> combo = new JComboBox<>(modelo);
            List<Object> selecionados = new ArrayList<>();
            combo.addItemListener(evento -> selecionados.add(evento.getItem()));
            // Two item events, deselecting element 0 and selecting element 1, show each model
            // starts on its first item and reports the change so JComboBox fires them.
            modelo.setSelectedItem(modelo.getElementAt(1));
            assertEquals(List.of(modelo.getElementAt(0), modelo.getElementAt(1)), selecionados);
        }
    }

    @Test
    void modelosTipadosRecusamOutroTipo() {
        // The room model casts the new selection to Quarto, so a String fails with
        // ClassCastException.
        assertThrows(ClassCastException.class, () -> new QuartoBoxModel(new ArrayList<>()).setSelectedItem("101"));
    }
}
