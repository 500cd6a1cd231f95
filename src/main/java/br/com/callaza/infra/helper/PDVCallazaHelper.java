/*
 * Connects the PDV point-of-sale screen with hotel reservations. Barcode reads become sale items
 * that are saved as order items, and those items can be cancelled or edited; a room stay is closed
 * either as a product posting, which is an order tied to the reservation, or as a full check-out.
 * All state lives in the PDV passed in: its item table model, running totals, current reservation,
 * payment lists and DAOs, so every public method reads and changes that screen. A check-out runs
 * selecionar → selecionarAcao → setQuartoReservado, which reloads the stay's items into the table.
 * Later, encerrarCheckout → registrarCheckout records payments, saves the check-out, frees the
 * room, closes the order and prints the receipt through imprimir. Items written by
 * setItemPedidoVenda point at the next order code, which encerrarLancamentoProdutoParaQuarto then
 * inserts.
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
import br.com.nfce.classes.beans.PedidoVenda;
import br.com.nfce.classes.beans.Produto;
import br.com.nfce.classes.beans.TipoPagamento;
import br.com.nfce.classes.beans.dto.ItemPedidoVendaDTO;
import br.com.nfce.classes.beans.enums.BibliotecaImpressaoType;
import br.com.nfce.classes.beans.enums.StatusModePDV;
import br.com.nfce.classes.beans.enums.StatusPedidoVenda;
import br.com.nfce.classes.biblioteca.Biblioteca;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.classes.biblioteca.BibliotecaComponents;
import br.com.nfce.classes.biblioteca.BibliotecaImpressao;
import br.com.nfce.classes.biblioteca.BibliotecaPIX;
import br.com.nfce.classes.custom.CustomTable;
import br.com.nfce.view.gui.PDV;

import java.awt.HeadlessException;
import java.awt.Point;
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

/**
 * Holds no per-instance state; every method works on the PDV it receives, so one instance can
 * serve any screen.
 */
public class PDVCallazaHelper {

    /**
     * Payment-type codes. They are matched against each payment's getCodigo in
     * registrarFormasPagamentoReserva, and SEM_PAGAMENTO becomes the payment type of a
     * product-posting order.
     */
    private static final int SEM_PAGAMENTO = 11;
    private static final int PIX = 17;
    private static final int DEBITO = 4;
    private static final int CREDITO = 3;
    private static final int DINHEIRO = 1;
    private static final int CREDIARIO = 5;
    /**
     * Room status codes compared with Quarto.getStatus().getCodigo(); DISPONIVEL is also written
     * back to the room at check-out.
     */
    private static final int DISPONIVEL = 1;
    private static final int OCUPADO = 2;
    /**
     * Operation sign passed to setTotalVenda and atualizarSubtotalFechamento; the reverse
     * operation passes the literal "-".
     */
    private static final String SOMAR = "+";

    //-----------------------------CALLAZA--------------------------------------------------------------------------------------
    public void cancelarItemPedidoVenda(PDV pdv) {
        // getSelectedRow returns -1 when no row is selected, so the guard also stops the get(-1)
        // call below.
        if (pdv.getTabela().getSelectedRow() == -1) {
            BibliotecaComponents.alert(pdv, "Não há itens selecionados para cancelar");
            return;
        }

        NFCE_ITEM item = pdv.getItemNFCETableModel().getListAll().get(pdv.getTabela().getSelectedRow());
        // An item is recognised as cancelled only by its product description, so cancelling twice
        // returns quietly instead of subtracting the total again.
        if (item.getCodigo_produto().getDescricao().equals("Item cancelado")) return;

        // The item's full total leaves the sale total before its discount and surcharge are taken
        // out of their own running totals and labels.
        pdv.setTotalVenda(item.getVlr_total(), "-");

        if (item.getVlr_desconto().signum() > 0) {
            pdv.setTotalVendaDesconto(pdv.getTotalVendaDesconto().subtract(item.getVlr_desconto()));
            pdv.getDescontoVenda().setText(BibliotecaBigDecimal.bigDecimalToString(pdv.getTotalVendaDesconto()));
            item.setVlr_desconto(BigDecimal.ZERO);
        }
        if (item.getVlr_acrescimo().signum() > 0) {
            pdv.setTotalVendaAcrescimo(pdv.getTotalVendaAcrescimo().subtract(item.getVlr_acrescimo()));
            pdv.getAcrescimoVenda().setText(BibliotecaBigDecimal.bigDecimalToString(pdv.getTotalVendaAcrescimo()));
            item.setVlr_acrescimo(BigDecimal.ZERO);
        }

        item.getCodigo_produto().setDescricao("Item cancelado");
        item.setCancelada("S");
        
        // The order item is built and saved before quantity and values are zeroed, so the stored
        // row keeps the original quantity and total, with discount and surcharge already set to
        // zero.
        ItemPedidoVenda itemPedidoVenda = converterParaItemPedidoVenda(pdv, item);
        itemPedidoVenda.setCancelado(true);
        itemPedidoVenda.setCodigo(item.getCodigo());
        pdv.getItemPedidoVendaDAO().alterar(itemPedidoVenda);
         
        item.setQuantidade(BigDecimal.ZERO);
        item.setVlr_unitario(BigDecimal.ZERO);
        item.setVlr_total(BigDecimal.ZERO);
        // Reloading the model with its own list redraws the row, which now shows the cancelled
        // description and zero values.
        pdv.getItemNFCETableModel().addList(pdv.getItemNFCETableModel().getListAll());
    }

