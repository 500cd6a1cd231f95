/*
 * Renders list and combo entries for room types, availability statuses, rooms and clients by
 * replacing the default cell text with a readable name, while keeping the selection and focus
 * styling that DefaultListCellRenderer applies.
 */
package br.com.callaza.infra.renderers;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.nfce.classes.beans.Cliente;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class BoxCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<? extends Object> list, Object value, int index, boolean isSelected,
	        boolean cellHasFocus) {
		// Called first so colors, font and the default toString text are set; values of any other
		// type keep that text.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value instanceof TipoQuarto) {
			TipoQuarto tipoQuarto = (TipoQuarto) value;
			this.setText(tipoQuarto.getNome());
		}

		if (value instanceof StatusDisponibilidade) {
			StatusDisponibilidade statusDisponibilidade = (StatusDisponibilidade) value;
			this.setText(statusDisponibilidade.getNome());
		}
		
		if (value instanceof Quarto) {
			Quarto quarto = (Quarto) value;
			// A room numbered 101 whose type is named Luxo shows as "101 - Luxo".
			this.setText(quarto.getNumero()+" - "+quarto.getTipoQuarto().getNome());
		}
		
		if (value instanceof Cliente) {
			Cliente cliente = (Cliente) value;
			this.setText(cliente.getNome());
		}

		return this;
	}
}
