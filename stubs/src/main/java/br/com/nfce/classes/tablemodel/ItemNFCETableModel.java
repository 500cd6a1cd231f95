/*
 * Stand-in for the host point-of-sale program (not in this repository): the table model of the sale's items.
 */
package br.com.nfce.classes.tablemodel;

import br.com.nfce.classes.beans.NFCE_ITEM;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.table.AbstractTableModel;

public class ItemNFCETableModel extends AbstractTableModel {

    private List<NFCE_ITEM> lista = new ArrayList<>();
    private final String[] colunas = {"Item", "Descrição", "Quantidade", "Valor unitário", "Valor total"};

    @Override
    public String getColumnName(int coluna) {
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
        NFCE_ITEM item = lista.get(linha);
        switch (coluna) {
            case 0:
                return item.getItem();
            case 1:
                return item.getCodigo_produto().getDescricao();
            case 2:
                return item.getQuantidade().stripTrailingZeros().toPlainString();
            case 3:
                return BibliotecaBigDecimal.bigDecimalToString(item.getVlr_unitario());
            default:
                return BibliotecaBigDecimal.bigDecimalToString(item.getVlr_total());
        }
    }

    public void addRow(NFCE_ITEM item) {
        lista.add(item);
        fireTableDataChanged();
    }

    public void addList(List<NFCE_ITEM> itens) {
        lista = itens;
        fireTableDataChanged();
    }

    public List<NFCE_ITEM> getListAll() {
        return lista;
    }

    public List<NFCE_ITEM> getListItemsNoCancel() {
        return lista.stream().filter(item -> !"S".equals(item.getCancelada())).collect(Collectors.toList());
    }

    public BigDecimal getTotalItems() {
        return getListItemsNoCancel().stream().map(NFCE_ITEM::getVlr_total).reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
