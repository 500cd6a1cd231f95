package br.com.callaza.view.reservas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.callaza.BancoTeste;
import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.enums.Status;
import br.com.callaza.infra.dao.CheckInDAO;
import br.com.callaza.infra.dao.QuartoDAO;
import br.com.callaza.infra.dao.ReservaDAO;
import br.com.nfce.view.gui.PDV;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

class ReservaGUITest extends BancoTeste {

    private ReservaGUI abrir(PDV pdv, String numeroQuarto) {
        Quarto quarto = new QuartoDAO().listarFiltro(numeroQuarto).get(0);
        ReservaGUI gui = new ReservaGUI(pdv, false, null, quarto.getTipoQuarto());
        gui.resetarComboQuarto();
        gui.setarQuartoAoCombo(quarto);
        return gui;
    }

    @Test
    void salvarGuardaAReservaOCheckInEOQuartoOcupadoEImprimeOComprovante() {
        PDV pdv = new PDV();
        ReservaGUI gui = abrir(pdv, "102");
        gui.comboCliente.setSelectedIndex(1);
        gui.textCheckIn.setText("10/01/2027 14:00");
        gui.textCheckOut.setText("12/01/2027 14:00");
        gui.textDesconto.setText("10,00");
        gui.textAcrescimo.setText("5,00");
        assertEquals("300,00", gui.labelSubtotal.getText());
        assertEquals("295,00", gui.labelTotal.getText());

        PrintStream saida = System.out;
        ByteArrayOutputStream impresso = new ByteArrayOutputStream();
        System.setOut(new PrintStream(impresso));
        try {
            gui.botaoSalvar.doClick();
        } finally {
            System.setOut(saida);
        }

        Reserva reserva = new ReservaDAO().get("1");
        assertEquals("102", reserva.getCodigo_quarto().getNumero());
        assertEquals(2, reserva.getCodigo_quarto().getStatus().getCodigo());
        assertEquals("Maria Souza", reserva.getNome_cliente());
        assertEquals(1, reserva.getCodigo_caixa().getCodigo());
        assertEquals(Status.ABERTO, reserva.getStatus());
        assertEquals(LocalDateTime.of(2027, 1, 12, 14, 0), reserva.getData_check_out());
        assertEquals(new BigDecimal("295.00"), reserva.getValor_total());
        assertEquals(reserva, new CheckInDAO().get("1").getCodigo_reserva());
        assertTrue(impresso.toString().contains("nome: Maria Souza"));
        assertTrue(impresso.toString().contains("totalHospedagem: 295.00"));
        assertEquals(3, pdv.getQuartoTableModel().getRowCount());
        assertFalse(gui.isDisplayable());
    }

    @Test
    void checkOutAntesDoCheckInAlertaENaoGuardaNada() {
        ReservaGUI gui = abrir(new PDV(), "101");
        gui.textCheckIn.setText("10/01/2027 14:00");
        gui.textCheckOut.setText("10/01/2027 14:00");
        gui.botaoSalvar.doClick();

        assertTrue(mensagemExibida("check-out deve ser posterior").isPresent());
        assertNull(new ReservaDAO().get("1"));
        assertEquals(1, new QuartoDAO().get("1").getStatus().getCodigo());
    }
}
