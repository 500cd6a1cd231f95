/*
 * Presents a list of TipoQuarto values to a Swing combo box together with the current selection,
 * and notifies listeners through the inherited fire methods. The constructor selects the first
 * element of a non-empty list; add and addList then select the last element, remove falls back to
 * the first, and clear leaves nothing selected. The list is the caller's own and getLista returns
 * that same list.
 */
package br.com.callaza.infra.comboboxmodel;

import br.com.callaza.infra.beans.TipoQuarto;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class TipoQuartoBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object>
{
	private List<TipoQuarto> lista;
	private TipoQuarto selectedItem;
	private static final int FIRSTINDEX = 0;
	
	public TipoQuartoBoxModel(List<TipoQuarto> lista) 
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
	 * Rejects anything that is not a TipoQuarto (or null) with a ClassCastException. The view is
	 * told of the new selection by a change event.
	 */
	@Override
	public void setSelectedItem(Object anItem) 
	{
		this.selectedItem = (TipoQuarto) anItem;
		fireContentsChanged(this, -1, -1);
	}
	
	/**
	 * Indexes outside 0..size-1 make List.get throw before the selection changes.
	 */
	public void setSelectedIndex(int index) 
	{
		setSelectedItem(lista.get(index));
	}

	public void add(TipoQuarto tipoQuarto)
	{
		lista.add(tipoQuarto);
		
		fireIntervalAdded(this, getSize()-1, getSize()-1);
		setSelectedItem(lista.get(getSize()-1));
	}

	public void addList(List<TipoQuarto> tiposQuarto)
	{
		int primeiraLinha = getSize();
		
		// The row range starts at the old size: three existing plus two new reports 3..4; an empty
		// argument makes addAll return false and sends no event.
		if (lista.addAll(tiposQuarto))
			fireIntervalAdded(this, primeiraLinha,primeiraLinha + tiposQuarto.size() - 1);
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
		int ultimaLinha = getSize()-1;
		lista.clear();
		setSelectedItem(null);
		if (ultimaLinha >= FIRSTINDEX)
			fireIntervalRemoved(this, FIRSTINDEX, ultimaLinha);
	}

	public List<TipoQuarto> getLista() 
	{
		return lista;
	}

}
