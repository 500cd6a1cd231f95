/*
 * Runs the reservation dialog the way users reach it: a room is picked on the PDV room board, then
 * fields are filled and Salvar is clicked on the Swing event thread. The first test checks what
 * saving stores (reservation, check-in, occupied room), the printed receipt, the refreshed board
 * and room model, and that the dialog is closed. The second checks that a stay whose check-out is
 * not after check-in is refused and nothing is stored.
 */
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

import java.awt.Window;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ReservaGUITest extends BancoTeste {

    /**
     * Clicks the room on the board as the program does and waits for the reservation dialog.
     */
    private static ReservaGUI abrirPeloQuadro(PDV pdv, String numeroQuarto) throws InterruptedException {
        // The room is looked up through the number filter, taking the first match.
        Quarto quarto = new QuartoDAO().listarFiltro(numeroQuarto).get(0);
        // invokeLater leaves the test thread free to poll while the helper opens the dialog on the
        // event thread.
        SwingUtilities.invokeLater(() -> pdv.getPdvCallazaHelper().selecionar(pdv, quarto));
        // Polls every 50 ms, at most 100 times (about 5 seconds), for a visible ReservaGUI among
        // all windows, then fails.
        for (int tentativa = 0; tentativa < 100; tentativa++) {
            Thread.sleep(50);
            for (Window janela : Window.getWindows()) {
                if (janela instanceof ReservaGUI && janela.isVisible()) {
                    return (ReservaGUI) janela;
                }
            }
        }
        throw new AssertionError("ReservaGUI não abriu");
    }

    private static String statusNoQuadro(PDV pdv, String numeroQuarto) {
        List<String> textos = textos(pdv.getGerenciamentoQuartos());
        // The status text is two entries after the room's number label on the board; a number that
        // is not shown gives indexOf −1, so entry 1 is read.
        return textos.get(textos.indexOf("Número: " + numeroQuarto) + 2);
    }

    @Test
    void salvarGuardaAReservaOCheckInEOQuartoOcupadoEImprimeOComprovante() throws Exception {
        PDV pdv = new PDV();
        ReservaGUI gui = abrirPeloQuadro(pdv, "102");
        // Opening from the board preselects that room in the combo.
        assertEquals("102", ((Quarto) gui.comboQuarto.getSelectedItem()).getNumero());
        assertEquals("Status: Disponível", statusNoQuadro(pdv, "102"));
        // invokeAndWait runs the changes on the event thread and waits for them to finish before
        // the label checks.
        SwingUtilities.invokeAndWait(() -> {
            gui.comboCliente.setSelectedIndex(1);
            gui.textCheckIn.setText("10/01/2027 14:00");
            gui.textCheckOut.setText("12/01/2027 12:00");
            gui.textDesconto.setText("10,00");
            gui.textAcrescimo.setText("5,00");
        });
        assertEquals("300,00", gui.labelSubtotal.getText());
        // Total = subtotal 300,00 − discount 10,00 + surcharge 5,00 = 295,00.
        assertEquals("295,00", gui.labelTotal.getText());

        String impresso = saidaDe(() -> {
            try {
                // Checked exceptions of invokeAndWait are rethrown unchecked, so a failed click
                // still fails the test.
                SwingUtilities.invokeAndWait(gui.botaoSalvar::doClick);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // Saving created reservation code 1 with the room, client, register 1, check-out time and
        // both totals as entered.
        Reserva reserva = new ReservaDAO().get("1");
        assertEquals("102", reserva.getCodigo_quarto().getNumero());
        assertEquals(2, reserva.getCodigo_quarto().getStatus().getCodigo());
        assertEquals("Maria Souza", reserva.getNome_cliente());
        assertEquals(1, reserva.getCodigo_caixa().getCodigo());
        assertEquals(Status.ABERTO, reserva.getStatus());
        assertEquals(LocalDateTime.of(2027, 1, 12, 12, 0), reserva.getData_check_out());
        assertEquals(new BigDecimal("300.00"), reserva.getValor_subtotal());
        assertEquals(new BigDecimal("295.00"), reserva.getValor_total());
        // Check-in record 1 points to the same reservation, compared by equals.
        assertEquals(reserva, new CheckInDAO().get("1").getCodigo_reserva());
        assertTrue(impresso.contains("nome: Maria Souza"));
        assertTrue(impresso.contains("totalHospedagem: 295.00"));
        // The board and the PDV room model both show the room as occupied after saving.
        assertEquals("Status: Ocupado", statusNoQuadro(pdv, "102"));
        assertEquals("Ocupado", pdv.getQuartoTableModel().getList().stream().filter(q -> q.getNumero().equals("102")).findFirst().get().getStatus().getNome());
        // Saving disposes the dialog, so it is no longer displayable.
        assertFalse(gui.isDisplayable());
    }

    @Test
    void checkOutAntesDoCheckInAlertaENaoGuardaNada() {
        PDV pdv = new PDV();
        Quarto quarto = new QuartoDAO().get("1");
        // Built directly, not from the board, with the room's type; the room is then put in the
        // combo.
        ReservaGUI gui = new ReservaGUI(pdv, false, null, quarto.getTipoQuarto());
        gui.setarQuartoAoCombo(quarto);
        gui.textCheckIn.setText("10/01/2027 14:00");
        // A check-out equal to the check-in is refused because it is not later.
        gui.textCheckOut.setText("10/01/2027 14:00");
        gui.botaoSalvar.doClick();

        assertTrue(mensagemExibida("check-out deve ser posterior").isPresent());
        // Nothing is written: there is no reservation 1, and room 1 keeps status code 1.
        assertNull(new ReservaDAO().get("1"));
        assertEquals(1, new QuartoDAO().get("1").getStatus().getCodigo());
    }
}
