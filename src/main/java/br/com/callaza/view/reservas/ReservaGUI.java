/*
 * Defines the room bean, with Lombok generating its accessors, equals, hashCode and toString.
 */
package br.com.callaza.view.reservas;

import br.com.callaza.infra.beans.CheckIn;
import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.callaza.infra.beans.enums.Status;
import br.com.callaza.infra.comboboxmodel.ClienteBoxModel;
import br.com.callaza.infra.comboboxmodel.QuartoBoxModel;
import br.com.callaza.infra.comboboxmodel.TipoQuartoBoxModel;
import br.com.callaza.infra.dao.CheckInDAO;
import br.com.callaza.infra.dao.QuartoDAO;
import br.com.callaza.infra.dao.ReservaDAO;
import br.com.callaza.infra.dao.TipoQuartoDAO;
import br.com.callaza.infra.renderers.BoxCellRenderer;
import br.com.nfce.classes.beans.Cliente;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.classes.biblioteca.BibliotecaComponents;
import br.com.nfce.classes.biblioteca.BibliotecaDatas;
import br.com.nfce.classes.dao.ClienteDAO;
import br.com.nfce.view.gui.PDV;

import java.awt.Component;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Reservation dialog: the client, the room and the stay's dates and values. Saving stores the
 * reservation and its check-in and marks the room occupied.
 */
public class ReservaGUI extends JDialog {

    /**
     * Status code written to the room on save, wrapped in a StatusDisponibilidade that carries
     * only this code.
     */
    private static final int OCUPADO = 2;
    /**
     * One pattern serves to prefill the date fields, to parse them and to label them, so changing
     * it changes all three together.
     */
    private static final String FORMATO_DATA = "dd/MM/yyyy HH:mm";

    private final PDV pdv;
    /**
     * Never null: the constructor uses a new Reserva when none is passed, and salvar overwrites
     * the fields of this same object.
     */
    private final Reserva reserva;
    /**
     * Shared by resetarComboQuarto, which reads rooms, and salvar, which writes the room status.
     */
    private final QuartoDAO quartoDAO = new QuartoDAO();

    /**
     * Clients and room types are read from the database once, when the dialog is built, so rows
     * added later need a new dialog.
     */
    final ClienteBoxModel clienteBoxModel = new ClienteBoxModel(new ClienteDAO().listar());
    final TipoQuartoBoxModel tipoQuartoBoxModel = new TipoQuartoBoxModel(new TipoQuartoDAO().listar());
    final JComboBox<Object> comboCliente = new JComboBox<>(clienteBoxModel);
    final JComboBox<Object> comboTipoQuarto = new JComboBox<>(tipoQuartoBoxModel);
    /**
     * Built without a model; resetarComboQuarto at the end of the constructor gives it its first
     * one.
     */
    final JComboBox<Object> comboQuarto = new JComboBox<>();
    /**
     * Prefilled with now and, in the next field, now plus one day, so a fresh dialog shows one
     * night.
     */
    final JTextField textCheckIn = new JTextField(BibliotecaDatas.format(LocalDateTime.now(), FORMATO_DATA));
    final JTextField textCheckOut = new JTextField(BibliotecaDatas.format(LocalDateTime.now().plusDays(1), FORMATO_DATA));
    /**
     * Uses a decimal comma; this text and the surcharge below are parsed by
     * BibliotecaBigDecimal.stringToBigDecimal in atualizarTotais and in salvar.
     */
    final JTextField textDesconto = new JTextField("0,00");
    final JTextField textAcrescimo = new JTextField("0,00");
    final JLabel labelSubtotal = new JLabel();
    final JLabel labelTotal = new JLabel();
    final JButton botaoSalvar = new JButton("Salvar");

