/*
 * Read-only Swing table model listing reservations in seven columns, filled by reflection rather
 * than per-column code. Each column index maps through nomeColunas to a declared field of Reserva,
 * whose value is read and formatted by its type, and getTotal sums the total of every row held.
 * Rows are appended by addRow or replaced wholesale by addList, each firing a full data-changed
 * event.
 */
package br.com.callaza.infra.tablemodel;

import br.com.callaza.infra.beans.Reserva;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.classes.biblioteca.BibliotecaDatas;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

public class ReservaTableModel extends AbstractTableModel {

	private List<Reserva> lista = new ArrayList<>();
	private String[] colunas = {"Codigo", "Status", "Cliente", "Data do check-in", "Data do check-out", "Subtotal", "Total"};
	/**
	 * Must name fields in the same order as colunas; a name with no matching field makes that
	 * column show null after a printed stack trace.
	 */
	private String[] nomeColunas = {"codigo", "status", "nome_cliente", "data_check_in", "data_check_out", "valor_subtotal", "valor_total"};
	/**
	 * Holds eight classes, but only the first seven are reached because the column count comes
	 * from colunas.
	 */
	Class[] types = new Class[] { Integer.class, String.class, String.class, String.class, String.class, String.class, String.class, JPanel.class };
	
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
	    Reserva reserva = lista.get(linha);
	    
	    return processRetornColumn(coluna, reserva);
	}

	// Lê por reflexão o campo da reserva correspondente à coluna e o formata conforme o tipo
	private Object processRetornColumn(int coluna, Reserva reserva) throws IllegalArgumentException, SecurityException {
		try {
			// getDeclaredField only sees fields declared on Reserva itself, and setAccessible lets
			// private fields be read.
			Field field = Reserva.class.getDeclaredField(nomeColunas[coluna]);
			field.setAccessible(true);
			
			if(field.getType().isEnum()) {
				return field.get(reserva);
			}
			// Class.toString gives text such as "class java.math.BigDecimal", hence the contains
			// checks below.
			String type = field.getType().toString();
			
			if(type.contains("java.math.BigDecimal")) {
				return BibliotecaBigDecimal.bigDecimalToString((BigDecimal) field.get(reserva));
			}

			if(type.contains("java.time.LocalDateTime")) {
				return BibliotecaDatas.format((LocalDateTime) field.get(reserva), "dd/MM/yyyy HH:mm");
			}
			
			return field.get(reserva);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void addRow(Reserva reserva) {
		lista.add(reserva);
		fireTableDataChanged();
	}


	public void addList(List<Reserva> reservas) {
		lista = reservas;
		fireTableDataChanged();
	}

	public List<Reserva> getList() {
		return lista;
	}
	
	public BigDecimal getTotal() {
		// Starts from zero, so an empty list gives BigDecimal.ZERO.
		return lista.stream().map(Reserva::getValor_total).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
}
