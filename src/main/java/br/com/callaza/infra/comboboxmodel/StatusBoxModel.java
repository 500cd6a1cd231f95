/*
 * Supplies a Swing combo box with StatusDisponibilidade entries and tracks the chosen one, firing
 * list-data events on each change. Single additions and bulk additions both move the selection to
 * the last element, while removal moves it back to the first. The constructor keeps the caller's
 * list, and getLista exposes that same list.
 */
package br.com.callaza.infra.comboboxmodel;

import br.com.callaza.infra.beans.StatusDisponibilidade;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class StatusBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object>
{
	private List<StatusDisponibilidade> lista;
	private StatusDisponibilidade selectedItem;
	private static final int FIRSTINDEX = 0;
	
	/**
	 * An empty starting list leaves the selection null and fires nothing.
	 */
	public StatusBoxModel(List<StatusDisponibilidade> lista) 
	{
		this.lista = lista;
		if (! this.lista.isEmpty()) {
			setSelectedItem(this.lista.get(FIRSTINDEX));
		}
	}
	
	@Override
	public Object getElementAt(int index) 
	{
		return lista.get(index);
	}

	@Override
	public int getSize() 
	{
		return lista.size();
	}

	@Override
	public Object getSelectedItem() 
	{
		return selectedItem;
	}

	/**
	 * Rejects anything that is not a StatusDisponibilidade (or null) with a ClassCastException. The
	 * view is told of the new selection by a change event.
	 */
	@Override
	public void setSelectedItem(Object anItem) 
	{
		this.selectedItem = (StatusDisponibilidade) anItem;
		fireContentsChanged(this, -1, -1);
	}
	
	public void setSelectedIndex(int index) 
	{
		setSelectedItem(lista.get(index));
	}

	public void add(StatusDisponibilidade status)
	{
		lista.add(status);
		
		fireIntervalAdded(this, getSize()-1, getSize()-1);
		setSelectedItem(lista.get(getSize()-1));
	}

	public void addList(List<StatusDisponibilidade> listaStatus)
	{
		int primeiraLinha = getSize();
		
		if (lista.addAll(listaStatus))
			fireIntervalAdded(this, primeiraLinha,primeiraLinha + listaStatus.size() - 1);
		// Selects the last row, not the first: after adding two entries to three, row 4 is
		// selected.
		if(getSize() > 0)
			setSelectedItem(lista.get(getSize()-1));
		else
			setSelectedItem(null);
	}
	
	public void remove()
	{
		int indice = lista.indexOf(getSelectedItem());
		if (lista.remove(getSelectedItem()))
			fireIntervalRemoved(this, indice, indice);
		if(getSize() > 0)
			setSelectedItem(lista.get(FIRSTINDEX));
		else
			setSelectedItem(null);
	}
	
	public void clear() 
	{
		// Captured before clearing since the size becomes zero; three rows give a 0..2 removal
		// event.
		int ultimaLinha = getSize()-1;
		lista.clear();
		setSelectedItem(null);
		if (ultimaLinha >= FIRSTINDEX)
			fireIntervalRemoved(this, FIRSTINDEX, ultimaLinha);
	}

	public List<StatusDisponibilidade> getLista() 
	{
		return lista;
	}

}