    public void alterarItemPedidoVenda(PDV pdv, NFCE_ITEM item) {
        // The same description-based cancelled check as in cancelarItemPedidoVenda; the edited
        // item is then stored over its existing row through item.getCodigo().
        if (item.getCodigo_produto().getDescricao().equals("Item cancelado")) {
            BibliotecaComponents.alert(pdv, "O item está cancelado e não pode ser alterado!");
            return;
        }

        ItemPedidoVenda itemPedidoVenda = converterParaItemPedidoVenda(pdv, item);
        itemPedidoVenda.setCodigo(item.getCodigo());
        
        pdv.getItemPedidoVendaDAO().alterar(itemPedidoVenda);
    }

    public void setItemPedidoVenda(PDV pdv, CodigoBarras codigoBarras) {
        if (codigoBarras == null) {
            BibliotecaComponents.alert(pdv, "Codigo de barras não cadastrado");
            return;
        }

        // Only situation "A" is accepted; any other value, including null, stops the sale.
        if (!"A".equals(codigoBarras.getProduto().getSituacao())) {
            BibliotecaComponents.alert(pdv, "O produto INATIVO no sistema");
            return;
        }

        BigDecimal quantidadeItens = BibliotecaBigDecimal.stringToBigDecimal(pdv.getQuantidade().getText());
        // Quantities with two or more decimals are forced to three. For example, 1.25 becomes
        // 1.250, while 1.5 (scale 1) is left as it is.
        if (quantidadeItens.scale() >= 2) {
            quantidadeItens = quantidadeItens.setScale(3, RoundingMode.HALF_UP);
        }

        // When the setting op.estoque is true, null is passed instead of the product balance; a
        // false result from isEstoqueNegativo aborts and clears the entry fields.
        if (!pdv.isEstoqueNegativo(pdv.getAjusteDAO().getBooleanValue("op.estoque") ? null : codigoBarras.getProduto().getSaldo(), quantidadeItens)) {
            BibliotecaComponents.alert(pdv, String.format("O produto %s não possui saldo suficiente!", codigoBarras.getProduto().getCodigo()));
            pdv.limparInformeProdutos();
            return;
        }

        pdv.setImagemProduto(codigoBarras);

        // The catalogue price is captured first. For units whose text holds neither "KG" nor "MT",
        // the product's preco_venda is then replaced with the value typed on screen, and the field
        // is reset to the captured price.
        BigDecimal preco = codigoBarras.getProduto().getPreco_venda();
        if (!codigoBarras.getUnidade_medida().contains("KG") && !codigoBarras.getUnidade_medida().contains("MT")) {
            codigoBarras.getProduto().setPreco_venda(BibliotecaBigDecimal.stringToBigDecimal(pdv.getValorproduto().getText()));
        }
        pdv.getValorproduto().setText(BibliotecaBigDecimal.bigDecimalToString(preco));

        NFCE_ITEM item = new NFCE_ITEM();

        // The item number is one past the current table row count, so the first item is 1.
        item.setItem(pdv.getTabela().getModel().getRowCount() + 1);
        item.setCaixa(pdv.getNumeroCaixa());
        item.setCodigo_produto(codigoBarras.getProduto());
        item.setCodigoBarras(codigoBarras);
        item.setCodigo_cfop(codigoBarras.getProduto().getCfop());
        item.setUsuario_vendedor(pdv.getUsuario());
        item.setUnidade_medida(codigoBarras.getUnidade_medida());
        // The stored quantity is the typed quantity times the barcode's multiplier; for example, 3
        // typed with multiplier "2" stores 6.
        item.setQuantidade(quantidadeItens.multiply(BibliotecaBigDecimal.stringToBigDecimal(codigoBarras.getMultiplicador())));
        item.setVlr_unitario(preco);
        item.setVlr_unitario_subtotal(BibliotecaBigDecimal.stringToBigDecimal(pdv.getValorproduto().getText()));

        // The total rounds HALF_UP to cents. For example, 0.333 kg at 10.00 gives 3.330, which
        // becomes 3.33, and this same value is added to the sale total below.
        BigDecimal total = item.getQuantidade().multiply(preco).setScale(2, RoundingMode.HALF_UP);
        item.setVlr_total(total);

        item.setCancelada("N");
        item.setString_ECF("A");
        item.setUsuario_desconto(pdv.getUsuario());
        item.setVlr_desconto(BigDecimal.ZERO);
        item.setVlr_acrescimo(BigDecimal.ZERO);
        item.setPreco_custo(codigoBarras.getProduto().getPreco_compra());
        item.setVlr_ajustado(preco);
        item.setNum_serie(pdv.getSerie().getSequencia());
        item.setObservacao("");
        // Points the item at the NFC-e record one past the last id, the one the sale is expected
        // to create.
        item.setCodigo_nfe(pdv.getNfceDAO().getLastId() + 1);

        ItemPedidoVenda itemPedidoVenda = converterParaItemPedidoVenda(pdv, item);
        pdv.getItemPedidoVendaDAO().inserir(itemPedidoVenda);
        
        // The generated code is read back right after the insert so later edits or cancellations
        // can update this exact row.
        item.setCodigo(pdv.getItemPedidoVendaDAO().getUltimoCodigo());
        pdv.getItemNFCETableModel().addRow(item);

        // Scrolls to the bottom so the newly added row is visible.
        pdv.getScroll().getViewport().setViewPosition(new Point(0, pdv.getScroll().getVerticalScrollBar().getMaximum()));
        pdv.setTotalVenda(total, SOMAR);
        pdv.limparInformeProdutos();
    }

