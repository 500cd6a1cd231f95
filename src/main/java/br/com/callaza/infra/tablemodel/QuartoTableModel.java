/*
 * Read-only Swing table model showing one row per room in six columns: a colored status circle,
 * code, status name, number, type name and formatted rate. Rows live in a list that addRow appends
 * to and addList replaces, each firing a full data-changed event so the table redraws.
 */
package br.com.callaza.infra.tablemodel;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.renderers.StatusCellRenderer;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

public class QuartoTableModel extends AbstractTableModel {

	private List<Quarto> lista = new ArrayList<>();
	private String[] colunas = {"", "Codigo", "Status", "Número", "Tipo", "Tarifa"};
	/**
	 * getColumnClass returns the entry at the column index, and the column count comes from
	 * colunas, so this array must be at least as long as colunas.
	 */
	Class[] types = new Class[] { Integer.class, String.class, String.class, String.class, String.class, JPanel.class };
	
	@Override
	public Class<?> getColumnClass(int coluna) {
		return types[coluna];
	}

	@Override
	public boolean isCellEditable(int linha, int coluna) {
		return false;
	}


	@Override
	public String getColumnName(int coluna){
	    return colunas[coluna];
	}

	@Override
	public int getRowCount() {
		return lista.size();
	}

	@Override
	public int getColumnCount() {
		return colunas.length;
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
	    Quarto quarto = lista.get(linha);
	    StatusCellRenderer circulo = new StatusCellRenderer();
	    // A new circle panel is built on each call, whatever the column; Color.decode parses the
	    // status color string, such as "#00FF00", and throws NumberFormatException if it is not a
	    // number.
	    circulo.setColor(Color.decode(quarto.getStatus().getCor()));
	    
	    switch (coluna) {
	        case 0:
	        	return circulo;
	        case 1:
	            return quarto.getCodigo();
	        case 2:
	            return quarto.getStatus().getNome();
	        case 3:
	        	return quarto.getNumero();
	        case 4:
	        	return quarto.getTipoQuarto().getNome();
	        case 5:
	        	return BibliotecaBigDecimal.bigDecimalToString(quarto.getTarifa());
	          default:
	            return null;
	    }
	}
	
	public void addRow(Quarto quarto) {
		lista.add(quarto);
		fireTableDataChanged();
	}


	public void addList(List<Quarto> quartos) {
		// Keeps the caller's list itself rather than a copy, so changes the caller makes later
		// reach the table without a change event.
		lista = quartos;
		fireTableDataChanged();
	}

	public List<Quarto> getList() {
		return lista;
	}
}
