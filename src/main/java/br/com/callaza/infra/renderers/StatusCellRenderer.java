/*
 * Draws a filled circle centered in the panel, in the color given by setColor or white when none
 * was set. As a table cell renderer it clears its children and embeds the cell value when that
 * value is itself a Component, so a table model can supply a colored circle panel per row. main
 * opens a small window showing one uncolored circle.
 */
package br.com.callaza.infra.renderers;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

public class StatusCellRenderer extends JPanel implements TableCellRenderer {
    /**
     * Stays null until setColor is called, and paintComponent reads it on every repaint.
     */
    private Color color;

    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // Obter as dimensões do painel
        int larguraTela = getWidth();
        int alturaTela = getHeight();

        // Definir a cor do status (branco se não houver)
        g.setColor(color != null ? color : Color.WHITE);

        // Calcular o centro do painel
        int x = larguraTela / 2;
        // For a 100 by 100 panel the center is (50, 50), so the oval is drawn in the 20 by 20 box
        // starting at (40, 40).
        int y = alturaTela / 2;
        int raio = 10; // raio do círculo

        // Desenhar o círculo
        g.fillOval(x - raio, y - raio, 2 * raio, 2 * raio);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Círculo Verde");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(100, 100);
            frame.setLocationRelativeTo(null);

            // Adicionar o painel com o círculo
            StatusCellRenderer circulo = new StatusCellRenderer();
            frame.add(circulo);

            frame.setVisible(true);
        });
    }

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		 	// The same instance is returned for every cell, so the previous cell's child has to be
		 	// removed before the new one is added.
		 	removeAll();

	        if (value instanceof Component) {
	            Component component = (Component) value;
	            add(component);
	            
	        }
	        return this;
	}
}