    /**
     * Builds a fresh order item from a table item and leaves its own code unset; callers set the
     * code when updating an existing row.
     */
    public ItemPedidoVenda converterParaItemPedidoVenda(PDV pdv, NFCE_ITEM nfceItem) {
        ItemPedidoVenda itemPedidoVenda = new ItemPedidoVenda();
        // Links the item to the order one past getUltimoCodigo, that is, the order
        // encerrarLancamentoProdutoParaQuarto has not inserted yet.
        itemPedidoVenda.setCodigo_pedido_venda(new PedidoVenda(pdv.getPedidoVendaDAO().getUltimoCodigo() + 1));
        itemPedidoVenda.setCodigo_empresa(pdv.getEmpresaPrincipal());
        itemPedidoVenda.setCodigo_barras(nfceItem.getCodigoBarras());
        itemPedidoVenda.setItem(nfceItem.getItem());
        itemPedidoVenda.setData_emissao(LocalDateTime.now());
        itemPedidoVenda.setQuantidade(nfceItem.getQuantidade());
        itemPedidoVenda.setValor_custo(nfceItem.getPreco_custo());
        itemPedidoVenda.setValor_unitario(nfceItem.getVlr_unitario());
        itemPedidoVenda.setValor_produto(nfceItem.getVlr_unitario_subtotal());
        itemPedidoVenda.setValor_acrescimo(nfceItem.getVlr_acrescimo());
        itemPedidoVenda.setValor_desconto(nfceItem.getVlr_desconto());
        itemPedidoVenda.setValor_total_liquido(nfceItem.getVlr_total());
        // Gross and net totals both take the item total; discount and surcharge are carried only
        // in their own fields.
        itemPedidoVenda.setValor_total_bruto(nfceItem.getVlr_total());
        return itemPedidoVenda;
    }

