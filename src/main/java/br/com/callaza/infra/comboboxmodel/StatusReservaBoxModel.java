/*
 * Drives a Swing combo box from a list of arbitrary objects, with no element type enforced, and
 * remembers the chosen entry. Edits go through add, addList, remove and clear, which fire
 * list-data events and reposition the selection; bulk additions select the last element and
 * removal selects the first.
 */
package br.com.callaza.infra.comboboxmodel;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class StatusReservaBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object>
{
	private List<Object> lista;
	private Object selectedItem;
	private static final int FIRSTINDEX = 0;
	
	public StatusReservaBoxModel(List<Object> lista) 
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
	 * No cast is applied, so any object or null becomes the selection even if it is absent from
	 * the list.
	 */
	@Override
	public void setSelectedItem(Object anItem) 
	{
		this.selectedItem = anItem;
		fireContentsChanged(this, -1, -1);
	}
	
	public void setSelectedIndex(int index) 
	{
		setSelectedItem(lista.get(index));
	}

	public void add(Object status)
	{
		lista.add(status);
		
		fireIntervalAdded(this, getSize()-1, getSize()-1);
		setSelectedItem(lista.get(getSize()-1));
	}

	public void addList(List<Object> listaStatus)
	{
		int primeiraLinha = getSize();
		
		if (lista.addAll(listaStatus))
			fireIntervalAdded(this, primeiraLinha,primeiraLinha + listaStatus.size() - 1);
		if(getSize() > 0)
			setSelectedItem(lista.get(getSize()-1));
		else
			setSelectedItem(null);
	}
	
	public void remove()
	{
		int indice = lista.indexOf(getSelectedItem());
		// remove(Object) is the overload used because the selection's static type is Object, so an
		// Integer entry is matched by equality rather than treated as an index.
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

	public List<Object> getLista() 
	{
		return lista;
	}

}
