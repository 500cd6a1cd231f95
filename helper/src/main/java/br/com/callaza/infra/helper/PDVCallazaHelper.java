/*
 * Runs the hotel side of the point-of-sale screen. Plain sale-item operations are handed to
 * PDVPedidoVendaHelper. Room clicks are handled, and a reservation's stored items are loaded into
 * the sale for check-out. The check-out is saved with its payment breakdown, and check-in and
 * check-out receipts are printed. A click goes through selecionar, which opens the reservation
 * form for an available room or offers actions for an occupied one; choosing Check-Out runs
 * setQuartoReservado, which sets the PDV's reservation and replays its items. encerrarCheckout
 * then needs that reservation in place, and registrarCheckout prints the receipt before clearing
 * the sale. All shared state sits on the PDV: current reservation, sale table, payment lists,
 * shift, cash register and DAOs.
 */
package br.com.callaza.infra.helper;

import br.com.callaza.infra.beans.CheckIn;
import br.com.callaza.infra.beans.CheckOut;
import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.enums.Status;
import br.com.callaza.view.reservas.ReservaGUI;
import br.com.nfce.classes.beans.CodigoBarras;
import br.com.nfce.classes.beans.ItemPedidoVenda;
import br.com.nfce.classes.beans.NFCE_ITEM;
import br.com.nfce.classes.beans.Produto;
import br.com.nfce.classes.beans.TipoPagamento;
import br.com.nfce.classes.beans.dto.ItemPedidoVendaDTO;
import br.com.nfce.classes.beans.enums.BibliotecaImpressaoType;
import br.com.nfce.classes.beans.enums.StatusModePDV;
import br.com.nfce.classes.biblioteca.Biblioteca;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.classes.biblioteca.BibliotecaComponents;
import br.com.nfce.classes.biblioteca.BibliotecaImpressao;
import br.com.nfce.classes.biblioteca.BibliotecaPIX;
import br.com.nfce.classes.custom.CustomTable;
import br.com.nfce.classes.helpers.PDVPedidoVendaHelper;
import br.com.nfce.view.gui.PDV;