    /**
     * Closes the product posting for the current reservation as an order with no payment. Status
     * "P" or "C" first cancels every item that is not already cancelled; "F", "A" or any other
     * value keeps them.
     */
    public void encerrarLancamentoProdutoParaQuarto(PDV pdv, String status) {
        if (pdv.getReserva() == null) {
            BibliotecaComponents.alert(pdv, "Não é possível realizar o check-out\nReserva não encontrada");
            return;
        }

        if ("P".equals(status) || "C".equals(status)) {
            cancelarItemVendaPendenteCancelada(pdv);
        }

        TipoPagamento tipoPagamento = new TipoPagamento();
        // The order is saved under the SEM_PAGAMENTO type, since payment is settled at check-out.
        tipoPagamento.setCodigo(SEM_PAGAMENTO);

        PedidoVenda pedidoVenda = new PedidoVenda();
        
        pedidoVenda.setCodigo_empresa(pdv.getEmpresaPrincipal());
        pedidoVenda.setCodigo_cliente(pdv.getCliente());
        pedidoVenda.setCodigo_usuario(pdv.getUsuario());
        pedidoVenda.setCodigo_reserva(pdv.getReserva());
        pedidoVenda.setCodigo_tipo_pagamento(tipoPagamento);
        pedidoVenda.setStatus_pedido_venda(getStatusPedidoVenda(status));
        pedidoVenda.setData_emissao(LocalDateTime.now());
        pedidoVenda.setData_cancelamento("C".equals(status) ? LocalDateTime.now() : null);
        // Net value is the sale total minus surcharge plus discount. For example, 105 − 10 + 5 =
        // 100, while gross stays 105.
        pedidoVenda.setValor_total_liquido(pdv.getTotalVenda().subtract(pdv.getTotalVendaAcrescimo()).add(pdv.getTotalVendaDesconto()));
        pedidoVenda.setValor_total_bruto(pdv.getTotalVenda());
        pedidoVenda.setValor_desconto(pdv.getTotalVendaDesconto());
        pedidoVenda.setValor_acrescimo(pdv.getTotalVendaAcrescimo());

        // If the insert fails, the reservation and sale stay loaded, so the operator can retry.
        if (!pdv.getPedidoVendaDAO().inserir(pedidoVenda)) {
            BibliotecaComponents.error(pdv, "Não foi possível realizar o pedido de venda. Verifique o log do sistema.");
            return;
        }

        pdv.setReserva(null);
        pdv.limparVenda();
    }

    /**
     * Maps the one-letter status to the order enum; any unlisted letter, including "P", gives
     * PENDENTE. A null status throws NullPointerException in the switch.
     */
    private StatusPedidoVenda getStatusPedidoVenda(String status) {
        switch (status) {
            case "C":
                return StatusPedidoVenda.CANCELADO;
            case "F":
                return StatusPedidoVenda.FECHADO;
            case "A":
                return StatusPedidoVenda.ABERTO;
            default:
                return StatusPedidoVenda.PENDENTE;
        }
    }

    /**
     * Marks each not-yet-cancelled table item's stored row as cancelled, using only its code.
     */
    private void cancelarItemVendaPendenteCancelada(PDV pdv) {
        pdv.getItemNFCETableModel().getListItemsNoCancel().forEach(item -> {
            ItemPedidoVenda itemPedidoVenda = new ItemPedidoVenda();
            itemPedidoVenda.setCodigo(item.getCodigo());
            pdv.getItemPedidoVendaDAO().cancelarItemPedido(itemPedidoVenda);
        });
    }

    /**
     * The reservation guard lives here; registrarCheckout itself assumes pdv.getReserva() is
     * non-null.
     */
    public void encerrarCheckout(PDV pdv) {
        if (pdv.getReserva() == null) {
            BibliotecaComponents.alert(pdv, "Não é possível realizar o check-out\nReserva não encontrada");
            return;
        }

        registrarCheckout(pdv);
    }

