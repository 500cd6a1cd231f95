/*
 * Keeps a list of Quarto values and the current choice for a Swing combo box, notifying listeners
 * through the AbstractListModel event methods. Reads go straight to the list; add, addList, remove
 * and clear each edit it and then adjust the selection. getLista returns the same list the
 * constructor received.
 */
package br.com.callaza.infra.comboboxmodel;

import br.com.callaza.infra.beans.Quarto;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class QuartoBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object>
{
	private List<Quarto> lista;
	private Quarto selectedItem;
	private static final int FIRSTINDEX = 0;
	
	public QuartoBoxModel(List<Quarto> lista) 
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
	 * Rejects anything that is not a Quarto (or null) with a ClassCastException. The view is told
	 * of the new selection by a change event.
	 */
	@Override
	public void setSelectedItem(Object anItem) 
	{
		this.selectedItem = (Quarto) anItem;
		fireContentsChanged(this, -1, -1);
	}
	
	public void setSelectedIndex(int index) 
	{
		setSelectedItem(lista.get(index));
	}

	public void add(Quarto quarto)
	{
		lista.add(quarto);
		
		fireIntervalAdded(this, getSize()-1, getSize()-1);
		setSelectedItem(lista.get(getSize()-1));
	}

	public void addList(List<Quarto> quartos)
	{
		int primeiraLinha = getSize();
		
		// addAll returns false for an empty argument, so no zero-length event is sent; adding two
		// items to three reports rows 3 to 4.
		if (lista.addAll(quartos))
			fireIntervalAdded(this, primeiraLinha,primeiraLinha + quartos.size() - 1);
		
		if(getSize() > 0)
			setSelectedItem(lista.get(FIRSTINDEX));
		else
			setSelectedItem(null);
	}
	
	public void remove()
	{
		// The index is taken before removal because the element is gone afterwards; when the
		// selected item is not in the list, indexOf gives -1 and remove returns false, so no event
		// fires.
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

	public List<Quarto> getLista() 
	{
		return lista;
	}

}
