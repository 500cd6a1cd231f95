/*
 * Backs a Swing combo box with a caller-supplied list of Cliente values plus one selected item,
 * sending list-data events so an attached view stays in step. Mutators change the list, report the
 * affected index range and move the selection, which falls back to the first element or to null.
 * The list is held by reference and handed out by getLista, so edits made on it directly send no
 * events.
 */
package br.com.callaza.infra.comboboxmodel;

import br.com.nfce.classes.beans.Cliente;

import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ClienteBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object>
{
	private List<Cliente> lista;
	private Cliente selectedItem;
	private static final int FIRSTINDEX = 0;
	
	public ClienteBoxModel(List<Cliente> lista) 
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
	 * Rejects anything that is not a Cliente (or null) with a ClassCastException. The view is
	 * told of the new selection by a change event.
	 */
	@Override
	public void setSelectedItem(Object anItem) 
	{
		this.selectedItem = (Cliente) anItem;
		fireContentsChanged(this, -1, -1);
	}
	
	public void setSelectedIndex(int index) 
	{
		setSelectedItem(lista.get(index));
	}

	public void add(Cliente cliente)
	{
		lista.add(cliente);
		
		// Size has already grown, so getSize()-1 is the new row: going from 4 to 5 reports index
		// 4, which then becomes selected.
		fireIntervalAdded(this, getSize()-1, getSize()-1);
		setSelectedItem(lista.get(getSize()-1));
	}

	public void addList(List<Cliente> clientes)
	{
		int primeiraLinha = getSize();
		
		if (lista.addAll(clientes))
			fireIntervalAdded(this, primeiraLinha,primeiraLinha + clientes.size() - 1);
		
		if(getSize() > 0)
			setSelectedItem(lista.get(FIRSTINDEX));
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
		// Read before clearing; an empty list gives -1, so no removal event fires.
		int ultimaLinha = getSize()-1;
		lista.clear();
		setSelectedItem(null);
		if (ultimaLinha >= FIRSTINDEX)
			fireIntervalRemoved(this, FIRSTINDEX, ultimaLinha);
	}

	public List<Cliente> getLista() 
	{
		return lista;
	}

}
