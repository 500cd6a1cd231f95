/*
 * Builds a Swing panel of room cards grouped by room type, with one titled grid per type, and
 * filters them live from a text field. The constructor or setters store the map and track the
 * largest per-type room count. initComponents must run after those are set, since it attaches the
 * key listener, creates the inner panel and renders the full map. Each key release builds a
 * filtered copy of the map and redraws through exibirQuartos. Clicking a card passes that room to
 * the PDV helper's selecionar.
 */
package br.com.callaza.view.ui;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.view.gui.PDV;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class GerenciamentoQuartos
        extends JPanel {

    private PDV pdv;
    private Map<TipoQuarto, List<Quarto>> quartosPorTipo;
    private JPanel panelQuartos;
    private JTextField textFieldFiltro;
    /**
     * Largest room list size across all types, used to pad each type's grid with empty cells so
     * every grid has the same number of cells.
     */
    private int maxQuartosPorTipo;

    public GerenciamentoQuartos(PDV pdv, JTextField textFieldFiltro, Map<TipoQuarto, List<Quarto>> quartosPorTipo) {

        this.pdv = pdv;
        this.textFieldFiltro = textFieldFiltro;
        this.quartosPorTipo = quartosPorTipo;

        quartosPorTipo
                .values()
                .forEach((quartos) -> {

                    maxQuartosPorTipo = Math.max(maxQuartosPorTipo, quartos.size());
                    
                });

    }

    /**
     * Leaves every field null, so setPdv, setQuartosPorTipo and setTextFieldFiltro must be called
     * before initComponents.
     */
    public GerenciamentoQuartos() {

    }

    public void initComponents() {

        textFieldFiltro.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {

            }

            @Override
            public void keyPressed(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER) {

                }

            }

            @Override
            public void keyReleased(KeyEvent e) {

                // Runs on release rather than press so that getText already includes the character
                // just typed.
                filtrarQuartos(textFieldFiltro.getText());

            }
        });

        // Zero rows and one column, so type panels stack vertically, one per row.
        panelQuartos = new JPanel(new GridLayout(0, 1));

        super.add(panelQuartos, BorderLayout.CENTER);

        exibirQuartos(quartosPorTipo);

    }

    public void exibirQuartos(Map<TipoQuarto, List<Quarto>> quartosPorTipo) {

        // Clears the previous cards so that repeated filtering replaces the grids instead of
        // appending to them.
        panelQuartos.removeAll();

        for (Map.Entry<TipoQuarto, List<Quarto>> entry : quartosPorTipo.entrySet()) {

            JPanel panelTipo = new JPanel(new GridLayout(0, 6, 10, 10));

            panelTipo.setBorder(BorderFactory.createTitledBorder(entry.getKey().getNome()));

            // For example, if the largest type has 8 rooms and this one has 5, three blank panels
            // are added, giving 8 cells laid out in two rows of six.
            final int quartosFaltantes = maxQuartosPorTipo - entry.getValue().size();

            entry.getValue()
                    .stream()
                    .map(quarto -> {

                        JPanel panelQuarto = criarPainelQuarto(quarto);

                        panelQuarto.addMouseListener(new MouseAdapter() {

                            @Override
                            public void mouseClicked(MouseEvent me) {

                                pdv.getPdvCallazaHelper().selecionar(pdv, quarto);

                            }
                        });

                        return panelQuarto;

                    })
                    .forEachOrdered((panelQuarto) -> {

                        panelTipo.add(panelQuarto);

                    });

            for (int i = 0; i < quartosFaltantes; i++) {

                panelTipo.add(new JPanel()); // Adiciona um painel vazio

            }

            // The size check is what hides a type with no rooms after filtering, since blank
            // fillers alone would still make the component count positive.
            if (panelTipo.getComponentCount() > 0 && entry.getValue().size() > 0) {

                panelQuartos.add(panelTipo);

            }

        }

        // Components were added and removed after layout, so the panel must be revalidated and
        // repainted for the change to show.
        panelQuartos.revalidate();
        panelQuartos.repaint();

    }

    private void filtrarQuartos(String filtro) {

        Map<TipoQuarto, List<Quarto>> quartosFiltradosPorTipo = new LinkedHashMap<>();

        quartosPorTipo
                .entrySet()
                .forEach((entry) -> {

                    List<Quarto> quartosFiltrados = new ArrayList<>();

                    entry.getValue()
                            .forEach((quarto) -> {

                                TipoQuarto tipoQuarto = entry.getKey();

                                // Case-insensitive substring match on either the type name or the
                                // room number. A match on the type name keeps every room of that
                                // type, and an empty filter keeps all rooms.
                                if (tipoQuarto.getNome().toLowerCase().contains(filtro.toLowerCase()) || quarto.getNumero().toLowerCase().contains(filtro.toLowerCase())) {

                                    quartosFiltrados.add(quarto);

                                }
                            });

                    // Every type gets an entry, even an empty list, and the LinkedHashMap keeps
                    // types in the source map's iteration order.
                    quartosFiltradosPorTipo.put(entry.getKey(), quartosFiltrados);
                   
                });

        exibirQuartos(quartosFiltradosPorTipo);
       
    }

    private JPanel criarPainelQuarto(Quarto quarto) {

        JPanel panelQuarto = new JPanel(new BorderLayout());

        panelQuarto.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        // Painel superior para mostrar a cor do quarto
        JPanel panelStatus = new JPanel();
        panelStatus.setPreferredSize(new Dimension(0, 30));
        // Color.decode parses the status colour text, for example "#00FF00", and throws
        // NumberFormatException if the text is not a valid number.
        panelStatus.setBackground(Color.decode(quarto.getStatus().getCor()));
        panelQuarto.add(panelStatus, BorderLayout.NORTH);

        // Painel central para informações do quarto
        JPanel panelInfo = new JPanel(new GridLayout(4, 1));
        panelInfo.setBorder(new EmptyBorder(10, 10, 10, 10));
        JLabel labelNumero = new JLabel("Número: " + quarto.getNumero());
        JLabel labelTipo = new JLabel("Tipo: " + quarto.getTipoQuarto().getNome());
        JLabel labelStatus = new JLabel("Status: " + quarto.getStatus().getNome());
        JLabel labelTarifa = new JLabel("Tarifa: R$" + BibliotecaBigDecimal.bigDecimalToString(quarto.getTarifa()));
        panelInfo.add(labelNumero);
        panelInfo.add(labelTipo);
        panelInfo.add(labelStatus);
        panelInfo.add(labelTarifa);

        panelQuarto.add(panelInfo, BorderLayout.CENTER);

        return panelQuarto;

    }

    /**
     * @param pdv the pdv to set
     */
    public void setPdv(PDV pdv) {
        this.pdv = pdv;
    }

    /**
     * @param quartosPorTipo the quartosPorTipo to set
     */
    public void setQuartosPorTipo(Map<TipoQuarto, List<Quarto>> quartosPorTipo) {
        // The maximum is updated from its current value and is not reset, so replacing the map
        // with smaller lists keeps the earlier, larger padding count.
        this.quartosPorTipo = quartosPorTipo;
         quartosPorTipo
                .values()
                .forEach((quartos) -> {

                    maxQuartosPorTipo = Math.max(maxQuartosPorTipo, quartos.size());
                    
                });
    }

    /**
     * @param textFieldFiltro the textFieldFiltro to set
     */
    public void setTextFieldFiltro(JTextField textFieldFiltro) {
        this.textFieldFiltro = textFieldFiltro;
    }

}