    public ReservaGUI(PDV pdv, boolean modal, Reserva reserva, TipoQuarto tipoQuarto) {
        super(pdv, "Reserva", modal);
        this.pdv = pdv;
        this.reserva = reserva != null ? reserva : new Reserva();

        BoxCellRenderer renderer = new BoxCellRenderer();
        comboCliente.setRenderer(renderer);
        comboTipoQuarto.setRenderer(renderer);
        comboQuarto.setRenderer(renderer);
        // Runs before the action listener is attached, so it does not reload the rooms yet; the
        // resetarComboQuarto call near the end of the constructor does that once.
        comboTipoQuarto.setSelectedItem(tipoQuarto);
        comboTipoQuarto.addActionListener(e -> resetarComboQuarto());
        // A different room has a different tariff, so the subtotal must follow the selection.
        comboQuarto.addActionListener(e -> atualizarTotais());
        // One listener serves all four fields, so every keystroke recomputes; half-typed text
        // fails to parse and atualizarTotais shows "-".
        DocumentListener recalcular = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                atualizarTotais();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                atualizarTotais();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                atualizarTotais();
            }
        };
        for (JTextField campo : new JTextField[]{textCheckIn, textCheckOut, textDesconto, textAcrescimo}) {
            campo.getDocument().addDocumentListener(recalcular);
        }
        botaoSalvar.addActionListener(e -> salvar());

        // Zero rows and two columns lets the grid grow to any number of rows, each with a caption
        // on the left and its component on the right.
        JPanel painel = new JPanel(new GridLayout(0, 2, 8, 8));
        painel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Strings become labels and everything else is added as is; the empty JLabel fills the
        // left cell so the save button lands in the right column.
        Object[] campos = {"Cliente", comboCliente, "Tipo de quarto", comboTipoQuarto, "Quarto", comboQuarto,
            "Check-in (" + FORMATO_DATA + ")", textCheckIn, "Check-out (" + FORMATO_DATA + ")", textCheckOut,
            "Desconto", textDesconto, "Acréscimo", textAcrescimo, "Subtotal", labelSubtotal, "Total", labelTotal, new JLabel(), botaoSalvar};
        for (Object campo : campos) {
            painel.add(campo instanceof String ? new JLabel((String) campo) : (Component) campo);
        }
        setContentPane(painel);
        // Must come after the listeners are attached and the fields exist: it loads the rooms of
        // the preselected type and computes the first totals.
        resetarComboQuarto();
        pack();
        setLocationRelativeTo(pdv);
    }

    /**
     * Reloads the room combo with the available rooms of the chosen type.
     */
    public void resetarComboQuarto() {
        // With no type selected the room list is empty, no room is selected and calcularSubtotal
        // returns zero.
        TipoQuarto tipoQuarto = (TipoQuarto) tipoQuartoBoxModel.getSelectedItem();
        // A new model replaces the old one, so any earlier room choice is dropped; the tests show
        // a QuartoBoxModel starts on its first room, or on none when empty.
        comboQuarto.setModel(new QuartoBoxModel(tipoQuarto != null
                ? quartoDAO.listarPorTipoQuartoDisponiveis(tipoQuarto.getCodigo())
                : new ArrayList<>()));
        atualizarTotais();
    }

    /**
     * JComboBox selects only an item of the current model that is equal to the argument, and
     * Lombok's equals compares every field of Quarto, so a room whose fields differ from the
     * loaded one is not selected.
     */
    public void setarQuartoAoCombo(Quarto quarto) {
        comboQuarto.setSelectedItem(quarto);
        // Called directly as well, because the selection may not change and then no action event
        // recomputes the totals.
        atualizarTotais();
    }

    /**
     * The room's tariff times the nights: calendar days from the check-in date to the check-out
     * date, hours aside, at least one.
     */
    private BigDecimal calcularSubtotal(LocalDateTime checkIn, LocalDateTime checkOut) {
        // With no room the subtotal is zero, so the total becomes just surcharge minus discount.
        Quarto quarto = (Quarto) comboQuarto.getSelectedItem();
        if (quarto == null) {
            return BigDecimal.ZERO;
        }
        // Example: check-in on day 10 at 14:00 and check-out on day 12 at 11:00 give 2 days
        // between the dates, so 2 nights; a same-day stay gives 0, raised to 1, and a check-out
        // before the check-in also gives 1 here, though salvar refuses it.
        long diarias = Math.max(1, ChronoUnit.DAYS.between(checkIn.toLocalDate(), checkOut.toLocalDate()));
        // Example: tariff 150,00 times 2 nights gives 300,00.
        return quarto.getTarifa().multiply(BigDecimal.valueOf(diarias));
    }

    /**
     * Runs on the event thread after every edit; the catch turns unreadable dates or amounts into
     * "-" in both labels instead of letting the exception escape.
     */
    private void atualizarTotais() {
        try {
            // Both dates are parsed before either label changes, so a failure on either leaves
            // both labels to the catch.
            BigDecimal subtotal = calcularSubtotal(lerData(textCheckIn), lerData(textCheckOut));
            labelSubtotal.setText(BibliotecaBigDecimal.bigDecimalToString(subtotal));
            labelTotal.setText(BibliotecaBigDecimal.bigDecimalToString(calcularTotal(subtotal)));
        } catch (DateTimeParseException | NumberFormatException ex) {
            labelSubtotal.setText("-");
            labelTotal.setText("-");
        }
    }

    /**
     * Total is subtotal plus surcharge minus discount; for example 300,00 plus 0,00 minus 10,00
     * gives 290,00.
     */
    private BigDecimal calcularTotal(BigDecimal subtotal) {
        return subtotal.add(BibliotecaBigDecimal.stringToBigDecimal(textAcrescimo.getText()))
                .subtract(BibliotecaBigDecimal.stringToBigDecimal(textDesconto.getText()));
    }

    /**
     * Trimming lets surrounding spaces pass; the rest must match FORMATO_DATA exactly.
     */
    private static LocalDateTime lerData(JTextField campo) {
        return BibliotecaDatas.parseWithTime(campo.getText().trim(), FORMATO_DATA);
    }

    /**
     * Stores the reservation, marks its room occupied, stores and prints the check-in, reloads
     * the rooms and closes. Missing data is alerted and nothing is stored.
     */
    void salvar() {
        // The client comes from its model and the room from the combo; either may be null and is
        // checked after parsing.
        Cliente cliente = (Cliente) clienteBoxModel.getSelectedItem();
        Quarto quarto = (Quarto) comboQuarto.getSelectedItem();
        LocalDateTime dataCheckIn;
        LocalDateTime dataCheckOut;
        BigDecimal desconto;
        BigDecimal acrescimo;
        // All four fields are parsed first, so one alert covers any bad date or amount, and
        // nothing has been written yet when it returns.
        try {
            dataCheckIn = lerData(textCheckIn);
            dataCheckOut = lerData(textCheckOut);
            desconto = BibliotecaBigDecimal.stringToBigDecimal(textDesconto.getText());
            acrescimo = BibliotecaBigDecimal.stringToBigDecimal(textAcrescimo.getText());
        } catch (DateTimeParseException | NumberFormatException ex) {
            BibliotecaComponents.alert(this, "Informe as datas no formato " + FORMATO_DATA + " e os valores em reais.");
            return;
        }
        if (cliente == null || quarto == null) {
            BibliotecaComponents.alert(this, "Selecione o cliente e o quarto da reserva.");
            return;
        }
        // Equal times are refused; a later time on the same day passes and counts as one night
        // through the floor in calcularSubtotal.
        if (!dataCheckOut.isAfter(dataCheckIn)) {
            BibliotecaComponents.alert(this, "A data de check-out deve ser posterior à de check-in.");
            return;
        }

        // Recomputed from the parsed dates instead of read back from the label text.
        BigDecimal subtotal = calcularSubtotal(dataCheckIn, dataCheckOut);
        reserva.setCodigo_cliente(cliente.getCodigo());
        reserva.setNome_cliente(cliente.getNome());
        reserva.setDocumento_cliente(cliente.getDocumento());
        reserva.setTelefone_cliente(cliente.getTelefone());
        // Cash register and shift come from the current PDV session.
        reserva.setCodigo_caixa(pdv.getCaixa());
        reserva.setCodigo_turno(pdv.getTurno());
        reserva.setCodigo_quarto(quarto);
        reserva.setData_check_in(dataCheckIn);
        reserva.setData_check_out(dataCheckOut);
        // Set to ABERTO whatever status a passed-in reservation had.
        reserva.setStatus(Status.ABERTO);
        reserva.setValor_subtotal(subtotal);
        reserva.setValor_descontos(desconto);
        reserva.setValor_acrescimo(acrescimo);
        reserva.setValor_total(calcularTotal(subtotal));

        ReservaDAO reservaDAO = new ReservaDAO();
        // If the insert fails the method stops with no alert of its own and the dialog stays open;
        // the room, check-in and print steps are skipped.
        if (!reservaDAO.inserir(reserva)) {
            return;
        }
        // The generated code must be on the reservation before the check-in below is built from
        // it.
        reserva.setCodigo(reservaDAO.getUltimoCodigo());

        // Changes the room object held by the combo model as well as the database row.
        quarto.setStatus(new StatusDisponibilidade(OCUPADO));
        quartoDAO.alterarStatus(quarto);

        CheckIn checkIn = new CheckIn(reserva, cliente, dataCheckIn);
        new CheckInDAO().inserir(checkIn);
        pdv.getPdvCallazaHelper().imprimir(pdv, checkIn);
        // Reloads the PDV table for this room's type so the room appears occupied; the dialog
        // closes only after that.
        pdv.carregarTabelaQuartos(quarto.getTipoQuarto());
        dispose();
    }
}