import java.awt.HeadlessException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class PDVCallazaHelper {
    /**
     * Payment type codes, matched against getCodigo() of each entry in the PDV's Callaza payment
     * list and passed as the type to the shift subtotal update.
     */
    private static final int SEM_PAGAMENTO = 11;
    private static final int PIX = 17;
    private static final int DEBITO = 4;
    private static final int CREDITO = 3;
    private static final int DINHEIRO = 1;
    private static final int CREDIARIO = 5;
    /**
     * Room status codes, compared with the code of a room's StatusDisponibilidade; DISPONIVEL is
     * also written back to the room on check-out.
     */
    private static final int DISPONIVEL = 1;
    private static final int OCUPADO = 2;
    /**
     * Operator handed to atualizarSubtotalFechamento to add amounts; the literal "-" is passed to
     * take them back.
     */
    private static final String SOMAR = "+";
    /**
     * One delegate per instance; the three pass-through methods below and the product-launch close
     * all go through it.
     */
    private final PDVPedidoVendaHelper pdvPedidoVendaHelper;

    public PDVCallazaHelper() {
        pdvPedidoVendaHelper = new PDVPedidoVendaHelper();
    }

    public void cancelarItemPedidoVenda(PDV pdv) {
        pdvPedidoVendaHelper.cancelarItemPedidoVenda(pdv);
    }

    public void alterarItemPedidoVenda(PDV pdv, NFCE_ITEM item) {
        pdvPedidoVendaHelper.alterarItemPedidoVenda(pdv, item);
    }

    public void setItemPedidoVenda(PDV pdv, CodigoBarras codigoBarras) {
        pdvPedidoVendaHelper.setItemPedidoVenda(pdv, codigoBarras);
    }

    /**
     * Closes product launching for a room. It refuses when no reservation is set on the PDV.
     */
    public void encerrarLancamentoProdutoParaQuarto(PDV pdv, String status) {
        if (pdv.getReserva() == null) {
            BibliotecaComponents.alert(pdv, "Não é possível realizar o check-out\n" +
                    "Reserva não encontrada");
            return;
        }

        if (!pdvPedidoVendaHelper.encerrarLancamentoProduto(pdv, status)) {
            return;
        }

        // The reservation is cleared only after the delegate reports success, so on failure the
        // reservation and the sale items stay on screen.
        pdv.setReserva(null);
        pdv.limparVenda();
    }

    public void cancelarItemVendaPendenteCancelada(PDV pdv) {
        pdvPedidoVendaHelper.cancelarItemVendaPendenteCancelada(pdv);
    }

    /**
     * The guard is needed because registrarCheckout reads pdv.getReserva() without checks, both
     * for the check-out record and for the room and reservation updates.
     */
    public void encerrarCheckout(PDV pdv) {
        if (pdv.getReserva() == null) {
            BibliotecaComponents.alert(pdv, "Não é possível realizar o check-out\n" +
                    "Reserva não encontrada");
            return;
        }

        registrarCheckout(pdv);
    }

    /**
     * Builds and persists the check-out, then closes the reservation, frees the room and closes
     * the order. Payment totals are added to the shift subtotal before the insert and taken back
     * if it fails; a later failed update still leaves those amounts counted.
     */
    public void registrarCheckout(PDV pdv) {
        CheckOut checkOut = new CheckOut();
        checkOut.setCodigo_reserva(pdv.getReserva());
        checkOut.setCodigo_cliente(pdv.getCliente());
        checkOut.setData_check_out(LocalDateTime.now());
        checkOut.setValor_acrescimo(pdv.getTotalVendaAcrescimo());
        checkOut.setValor_descontos(pdv.getTotalVendaDesconto());
        // Total is tariff total plus surcharge minus discount, while valor_subtotal keeps the
        // plain tariff total; e.g. 300 + 20 - 10 gives a total of 310 and a subtotal of 300.
        checkOut.setValor_total(pdv.getTotalVendaComTarifa().add(pdv.getTotalVendaAcrescimo()).subtract(pdv.getTotalVendaDesconto()));
        checkOut.setValor_subtotal(pdv.getTotalVendaComTarifa());
        // Every per-type amount starts at zero, so types missing from the payment list are saved
        // as zero; the next call overwrites only the types actually used.
        checkOut.setValor_troco(BigDecimal.ZERO);
        checkOut.setValor_credito(BigDecimal.ZERO);
        checkOut.setValor_debito(BigDecimal.ZERO);
        checkOut.setValor_dinheiro(BigDecimal.ZERO);
        checkOut.setValor_pix(BigDecimal.ZERO);

        registrarFormasPagamentoReserva(pdv, checkOut, SOMAR);

        // On a failed insert the same payment pass runs with "-". It rewrites the per-type fields
        // with the same values and only reverses the shift subtotal.
        if (!pdv.getCheckOutDAO().inserir(checkOut)) {
            registrarFormasPagamentoReserva(pdv, checkOut, "-");
            return;
        }

        // The room object held by the reservation is marked available in memory here; it is
        // persisted by alterarStatus below.
        pdv.getReserva().getCodigo_quarto().setStatus(new StatusDisponibilidade(DISPONIVEL));
        pdv.getReserva().setStatus(Status.FECHADO);
        pdv.getReserva().setCodigo_turno(pdv.getTurno());
        pdv.getReserva().setCodigo_caixa(pdv.getCaixa());

        // The three writes short-circuit in order. If the reservation update fails, the room
        // status and order are not written. No success message, print or clearing follows, and the
        // PDV keeps its reservation.
        if (pdv.getReservaDAO().alterar(pdv.getReserva())
                && pdv.getQuartoDAO().alterarStatus(pdv.getReserva().getCodigo_quarto())
                && pdv.getPedidoVendaDAO().fecharPedido(pdv.getReserva())) {

            BibliotecaComponents.info(pdv, "Check-out realizado com sucesso!");
            pdv.carregarTabelaQuartos(pdv.getReserva().getCodigo_quarto().getTipoQuarto());
            // Printing must come before limparVenda, because imprimir reads the sale table and
            // payment list from the PDV; the reservation itself reaches it through checkOut.
            imprimir(pdv, checkOut);
            pdv.limparVenda();
            pdv.setReserva(null);
        }
    }

    /**
     * Fills the per-type payment amounts on the check-out and adds each one to the shift's closing
     * subtotal, or takes it back with the operator "-".
     */
    private void registrarFormasPagamentoReserva(PDV pdv, CheckOut checkOut, String operacao) {
        // With no Callaza payments, the reservation's own valor_total is booked as cash. That is
        // the reservation figure, not the check-out total with surcharge and discount: a 300
        // reservation with a 310 check-out total books 300.
        if (pdv.getFormaPagamentosCallaza().isEmpty()){
            checkOut.setValor_dinheiro(checkOut.getCodigo_reserva().getValor_total());
            pdv.getFechamentoDAO().atualizarSubtotalFechamento(
                    checkOut.getCodigo_reserva().getValor_total(),
                    operacao,
                    pdv.getCaixa().getCodigo_ponto_venda().getCodigo_ponto_venda(),
                    pdv.getTurno().getCodigo_turno(),
                    DINHEIRO,
                    pdv.getUsuario().getCodigo()
            );
            return;
        }

        // Each entry overwrites the field for its type, so two entries of the same type leave the
        // last value on the check-out, while both are added to the subtotal.
        pdv.getFormaPagamentosCallaza().forEach(formaPagamento -> {
            // Codes other than these four set no check-out field but still reach the subtotal
            // update below.
            switch (formaPagamento.getCodigo()) {
                case DINHEIRO -> {
                    checkOut.setValor_dinheiro(formaPagamento.getValor());
                    // Change is the cash above the reservation total, counted only when strictly
                    // greater; e.g. 350 cash on a 300 reservation sets troco to 50.
                    if (formaPagamento.getValor().compareTo(checkOut.getCodigo_reserva().getValor_total()) == 1)
                        checkOut.setValor_troco(formaPagamento.getValor().subtract(checkOut.getCodigo_reserva().getValor_total()));
                }
                case CREDITO -> {
                    checkOut.setValor_credito(formaPagamento.getValor());
                }
                case DEBITO -> {
                    checkOut.setValor_debito(formaPagamento.getValor());
                }
                case PIX -> {
                    checkOut.setValor_pix(formaPagamento.getValor());
                }
            }

            // Crediário entries never touch the shift subtotal. Every other code is looked up as a
            // TipoPagamento by its string form, and that record's codigo is used.
            if (formaPagamento.getCodigo() != CREDIARIO) {
                TipoPagamento tipoPagamento = pdv.getTipoPagamentoDAO().get(String.valueOf(formaPagamento.getCodigo()));
                pdv.getFechamentoDAO().atualizarSubtotalFechamento(
                        formaPagamento.getValor(),
                        operacao,
                        pdv.getCaixa().getCodigo_ponto_venda().getCodigo_ponto_venda(),
                        pdv.getTurno().getCodigo_turno(),
                        tipoPagamento.getCodigo(),
                        pdv.getUsuario().getCodigo()
                );
            }
        });
    }

    /**
     * Works only in CAIXA_LIVRE mode with an empty sale table. An available room opens ReservaGUI
     * with that room preselected in its combo; any other status goes to selecionarAcao.
     */
    public void selecionar(PDV pdv, Quarto quarto) throws HeadlessException {
        if (!pdv.getItemNFCETableModel().getListAll().isEmpty() || pdv.getStatusMode() != StatusModePDV.CAIXA_LIVRE) {
            BibliotecaComponents.alert(pdv,
                    "Não é possível realizar operação quando o modo é diferente de CAIXA LIVRE\n" +
                            "Se desejar realizar alguma operação do callaza cancele a operação atual");

            return;
        }

        if (quarto.getStatus().getCodigo() == DISPONIVEL) {
            ReservaGUI reservaGUI = new ReservaGUI(pdv, true, null, quarto.getTipoQuarto());
            reservaGUI.resetarComboQuarto();
            reservaGUI.setarQuartoAoCombo(quarto);
            reservaGUI.setVisible(true);

            return;
        }

        selecionarAcao(pdv, quarto);
    }

    /**
     * Only occupied rooms get the option dialog; any other status reaching here shows an alert
     * with the status name.
     */
    private void selecionarAcao(PDV pdv, Quarto quarto) throws HeadlessException {
        if (quarto.getStatus().getCodigo() == OCUPADO) {
            String[] opcoes = new String[]{"Check-Out", "Lançar Produtos", "Detalhes", "Cancelar"};
            int resposta = JOptionPane.showOptionDialog(pdv,
                    "Escolha uma das opções",
                    "O que você deseja realizar?",
                    JOptionPane.DEFAULT_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    opcoes,
                    opcoes[0]);

            // Dialog index 0 is check-out, 1 product launch and 2 details. Cancelar (3) or closing
            // the dialog falls to default and does nothing. Each branch fetches the reservation by
            // room code itself.
            switch (resposta) {
                case 0 -> {
                    Reserva reservaCheckout = pdv.getReservaDAO().getPorQuarto(quarto.getCodigo());
                    setQuartoReservado(pdv, reservaCheckout);
                }
                case 1 -> {
                    Reserva reservaProdutos = pdv.getReservaDAO().getPorQuarto(quarto.getCodigo());
                    pdv.setReservaProduto(reservaProdutos);
                }
                case 2 -> {
                    Reserva reservaDetalhes = pdv.getReservaDAO().getPorQuarto(quarto.getCodigo());
                    abrirDetalhesQuarto(pdv, reservaDetalhes);
                }
                default -> {
                }
            }

            return;
        }

        BibliotecaComponents.alert(pdv, "Ação não pode ser executada: " + quarto.getStatus().getNome());
    }

    /**
     * Shows the reservation's launched items in a table. Each row is priced at the product's
     * current sale price times the stored quantity; e.g. quantity 2 at 15.50 gives 31.00.
     */
    public void abrirDetalhesQuarto(PDV pdv, Reserva reserva) {
        // An occupied room whose reservation lookup came back empty ends here with a hint to check
        // the room record.
        if (!Biblioteca.verifica(reserva).isPresent()) {
            BibliotecaComponents.alert(pdv,
                    "O quarto está com status ocupado mas não possui reserva.\n" +
                            "Verifique o status do quarto em seu cadastro.");
            return;
        }

        List<ItemPedidoVenda> itensFromReserva = pdv.getItemPedidoVendaDAO().getItensFromReserva(reserva.getCodigo());
        if (itensFromReserva.isEmpty()) {
            BibliotecaComponents.alert(pdv, "O quarto está com status ocupado mas não possui itens associados.");
            return;
        }

        List<ItemPedidoVendaDTO> itens = itensFromReserva.stream().map(item -> {
            ItemPedidoVendaDTO itemPedidoVendaDTO = new ItemPedidoVendaDTO();

            Produto produto = item.getCodigo_barras().getProduto();
            itemPedidoVendaDTO.setDescricao(produto.getDescricao());
            itemPedidoVendaDTO.setQuantidade(item.getQuantidade());
            itemPedidoVendaDTO.setValor_unitario(produto.getPreco_venda());
            itemPedidoVendaDTO.setValor_total_liquido(item.getQuantidade().multiply(produto.getPreco_venda()));

            return itemPedidoVendaDTO;
        }).collect(Collectors.toList());

        // colunas and atributos pair by position, so both arrays must keep the same length and
        // order.
        String[] colunas = new String[]{"Descrição", "Quantidade", "Valor unitário", "Valor total"};
        String[] atributos = new String[]{"descricao", "quantidade", "valor_unitario", "valor_total_liquido"};

        new CustomTable(pdv, "Detalhes da Quarto/Reserva: - "
                + reserva.getCodigo_quarto().getNumero()
                + " / "
                + reserva.getCodigo(),
                itens, colunas, atributos, "valor_total_liquido").setVisible(true);
    }

    /**
     * Puts the PDV into check-out mode for the given reservation and replays its stored items into
     * the sale table. It is refused while the table already holds items.
     */
    public void setQuartoReservado(PDV pdv, Reserva reserva) {
        if (!pdv.getItemNFCETableModel().getListAll().isEmpty()) {
            BibliotecaComponents.alert(pdv,
                    "Não é possível realizar reserva quando há itens no caixa\n" +
                            "Se desejar reservar o quarto finalize ou cancele venda em aberto");
            return;
        }

        if (!Biblioteca.verifica(reserva).isPresent()) {
            BibliotecaComponents.alert(pdv,
                    "O quarto está com status ocupado mas não possui reserva.\n" +
                            "Verifique o status do quarto em seu cadastro.");
            return;
        }

        // The reservation is set before the items are added, so it is already in place when the
        // items are replayed.
        pdv.setReserva(reserva);
        pdv.changeLabelFromStatusMode(StatusModePDV.CHECK_OUT);
        pdv.limparInformeProdutos();

        List<ItemPedidoVenda> itensFromReserva = pdv.getItemPedidoVendaDAO().getItensFromReserva(reserva.getCodigo());
        itensFromReserva.forEach(itemLancamento -> {
            // Stored quantities are in base units; dividing by the barcode multiplier gives
            // package count, e.g. 12 with multiplier 6 gives 2. The divide has no rounding mode,
            // so a non-terminating quotient such as 1 divided by 3 throws ArithmeticException.
            BigDecimal quantidadeLancamento = itemLancamento.getQuantidade()
                    .divide(BibliotecaBigDecimal.stringToBigDecimal(itemLancamento.getCodigo_barras().getMultiplicador()));

            // A quantity with zero fraction is written without decimals, e.g. "2". Otherwise three
            // decimals rounded up are used: 2.5 becomes "2.500" and 1.2345 becomes "1.235".
            pdv.setQuantidade(BibliotecaBigDecimal.isFracaoIgualZero(quantidadeLancamento) ?
                    quantidadeLancamento.setScale(0, RoundingMode.HALF_UP).toString() :
                    quantidadeLancamento.setScale(3, RoundingMode.UP).toString());

            // Unit value is the product price times the multiplier, e.g. 4.00 × 6 = 24.00 per
            // package. Two packages then total 48.00, the same as 12 units at 4.00.
            pdv.setValorProduto(BibliotecaBigDecimal.bigDecimalToString(
                    itemLancamento
                            .getCodigo_barras()
                            .getProduto()
                            .getPreco_venda()
                            .multiply(BibliotecaBigDecimal.stringToBigDecimal(itemLancamento.getCodigo_barras().getMultiplicador()))
            ));

            // Quantity and value are set first, then the item is added, one item at a time.
            pdv.setItemVendaPDVLivre(itemLancamento.getCodigo_barras());
        });

        // Recomputes the tariff-inclusive total once all items are in; registrarCheckout later
        // reads getTotalVendaComTarifa.
        pdv.atualizarTotalVendaComTarifa();
    }

    /**
     * Prints the check-in receipt on the same Reserva report as check-out, with isCheckIn true.
     * Payment appears as pending: nothing paid, and the full reservation value remaining.
     */
    public void imprimir(PDV pdv, CheckIn checkInReserva) {
        Map<String, Object> parametros = new HashMap<>();
        String chavePix = pdv.getAjusteDAO().getStringValue("op.pix.chave.comprovante.callaza");
        String beneficiario = pdv.getAjusteDAO().getStringValue("op.pix.nome.comprovante.callaza");
        String visualizacao = pdv.getAjusteDAO().getStringValue("op.visualizacao.comprovante.callaza");
        // A QR payload is built only when a PIX key is set; otherwise it is an empty string and
        // the PIX contact text is empty too. The merchant name is cut to its first 25 characters,
        // and the amount is the reservation total.
        String qrcode = chavePix.isEmpty() ? "" : new BibliotecaPIX()
                .setPixKey(chavePix)
                .setDescription("")
                .setMerchantName(pdv.getEmpresaPrincipal().getRazao_social().length() > 25
                        ? pdv.getEmpresaPrincipal().getRazao_social().substring(0, 25)
                        : pdv.getEmpresaPrincipal().getRazao_social())
                .setMerchantCity(pdv.getEmpresaPrincipal().getCidadeIbge().getNome())
                .setAmount(checkInReserva.getCodigo_reserva().getValor_total())
                .setTxid("HlojA1550")
                .getPayload();

        parametros.put("codigo", checkInReserva.getCodigo_reserva().getCodigo());
        parametros.put("nome", checkInReserva.getCodigo_cliente().getNome());
        parametros.put("quarto", checkInReserva.getCodigo_reserva().getCodigo_quarto().getNumero());
        // Reservation dates are LocalDateTime; they are converted to Date in the system default
        // zone for the report.
        parametros.put("checkIn", Date.from(checkInReserva.getCodigo_reserva().getData_check_in().atZone(ZoneId.systemDefault()).toInstant()));
        parametros.put("checkOut", Date.from(checkInReserva.getCodigo_reserva().getData_check_out().atZone(ZoneId.systemDefault()).toInstant()));
        parametros.put("pagamentoTipo", "PAGAMENTO PENDENTE");
        parametros.put("pagamentoDataHora", new Date());
        parametros.put("totalConsumido", BigDecimal.ZERO);
        parametros.put("taxas", BigDecimal.ZERO);
        parametros.put("servicos", BigDecimal.ZERO);
        parametros.put("totalHospedagem", checkInReserva.getCodigo_reserva().getValor_total());
        parametros.put("pagamentos", BigDecimal.ZERO);
        parametros.put("restaPagar", checkInReserva.getCodigo_reserva().getValor_total());
        parametros.put("pixContato", chavePix.isEmpty() ? "" : getPIXFormatado(chavePix, beneficiario));
        parametros.put("pixBeneficiario", "");
        parametros.put("pixDescricao", "Pagamento de Hospedagem");
        parametros.put("pixCorrespondente", qrcode);
        parametros.put("isCheckIn", true);

        // The report path is built from the working directory with backslash separators. The
        // visualization setting must equal a BibliotecaImpressaoType constant name, or valueOf
        // throws IllegalArgumentException.
        String arquivo = System.getProperty("user.dir") + "\\nfce\\jasper\\hoteleiro\\Reserva.jasper";
        BibliotecaImpressao.impressaoRelatorio(arquivo, parametros, BibliotecaImpressaoType.valueOf(visualizacao));
    }

    /**
     * Prints the check-out receipt on the Reserva report with isCheckIn false. Payments paid equal
     * the check-out total, and the amount remaining is zero. The QR amount is the check-out total,
     * so it includes surcharge and discount.
     */
    public void imprimir(PDV pdv, CheckOut checkOutReserva) {
        Map<String, Object> parametros = new HashMap<>();
        String chavePix = pdv.getAjusteDAO().getStringValue("op.pix.chave.comprovante.callaza");
        String beneficiario = pdv.getAjusteDAO().getStringValue("op.pix.nome.comprovante.callaza");
        String visualizacao = pdv.getAjusteDAO().getStringValue("op.visualizacao.comprovante.callaza");
        String qrcode = chavePix.isEmpty() ? "" : new BibliotecaPIX()
                .setPixKey(chavePix)
                .setDescription("")
                .setMerchantName(pdv.getEmpresaPrincipal().getRazao_social().length() > 25
                        ? pdv.getEmpresaPrincipal().getRazao_social().substring(0, 25)
                        : pdv.getEmpresaPrincipal().getRazao_social())
                .setMerchantCity(pdv.getEmpresaPrincipal().getCidadeIbge().getNome())
                .setAmount(checkOutReserva.getValor_total())
                .setTxid("HlojA1550")
                .getPayload();

        parametros.put("codigo", checkOutReserva.getCodigo_reserva().getCodigo());
        parametros.put("nome", checkOutReserva.getCodigo_cliente().getNome());
        parametros.put("quarto", checkOutReserva.getCodigo_reserva().getCodigo_quarto().getNumero());
        parametros.put("checkIn", Date.from(checkOutReserva.getCodigo_reserva().getData_check_in().atZone(ZoneId.systemDefault()).toInstant()));
        parametros.put("checkOut", Date.from(checkOutReserva.getCodigo_reserva().getData_check_out().atZone(ZoneId.systemDefault()).toInstant()));
        // The payment text comes from pdv.getFormaPagamentos(), a different list from
        // getFormaPagamentosCallaza used when saving the check-out.
        parametros.put("pagamentoTipo", getPagamentoTipoFormatado(pdv));
        parametros.put("pagamentoDataHora", new Date());
        // Consumed total is read from the sale table, which registrarCheckout clears only after
        // this method returns.
        parametros.put("totalConsumido", pdv.getItemNFCETableModel().getTotalItems());
        parametros.put("taxas", BigDecimal.ZERO);
        parametros.put("servicos", BigDecimal.ZERO);
        parametros.put("totalHospedagem", checkOutReserva.getCodigo_reserva().getValor_total());
        parametros.put("pagamentos", checkOutReserva.getValor_total());
        parametros.put("restaPagar", BigDecimal.ZERO);
        parametros.put("pixContato", chavePix.isEmpty() ? "" : getPIXFormatado(chavePix, beneficiario));
        parametros.put("pixBeneficiario", "");
        parametros.put("pixDescricao", "Pagamento de Hospedagem");
        parametros.put("pixCorrespondente", qrcode);
        parametros.put("isCheckIn", false);

        // Each sale item is copied into a new NFCE_ITEM, with the product description placed in
        // observacao, before being wrapped as the report's items data source.
        List<NFCE_ITEM> items = (List<NFCE_ITEM>) pdv.getItemNFCETableModel()
                .getListAll()
                .stream()
                .map(item -> {
                    NFCE_ITEM newItem = new NFCE_ITEM();
                    newItem.setObservacao(item.getCodigo_produto().getDescricao());
                    newItem.setQuantidade(item.getQuantidade());
                    newItem.setVlr_unitario(item.getVlr_unitario());
                    newItem.setVlr_total(item.getVlr_total());
                    newItem.setCodigo_nfe(item.getCodigo_nfe());
                    return newItem;
                }).collect(Collectors.toList());

        JRBeanCollectionDataSource itemsCollection = new JRBeanCollectionDataSource(items);
        parametros.put("items", itemsCollection);

        String arquivo = System.getProperty("user.dir") + "\\nfce\\jasper\\hoteleiro\\Reserva.jasper";
        BibliotecaImpressao.impressaoRelatorio(arquivo, parametros, BibliotecaImpressaoType.valueOf(visualizacao));
    }

    /**
     * Builds one line per payment as "tipo - R$: valor", each ending in a newline. An empty
     * payment list gives an empty string.
     */
    public String getPagamentoTipoFormatado(PDV pdv) {
        StringBuilder pagamentoFormatado = new StringBuilder();

        pdv.getFormaPagamentos().forEach(transacao -> {
            pagamentoFormatado.append(transacao.getTipo())
                    .append(" - R$: ")
                    .append(BibliotecaBigDecimal.bigDecimalToString(transacao.getValor()))
                    .append("\n");
        });

        return pagamentoFormatado.toString();
    }

    /**
     * Two-line receipt text with the PIX key and the configured beneficiary name.
     */
    private String getPIXFormatado(String chavePix, String beneficiario) {
        return "Chave PIX: "
                + chavePix
                + "\nNome do beneficiario: "
                + beneficiario;
    }
}
