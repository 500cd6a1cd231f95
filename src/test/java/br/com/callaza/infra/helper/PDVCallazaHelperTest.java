/*
 * Drives the room side of PDVCallazaHelper through a PDV window, the way its controls call it.
 * Each test then checks the database rows, the printed output and the screen state left behind.
 * ocuparQuarto101 and lancarProdutos build a reservation with posted products. Before posting
 * products the tests set a reservation on the PDV, and before encerrarCheckout they call
 * setQuartoReservado. Amounts are checked both as SQL text from consultar and as BigDecimal, whose
 * equals also compares scale.
 */
package br.com.callaza.infra.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.callaza.BancoTeste;
import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.enums.Status;
import br.com.callaza.infra.dao.CheckOutDAO;
import br.com.callaza.infra.dao.QuartoDAO;
import br.com.callaza.infra.dao.ReservaDAO;
import br.com.nfce.classes.beans.NFCE_ITEM;
import br.com.nfce.classes.beans.TipoPagamento;
import br.com.nfce.classes.beans.enums.StatusModePDV;
import br.com.nfce.classes.dao.CodigoBarrasDAO;
import br.com.nfce.view.gui.PDV;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/**
 * The room actions of the helper on the PDV stand-in, as its window calls them. The seed has water
 * (4,50) under barcode 7891000000011 and in a box of 6 under 17891000000018, and chocolate (8,90)
 * under 7891000000035.
 */
class PDVCallazaHelperTest extends BancoTeste {

    private static final String AGUA = "7891000000011";
    /**
     * Posting this code counts six units per box, so a quantity of 2 becomes 12 units at 4,50
     * each, 54,00.
     */
    private static final String CAIXA_AGUA = "17891000000018";
    private static final String CHOCOLATE = "7891000000035";

    /**
     * JUnit makes a new instance for each test, so every test gets its own PDV and helper, with an
     * empty sale.
     */
    private final PDV pdv = new PDV();
    /**
     * The helper comes from the PDV, so its calls act on the same sale lines, totals and mode that
     * the assertions read back from pdv.
     */
    private final PDVCallazaHelper helper = pdv.getPdvCallazaHelper();

    /**
     * A reservation of room 101 (total 290,00) with the room occupied.
     */
    private Reserva ocuparQuarto101() {
        Reserva reserva = novaReserva(1, Status.ABERTO);
        // Status code 2 marks the room occupied; it is written through QuartoDAO before the
        // reservation is read back by room.
        reserva.getCodigo_quarto().setStatus(new StatusDisponibilidade(2));
        new QuartoDAO().alterarStatus(reserva.getCodigo_quarto());
        return new ReservaDAO().getPorQuarto(1);
    }

    private void lancar(String quantidade, String codigoBarras) {
        // The helper takes the quantity from the PDV, so it is set before each posting; the
        // barcode is looked up in the database first.
        pdv.setQuantidade(quantidade);
        helper.setItemPedidoVenda(pdv, new CodigoBarrasDAO().getCodigoBarrasPorCodigoBarras(codigoBarras));
    }

    /**
     * Posts 2 boxes of water (12 units, 54,00) and one water changed to 3 (13,50) to the
     * reservation; a chocolate is posted and cancelled.
     */
    private void lancarProdutos(Reserva reserva) {
        pdv.setReservaProduto(reserva);
        lancar("1", AGUA);
        lancar("2", CAIXA_AGUA);
        lancar("1", CHOCOLATE);
        // Row 2 is the chocolate, the third line posted; cancelling keeps the line stored but
        // flagged, as the t in the item query shows.
        pdv.getTabela().setRowSelectionInterval(2, 2);
        helper.cancelarItemPedidoVenda(pdv);
        NFCE_ITEM agua = pdv.getItemNFCETableModel().getListAll().get(0);
        // The line is changed in place from 1 to 3 units; its total 13,50 is 3 × 4,50.
        agua.setQuantidade(new BigDecimal("3"));
        agua.setVlr_total(new BigDecimal("13.50"));
        // Setting fields on the item bean leaves the sale total as it was, so the difference 13,50
        // − 4,50 = 9,00 is added before the change is saved.
        pdv.setTotalVenda(new BigDecimal("9.00"), "+");
        helper.alterarItemPedidoVenda(pdv, agua);
        helper.encerrarLancamentoProdutoParaQuarto(pdv, "A");
    }

    private static TipoPagamento pagamento(int codigo, String tipo, String valor) {
        TipoPagamento pagamento = new TipoPagamento();
        pagamento.setCodigo(codigo);
        pagamento.setTipo(tipo);
        pagamento.setValor(new BigDecimal(valor));
        return pagamento;
    }