    public void registrarCheckout(PDV pdv) {
        // The subtotal and totals come from getTotalVendaComTarifa, which setQuartoReservado
        // refreshes after reloading the stay's items.
        CheckOut checkOut = new CheckOut();
        checkOut.setCodigo_reserva(pdv.getReserva());
        checkOut.setCodigo_cliente(pdv.getCliente());
        checkOut.setData_check_out(LocalDateTime.now());
        checkOut.setValor_acrescimo(pdv.getTotalVendaAcrescimo());
        checkOut.setValor_descontos(pdv.getTotalVendaDesconto());
        // Total is the total with tariff plus surcharge minus discount. For example, 200 + 10 −
        // 5 = 205.
        checkOut.setValor_total(pdv.getTotalVendaComTarifa().add(pdv.getTotalVendaAcrescimo()).subtract(pdv.getTotalVendaDesconto()));
        checkOut.setValor_subtotal(pdv.getTotalVendaComTarifa());

        // Every payment field starts at zero so forms that are not used stay zero;
        // registrarFormasPagamentoReserva then fills in the ones that are used.
        checkOut.setValor_troco(BigDecimal.ZERO);
        checkOut.setValor_credito(BigDecimal.ZERO);
        checkOut.setValor_debito(BigDecimal.ZERO);
        checkOut.setValor_dinheiro(BigDecimal.ZERO);
        checkOut.setValor_pix(BigDecimal.ZERO);

        // Cash-register subtotals are updated here, before the check-out insert; if that insert
        // fails they are taken back, so a retry counts the payments once.
        registrarFormasPagamentoReserva(pdv, checkOut, SOMAR);

        if (!pdv.getCheckOutDAO().inserir(checkOut)) {
            registrarFormasPagamentoReserva(pdv, checkOut, "-");
            return;
        }

        // Room and reservation are changed in memory first, and the DAO calls below then persist
        // them.
        pdv.getReserva().getCodigo_quarto().setStatus(new StatusDisponibilidade(DISPONIVEL));
        pdv.getReserva().setStatus(Status.FECHADO);
        pdv.getReserva().setCodigo_turno(pdv.getTurno());
        pdv.getReserva().setCodigo_caixa(pdv.getCaixa());

        if (pdv.getReservaDAO().alterar(pdv.getReserva())) {
            // The && means the order is closed only if the room status update succeeded. The
            // success message, printing and clearing happen only when the reservation, room and
            // order writes all return true.
            if (pdv.getQuartoDAO().alterarStatus(pdv.getReserva().getCodigo_quarto()) && pdv.getPedidoVendaDAO().fecharPedido(pdv.getReserva())) {
                BibliotecaComponents.info(pdv, "Check-out realizado com sucesso!");

                // Runs before setReserva(null) because it reads the room's type from the
                // reservation.
                pdv.carregarTabelaQuartos(pdv.getReserva().getCodigo_quarto().getTipoQuarto()); // refaz a tabela de quartos

                // Printing comes before limparVenda since the receipt reads the item table and
                // totals.
                imprimir(pdv, checkOut);
                pdv.limparVenda();
                pdv.setReserva(null);
            }
        }
    }

    /**
     * Fills the check-out's per-form amounts and adds (or, with "-", removes) each amount in the
     * cash-register subtotal for this sale point, shift and user.
     */
    private void registrarFormasPagamentoReserva(PDV pdv, CheckOut checkOut, String operacao) {
        // With no payment entries, the reservation's whole total is treated as cash.
        if (pdv.getFormaPagamentosCallaza().isEmpty()) {
            checkOut.setValor_dinheiro(checkOut.getCodigo_reserva().getValor_total());
            pdv.getFechamentoDAO().atualizarSubtotalFechamento(checkOut.getCodigo_reserva().getValor_total(), operacao, pdv.getCaixa().getCodigo_ponto_venda().getCodigo_ponto_venda(), pdv.getTurno().getCodigo_turno(), DINHEIRO, pdv.getUsuario().getCodigo());

        } else {

            pdv.getFormaPagamentosCallaza().forEach(formaPagamento -> {
                switch (formaPagamento.getCodigo()) {
                    case DINHEIRO:
                        checkOut.setValor_dinheiro(formaPagamento.getValor());
                        // Change is the cash above the reservation total. For example, 250 paid
                        // against 205 gives 45; equal or lower cash leaves change at zero.
                        if (formaPagamento.getValor().compareTo(checkOut.getCodigo_reserva().getValor_total()) == 1) {
                            checkOut.setValor_troco(formaPagamento.getValor().subtract(checkOut.getCodigo_reserva().getValor_total()));
                        }
                        break;
                    case CREDITO:
                        checkOut.setValor_credito(formaPagamento.getValor());
                        break;
                    case DEBITO:
                        checkOut.setValor_debito(formaPagamento.getValor());
                        break;
                    case PIX:
                        checkOut.setValor_pix(formaPagamento.getValor());
                        break;
                    default:
                        // Se for outro tipo de pagamento, não faz nada
                        break;
                }

                // CREDIARIO payments still pass through the switch but are never added to the
                // register subtotal. If several entries share a code, the last one wins in the
                // check-out field, but each entry is posted to the subtotal.
                if (formaPagamento.getCodigo() != CREDIARIO) {
                    // The payment type is looked up by its code as a string, and the code of the
                    // found type is what gets posted.
                    TipoPagamento tipoPagamento = pdv.getTipoPagamentoDAO().get(String.valueOf(formaPagamento.getCodigo()));
                    pdv.getFechamentoDAO().atualizarSubtotalFechamento(formaPagamento.getValor(), operacao, pdv.getCaixa().getCodigo_ponto_venda().getCodigo_ponto_venda(), pdv.getTurno().getCodigo_turno(), tipoPagamento.getCodigo(), pdv.getUsuario().getCodigo());
                }

            });

        }

    }