    private void pagar(TipoPagamento... pagamentos) {
        // The same payment objects go into both lists of the PDV, the room one and the general
        // one.
        pdv.getFormaPagamentosCallaza().addAll(List.of(pagamentos));
        pdv.getFormaPagamentos().addAll(List.of(pagamentos));
    }

    @Test
    void filtroDoQuadroPorTipoEPorNumero() {
        JTextField filtro = pdv.getFiltroQuartos();
        // The empty text comes last, so the loop also checks that the full board comes back after
        // filtering.
        for (String texto : new String[]{"lux", "02", ""}) {
            filtro.setText(texto);
            // setText fires no key event, so a key release is handed straight to every listener of
            // the field, where the filter runs.
            for (KeyListener ouvinte : filtro.getKeyListeners()) {
                ouvinte.keyReleased(new KeyEvent(filtro, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
            }
            // Only the room number labels are compared, and they are sorted, so the order of cards
            // on the board does not matter.
            List<String> numeros = textos(pdv.getGerenciamentoQuartos()).stream().filter(t -> t.startsWith("Número: ")).sorted().collect(Collectors.toList());
            switch (texto) {
                case "lux":
                    // lux matches by room type, giving both rooms of that type.
                    assertEquals(List.of("Número: 201", "Número: 202"), numeros);
                    break;
                case "02":
                    // 02 matches inside the number, not only at its start: 102 and 202.
                    assertEquals(List.of("Número: 102", "Número: 202"), numeros);
                    break;
                default:
                    assertEquals(5, numeros.size());
            }
        }
    }

    @Test
    void lancamentoGravaOPedidoComOsItensELimpaAVenda() throws Exception {
        Reserva reserva = ocuparQuarto101();
        lancarProdutos(reserva);

        // One order row: code 1 for reservation 1, left ABERTO by code A, gross total 67,50; the
        // payment type code is checked as stored.
        assertEquals("1|1|ABERTO|11|67.50", consultar("SELECT CONCAT_WS('|', CODIGO, CODIGO_RESERVA, STATUS_PEDIDO_VENDA, CODIGO_TIPO_PAGAMENTO, VALOR_TOTAL_BRUTO) FROM PEDIDO_VENDA"));
        // Lines come in posting order: the water changed to 3 units, the boxes as 12 units, and
        // the cancelled chocolate, still stored with flag t.
        assertEquals("1:3.000:13.50:f 1:12.000:54.00:f 1:1.000:8.90:t", consultar("SELECT STRING_AGG(CONCAT_WS(':', CODIGO_PEDIDO_VENDA, QUANTIDADE, VALOR_TOTAL_LIQUIDO, CANCELADO), ' ' ORDER BY CODIGO) FROM ITEM_PEDIDO_VENDA"));
        assertTrue(pdv.getItemNFCETableModel().getListAll().isEmpty());
        // After closing, the total is reset to zero of scale 0, which BigDecimal.equals tells
        // apart from 0.00.
        assertEquals(BigDecimal.ZERO, pdv.getTotalVenda());
        assertNull(pdv.getReserva());
    }

    @Test
    void encerramentosPendenteECanceladoCancelamAsLinhasAbertas() throws Exception {
        Reserva reserva = ocuparQuarto101();
        pdv.setReservaProduto(reserva);
        lancar("1", AGUA);
        // P closes the first order as PENDENTE; closing clears the reservation, so it is set again
        // before the next posting.
        helper.encerrarLancamentoProdutoParaQuarto(pdv, "P");
        pdv.setReservaProduto(reserva);
        lancar("1", CHOCOLATE);
        helper.encerrarLancamentoProdutoParaQuarto(pdv, "C");

        // Only the C order gets a cancellation date; in both cases no item line stays open and
        // nothing is listed for the reservation.
        assertEquals("PENDENTE:false CANCELADO:true", consultar("SELECT STRING_AGG(STATUS_PEDIDO_VENDA || ':' || (DATA_CANCELAMENTO IS NOT NULL), ' ' ORDER BY CODIGO) FROM PEDIDO_VENDA"));
        assertEquals("0", consultar("SELECT COUNT(*) FROM ITEM_PEDIDO_VENDA WHERE NOT CANCELADO"));
        assertTrue(pdv.getItemPedidoVendaDAO().getItensFromReserva(reserva.getCodigo()).isEmpty());
    }

    @Test
    void detalhesListamOsProdutosLancadosComOTotal() {
        Reserva reserva = ocuparQuarto101();
        helper.abrirDetalhesQuarto(pdv, reserva);
        // With no order lines yet, the helper only shows a message instead of the table.
        assertTrue(mensagemExibida("não possui itens associados").isPresent());

        lancarProdutos(reserva);
        helper.abrirDetalhesQuarto(pdv, reserva);
        // The dialog is found among all open windows by its title, which carries room number 101
        // and reservation code 1.
        JDialog detalhes = (JDialog) Arrays.stream(Window.getWindows())
                .filter(janela -> janela instanceof JDialog && ((JDialog) janela).getTitle().equals("Detalhes da Quarto/Reserva: - 101 / 1"))
                .findFirst().orElseThrow();
        // The table sits in a scroll pane inside the message container of the option pane that
        // fills the dialog.
        JTable tabela = (JTable) ((JScrollPane) ((Container) ((JOptionPane) detalhes.getContentPane().getComponent(0))
                .getMessage()).getComponent(0)).getViewport().getView();
        // Two rows, because the cancelled chocolate is left out.
        assertEquals(2, tabela.getRowCount());
        // The box line shows 12 units at the unit price 4,50, not 2 boxes at 27,00; values use
        // comma decimals.
        assertEquals(List.of("Água mineral 500ml", "12,00", "4,50", "54,00"),
                List.of(tabela.getValueAt(1, 0), tabela.getValueAt(1, 1), tabela.getValueAt(1, 2), tabela.getValueAt(1, 3)));
        assertTrue(textos(detalhes).contains("Total: R$ 67,50"));
    }

    @Test
    void checkOutGravaOsPagamentosFechaAReservaLiberaOQuartoEImprime() throws Exception {
        // Sets the PIX key setting that the printout embeds; RETURNING gives the update a result
        // row for consultar.
        consultar("UPDATE AJUSTE SET VALOR = 'hotel@callaza.com.br' WHERE CHAVE = 'op.pix.chave.comprovante.callaza' RETURNING 1");
        Reserva reserva = ocuparQuarto101();
        lancarProdutos(reserva);

        helper.setQuartoReservado(pdv, new ReservaDAO().getPorQuarto(1));
        // Loading the reservation of an occupied room switches the PDV into check-out mode and
        // brings its order lines back onto the sale.
        assertEquals(StatusModePDV.CHECK_OUT, pdv.getStatusMode());
        // Only the uncancelled lines come back: 3 waters and 12 from the boxes.
        assertEquals(List.of("3", "12"), pdv.getItemNFCETableModel().getListAll().stream()
                .map(item -> item.getQuantidade().stripTrailingZeros().toPlainString()).collect(Collectors.toList()));
        // The reservation's 290,00 plus 67,50 of products gives 357,50.
        assertEquals(new BigDecimal("357.50"), pdv.getTotalVendaComTarifa());

        // 300,00 + 50,00 + 7,50 = 357,50 pays the bill exactly.
        pagar(pagamento(1, "DINHEIRO", "300.00"), pagamento(3, "CARTÃO DE CRÉDITO", "50.00"), pagamento(5, "CREDIÁRIO", "7.50"));
        String impresso = saidaDe(() -> helper.encerrarCheckout(pdv));

        // Change is the cash above the reservation total, 300,00 − 290,00 = 10,00, although all
        // payments together only match the bill; the crediário amount is in no column.
        assertEquals("357.50|357.50|10.00|300.00|50.00|0.00", consultar("SELECT CONCAT_WS('|', VALOR_SUBTOTAL, VALOR_TOTAL, VALOR_TROCO, VALOR_DINHEIRO, VALOR_CREDITO, VALOR_PIX) FROM CHECK_OUT"));
        assertEquals(Status.FECHADO, new ReservaDAO().get("1").getStatus());
        assertEquals(1, new QuartoDAO().get("1").getStatus().getCodigo());
        assertEquals("FECHADO", consultar("SELECT STATUS_PEDIDO_VENDA FROM PEDIDO_VENDA"));
        // Only cash and credit card reach the cash closing; payment type 5 does not.
        assertEquals("1:300.00 3:50.00", consultar("SELECT STRING_AGG(CODIGO_TIPO_PAGAMENTO || ':' || SUBTOTAL, ' ' ORDER BY CODIGO_TIPO_PAGAMENTO) FROM FECHAMENTO"));
        assertTrue(impresso.contains("totalConsumido: 67.50"));
        assertTrue(impresso.contains("observacao=Água mineral 500ml, codigo_nfe=0)"));
        assertTrue(impresso.contains("CREDIÁRIO - R$: 7,50"));
        // The PIX text must hold the key set above and the amount 357.50, and end in four
        // uppercase hex characters before a line break.
        assertTrue(impresso.matches("(?s).*pixCorrespondente: 000201\\S*0120hotel@callaza.com.br\\S*5406357.50[^\\n]*6304[0-9A-F]{4}\n.*"));
        assertTrue(pdv.getItemNFCETableModel().getListAll().isEmpty());
        // After check-out the sale is cleared and the PDV is back to a free register.
        assertEquals(StatusModePDV.CAIXA_LIVRE, pdv.getStatusMode());
        assertNull(pdv.getReserva());
    }

    @Test
    void trocoSoAcimaDoTotalDaReservaESemPagamentosTudoEmDinheiro() throws Exception {
        helper.setQuartoReservado(pdv, ocuparQuarto101());
        // 200,00 + 90,00 = 290,00 pays the reservation exactly; the cash stays below its total, so
        // there is no change.
        pagar(pagamento(1, "DINHEIRO", "200.00"), pagamento(17, "PIX", "90.00"));
        helper.encerrarCheckout(pdv);
        assertEquals("0.00|200.00|90.00", consultar("SELECT CONCAT_WS('|', VALOR_TROCO, VALOR_DINHEIRO, VALOR_PIX) FROM CHECK_OUT"));

        Reserva outra = novaReserva(4, Status.ABERTO);
        helper.setQuartoReservado(pdv, outra);
        // No payments are added, and a 10,00 discount brings the total from 290,00 to 280,00.
        pdv.setTotalVendaDesconto(new BigDecimal("10.00"));
        helper.encerrarCheckout(pdv);
        // With no payments, the cash column takes the 290,00 subtotal, not the discounted total.
        assertEquals(new BigDecimal("290.00"), new CheckOutDAO().getTotalizadoresByReserva(outra.getCodigo()).getValor_dinheiro());
        assertEquals("290.00|280.00", consultar("SELECT CONCAT_WS('|', VALOR_SUBTOTAL, VALOR_TOTAL) FROM CHECK_OUT WHERE CODIGO_RESERVA = " + outra.getCodigo()));
        // The cash closing adds up both check-outs: 200,00 + 290,00.
        assertEquals("490.00", consultar("SELECT SUBTOTAL FROM FECHAMENTO WHERE CODIGO_TIPO_PAGAMENTO = 1"));
    }

    @Test
    void checkOutNaoGravadoNaoSomaOsPagamentosAoFechamento() throws Exception {
        // A CHECK_OUT row with code 1 already exists, so the first close-out is not stored and
        // nothing reaches the cash closing.
        consultar("INSERT INTO CHECK_OUT (CODIGO) VALUES (1) RETURNING 1");
        helper.setQuartoReservado(pdv, ocuparQuarto101());
        pagar(pagamento(1, "DINHEIRO", "290.00"));
        helper.encerrarCheckout(pdv);
        assertEquals("0.00", consultar("SELECT SUBTOTAL FROM FECHAMENTO WHERE CODIGO_TIPO_PAGAMENTO = 1"));
        // The reservation and payments are still on the PDV after the failed save, so a second
        // call stores them and adds 290,00.
        helper.encerrarCheckout(pdv);
        assertEquals("290.00", consultar("SELECT SUBTOTAL FROM FECHAMENTO WHERE CODIGO_TIPO_PAGAMENTO = 1"));
    }

    @Test
    void guardasAlertamEmVezDeAgir() {
        // Room 3 is in maintenance, so selecting it only shows a message.
        helper.selecionar(pdv, new QuartoDAO().get("3"));
        assertTrue(mensagemExibida("Ação não pode ser executada: Manutenção").isPresent());

        // Null reservations are ignored: no details dialog and no switch to check-out mode.
        helper.abrirDetalhesQuarto(pdv, null);
        helper.setQuartoReservado(pdv, null);
        assertEquals(StatusModePDV.CAIXA_LIVRE, pdv.getStatusMode());
        // With no reservation set, closing the check-out only shows a message.
        helper.encerrarCheckout(pdv);
        assertTrue(mensagemExibida("Reserva não encontrada").isPresent());

        Reserva reserva = ocuparQuarto101();
        pdv.setReservaProduto(reserva);
        lancar("1", AGUA);
        // With a line on the sale, the PDV is not a free register, so selecting another room is
        // refused.
        helper.selecionar(pdv, new QuartoDAO().get("2"));
        assertTrue(mensagemExibida("diferente de CAIXA LIVRE").isPresent());
        helper.setQuartoReservado(pdv, reserva);
        assertTrue(mensagemExibida("há itens no caixa").isPresent());

        pdv.getTabela().setRowSelectionInterval(0, 0);
        // Cancelling the only line takes 4,50 off the total, leaving 0.00 with scale 2.
        helper.cancelarItemPedidoVenda(pdv);
        // A cancelled line can't be changed, and the total stays at 0.00.
        helper.alterarItemPedidoVenda(pdv, pdv.getItemNFCETableModel().getListAll().get(0));
        assertTrue(mensagemExibida("cancelado e não pode ser alterado").isPresent());
        assertEquals(BigDecimal.ZERO.setScale(2), pdv.getTotalVenda());
    }
}