    /**
     * Room actions are allowed only with an empty cart in CAIXA_LIVRE mode. A free room opens the
     * reservation dialog with that room preselected; any other status goes to selecionarAcao.
     */
    public void selecionar(PDV pdv, Quarto quarto) throws HeadlessException {

        if (!pdv.getItemNFCETableModel().getListAll().isEmpty() || pdv.getStatusMode() != StatusModePDV.CAIXA_LIVRE) {
            BibliotecaComponents.alert(pdv, "Não é possível realizar operação quando o modo é diferente de CAIXA LIVRE\nSe desejar realizar alguma operação do callaza cancele a operação atual");
            return;
        }

        if (quarto.getStatus().getCodigo() == DISPONIVEL) {
            ReservaGUI reservaGUI = new ReservaGUI(pdv, true, null, quarto.getTipoQuarto());
            reservaGUI.resetarComboQuarto();
            reservaGUI.setarQuartoAoCombo(quarto);
            reservaGUI.setVisible(true);
        } else {
            selecionarAcao(pdv, quarto);
        }

    }

    /**
     * Only occupied rooms get the option dialog; other statuses show their name in an alert.
     */
    private void selecionarAcao(PDV pdv, Quarto quarto) throws HeadlessException {
        if (quarto.getStatus().getCodigo() == OCUPADO) {
            String[] opcoes = {"Check-Out", "Lançar Produtos", "Detalhes", "Cancelar"};
            int resposta = JOptionPane.showOptionDialog(pdv, "Escolha uma das opções", "O que você deseja realizar?", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);

            // The answer is the index of the chosen option. Closing the dialog returns
            // JOptionPane.CLOSED_OPTION (-1), and that and "Cancelar" reach the default branch.
            switch (resposta) {
                case 0: { // check-out
                    Reserva reservaCheckout = pdv.getReservaDAO().getPorQuarto(quarto.getCodigo());
                    setQuartoReservado(pdv, reservaCheckout);
                    break;
                }
                case 1: { // lançar produtos
                    Reserva reservaProdutos = pdv.getReservaDAO().getPorQuarto(quarto.getCodigo());
                    // Stores the reservation for product posting, so items later sold are tied to
                    // this stay.
                    pdv.setReservaProduto(reservaProdutos);
                    break;
                }
                case 2:
                    Reserva reservaDetalhes = pdv.getReservaDAO().getPorQuarto(quarto.getCodigo());
                    abrirDetalhesQuarto(pdv, reservaDetalhes);
                default:
                    // Nenhuma ação ou cancelar selecionado
                    break;
            }

        } else {
            BibliotecaComponents.alert(pdv, "Ação não pode ser executada: " + quarto.getStatus().getNome());
        }
    }

    /**
     * Shows a read-only table of the reservation's stored items. It stops when the reservation is
     * absent or has no items.
     */
    public void abrirDetalhesQuarto(PDV pdv, Reserva reserva) {
        if (!Biblioteca.verifica(reserva).isPresent()) {
            BibliotecaComponents.alert(pdv, "O quarto está com status ocupado mas não possui reserva.\nVerifique o status do quarto em seu cadastro.");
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
            // Unit price and line total use the product's current preco_venda, not the values
            // stored on the order item.
            itemPedidoVendaDTO.setValor_total_liquido(item.getQuantidade().multiply(produto.getPreco_venda()));

            return itemPedidoVendaDTO;

        }).collect(Collectors.toList());

        String[] colunas = new String[]{"Descrição", "Quantidade", "Valor unitário", "Valor total"};
        String[] atributos = new String[]{"descricao", "quantidade", "valor_unitario", "valor_total_liquido"};

        // The last argument names the attribute the custom table totals.
        new CustomTable(pdv, "Detalhes da Quarto/Reserva: - " + reserva.getCodigo_quarto().getNumero() + " / " + reserva.getCodigo(), itens, colunas, atributos, "valor_total_liquido").setVisible(true);
    }

    /**
     * Loads a reservation for check-out. The cart must be empty, and each stored item is replayed
     * through the normal entry path so table, totals and labels match a live sale.
     */
    public void setQuartoReservado(PDV pdv, Reserva reserva) {
        if (!pdv.getItemNFCETableModel().getListAll().isEmpty()) {
            BibliotecaComponents.alert(pdv, "Não é possível realizar reserva quando há itens no caixa\nSe desejar reservar o quarto finalize ou cancele venda em aberto");
            return;
        }

        if (!Biblioteca.verifica(reserva).isPresent()) {
            BibliotecaComponents.alert(pdv, "O quarto está com status ocupado mas não possui reserva.\nVerifique o status do quarto em seu cadastro.");
            return;
        }

        pdv.setReserva(reserva);
        // Switches the screen to CHECK_OUT mode before the items are added.
        pdv.changeLabelFromStatusMode(StatusModePDV.CHECK_OUT);

        pdv.limparInformeProdutos();

        List<ItemPedidoVenda> itensFromReserva = pdv.getItemPedidoVendaDAO().getItensFromReserva(reserva.getCodigo());
        itensFromReserva.forEach(itemLancamento -> {
            // Turns the stored quantity back into the typed quantity; for example, 6 with
            // multiplier "2" gives 3. divide without a MathContext throws ArithmeticException when
            // the quotient does not terminate, such as 1 ÷ 3.
            BigDecimal quantidadeLancamento = itemLancamento.getQuantidade().divide(BibliotecaBigDecimal.stringToBigDecimal(itemLancamento.getCodigo_barras().getMultiplicador()));

            // Whole quantities become "3" rather than "3.000"; fractional ones use three decimals
            // rounded UP, so 1.2345 becomes "1.235".
            pdv.setQuantidade(BibliotecaBigDecimal.isFracaoIgualZero(quantidadeLancamento)
                    ? quantidadeLancamento.setScale(0, RoundingMode.HALF_UP).toString()
                    : quantidadeLancamento.setScale(3, RoundingMode.UP).toString());
            
            // The entry price is the product price times the multiplier; for example, 2.50 with
            // "6" gives 15.00. It is set per item before each setItemVendaPDVLivre call.
            pdv.setValorProduto(BibliotecaBigDecimal.bigDecimalToString(itemLancamento.getCodigo_barras().getProduto().getPreco_venda()
                    .multiply(BibliotecaBigDecimal.stringToBigDecimal(itemLancamento.getCodigo_barras().getMultiplicador()))));
            
            pdv.setItemVendaPDVLivre(itemLancamento.getCodigo_barras());
        });

        // Recomputes the total with tariff once all items are in; registrarCheckout uses it.
        pdv.atualizarTotalVendaComTarifa();

    }

    /**
     * Prints a check-in receipt with payment still pending, so the amount due and the PIX amount
     * equal the reservation total.
     */
    public void imprimir(PDV pdv, CheckIn checkInReserva) {
        Map<String, Object> parametros = new HashMap<>();

        String chavePix = pdv.getAjusteDAO().getStringValue("op.pix.chave.comprovante.callaza");
        String beneficiario = pdv.getAjusteDAO().getStringValue("op.pix.nome.comprovante.callaza");
        String visualizacao = pdv.getAjusteDAO().getStringValue("op.visualizacao.comprovante.callaza");

        // A QR payload is built only when a PIX key is configured; an empty key leaves both the QR
        // code and the contact text empty.
        String qrcode = chavePix.isEmpty()
                ? ""
                : new BibliotecaPIX()
                        .setPixKey(chavePix)
                        .setDescription("")
                        .setMerchantName(pdv.getEmpresaPrincipal().getRazao_social().length() > 25 ? pdv.getEmpresaPrincipal().getRazao_social().substring(0, 25) : pdv.getEmpresaPrincipal().getRazao_social())
                        .setMerchantCity(pdv.getEmpresaPrincipal().getCidadeIbge().getNome())
                        .setAmount(checkInReserva.getCodigo_reserva().getValor_total())
                        .setTxid("HlojA1550")
                        .getPayload();

        parametros.put("codigo", checkInReserva.getCodigo_reserva().getCodigo());
        parametros.put("nome", checkInReserva.getCodigo_cliente().getNome());
        parametros.put("quarto", checkInReserva.getCodigo_reserva().getCodigo_quarto().getNumero());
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

        // The report path is built under the working directory with backslash separators.
        String arquivo = System.getProperty("user.dir") + "\\nfce\\jasper\\hoteleiro\\Reserva.jasper";

        // The display setting must match a BibliotecaImpressaoType constant name exactly, or
        // valueOf throws IllegalArgumentException.
        BibliotecaImpressao.impressaoRelatorio(arquivo, parametros, BibliotecaImpressaoType.valueOf(visualizacao));
    }

    /**
     * Prints the check-out receipt. The PIX amount and "pagamentos" use the check-out total
     * (tariff plus surcharge minus discount), and nothing remains to pay.
     */
    public void imprimir(PDV pdv, CheckOut checkOutReserva) {
        Map<String, Object> parametros = new HashMap<>();

        String chavePix = pdv.getAjusteDAO().getStringValue("op.pix.chave.comprovante.callaza");
        String beneficiario = pdv.getAjusteDAO().getStringValue("op.pix.nome.comprovante.callaza");
        String visualizacao = pdv.getAjusteDAO().getStringValue("op.visualizacao.comprovante.callaza");

        String qrcode = chavePix.isEmpty()
                ? ""
                : new BibliotecaPIX()
                        .setPixKey(chavePix)
                        .setDescription("")
                        .setMerchantName(pdv.getEmpresaPrincipal().getRazao_social().length() > 25 ? pdv.getEmpresaPrincipal().getRazao_social().substring(0, 25) : pdv.getEmpresaPrincipal().getRazao_social()) //Substring máximo permitido
                        .setMerchantCity(pdv.getEmpresaPrincipal().getCidadeIbge().getNome())
                        .setAmount(checkOutReserva.getValor_total())
                        .setTxid("HlojA1550")
                        .getPayload();

        parametros.put("codigo", checkOutReserva.getCodigo_reserva().getCodigo());
        parametros.put("nome", checkOutReserva.getCodigo_cliente().getNome());
        parametros.put("quarto", checkOutReserva.getCodigo_reserva().getCodigo_quarto().getNumero());
        parametros.put("checkIn", Date.from(checkOutReserva.getCodigo_reserva().getData_check_in().atZone(ZoneId.systemDefault()).toInstant()));
        parametros.put("checkOut", Date.from(checkOutReserva.getCodigo_reserva().getData_check_out().atZone(ZoneId.systemDefault()).toInstant()));
        parametros.put("pagamentoTipo", getPagamentoTipoFormatado(pdv));
        parametros.put("pagamentoDataHora", new Date());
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

        // Copies each table item with the product description put in observacao, and passes the
        // list to the report as a bean data source.
        List<NFCE_ITEM> items = pdv.getItemNFCETableModel().getListAll().stream().map(item -> {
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
     * Writes one line per entry of getFormaPagamentos, in list order, as type, " - R$: " and the
     * formatted value; an empty list gives "".
     */
    public String getPagamentoTipoFormatado(PDV pdv) {
        StringBuilder pagamentoFormatado = new StringBuilder();
        pdv.getFormaPagamentos().forEach(transacao -> {
            pagamentoFormatado.append(transacao.getTipo()).append(" - R$: ").append(BibliotecaBigDecimal.bigDecimalToString(transacao.getValor())).append("\n");
        });

        return pagamentoFormatado.toString();
    }

    /**
     * Returns the key and beneficiary on two lines for the receipt's PIX contact field.
     */
    private String getPIXFormatado(String chavePix, String beneficiario) {
        return "Chave PIX: " + chavePix + "\nNome do beneficiario: " + beneficiario;
    }

}
