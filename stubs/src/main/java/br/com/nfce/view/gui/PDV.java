/*
 * Stand-in for the host point-of-sale program (not in this repository): the sale window. It holds
 * the sale (items, totals, payments), the session (company, cash register, shift, operator) and
 * the data access objects the hotel module calls.
 */
package br.com.nfce.view.gui;

import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.callaza.infra.dao.CheckOutDAO;
import br.com.callaza.infra.dao.QuartoDAO;
import br.com.callaza.infra.dao.ReservaDAO;
import br.com.callaza.infra.helper.PDVCallazaHelper;
import br.com.callaza.infra.tablemodel.QuartoTableModel;
import br.com.nfce.classes.beans.Caixa;
import br.com.nfce.classes.beans.Cliente;
import br.com.nfce.classes.beans.CodigoBarras;
import br.com.nfce.classes.beans.Empresa;
import br.com.nfce.classes.beans.NFCE_ITEM;
import br.com.nfce.classes.beans.Serie;
import br.com.nfce.classes.beans.TipoPagamento;
import br.com.nfce.classes.beans.Turno;
import br.com.nfce.classes.beans.Usuario;
import br.com.nfce.classes.beans.enums.StatusModePDV;
import br.com.nfce.classes.biblioteca.BibliotecaBigDecimal;
import br.com.nfce.classes.dao.AjusteDAO;
import br.com.nfce.classes.dao.CaixaDAO;
import br.com.nfce.classes.dao.ClienteDAO;
import br.com.nfce.classes.dao.EmpresaDAO;
import br.com.nfce.classes.dao.FechamentoDAO;
import br.com.nfce.classes.dao.ItemPedidoVendaDAO;
import br.com.nfce.classes.dao.NFCeDAO;
import br.com.nfce.classes.dao.PedidoVendaDAO;
import br.com.nfce.classes.dao.TipoPagamentoDAO;
import br.com.nfce.classes.dao.TurnoDAO;
import br.com.nfce.classes.dao.UsuarioDAO;
import br.com.nfce.classes.tablemodel.ItemNFCETableModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import lombok.Getter;

@Getter
public class PDV extends JFrame {

    private final AjusteDAO ajusteDAO = new AjusteDAO();
    private final ReservaDAO reservaDAO = new ReservaDAO();
    private final QuartoDAO quartoDAO = new QuartoDAO();
    private final CheckOutDAO checkOutDAO = new CheckOutDAO();
    private final ItemPedidoVendaDAO itemPedidoVendaDAO = new ItemPedidoVendaDAO();
    private final PedidoVendaDAO pedidoVendaDAO = new PedidoVendaDAO();
    private final FechamentoDAO fechamentoDAO = new FechamentoDAO();
    private final TipoPagamentoDAO tipoPagamentoDAO = new TipoPagamentoDAO();
    private final NFCeDAO nfceDAO = new NFCeDAO();
    private final ClienteDAO clienteDAO = new ClienteDAO();
    private final PDVCallazaHelper pdvCallazaHelper = new PDVCallazaHelper();

    private final Empresa empresaPrincipal;
    private final Caixa caixa;
    private final Turno turno;
    private final Usuario usuario;
    private final Serie serie;

    private final ItemNFCETableModel itemNFCETableModel = new ItemNFCETableModel();
    private final JTable tabela = new JTable(itemNFCETableModel);
    private final JScrollPane scroll = new JScrollPane(tabela);
    private final JTextField quantidade = new JTextField("1", 6);
    private final JTextField valorproduto = new JTextField(8);
    private final JTextField descontoVenda = new JTextField("0,00", 8);
    private final JTextField acrescimoVenda = new JTextField("0,00", 8);
    private final JLabel labelStatusMode = new JLabel(StatusModePDV.CAIXA_LIVRE.toString());
    private final JLabel labelProduto = new JLabel(" ");
    private final JLabel labelTotalVenda = new JLabel("0,00");
    private final JLabel labelTotalVendaComTarifa = new JLabel("0,00");
    private final QuartoTableModel quartoTableModel = new QuartoTableModel();

    private final List<TipoPagamento> formaPagamentosCallaza = new ArrayList<>();
    private final List<TipoPagamento> formaPagamentos = new ArrayList<>();

    private Reserva reserva;
    private Cliente cliente;
    private StatusModePDV statusMode = StatusModePDV.CAIXA_LIVRE;
    private BigDecimal totalVenda = BigDecimal.ZERO;
    private BigDecimal totalVendaDesconto = BigDecimal.ZERO;
    private BigDecimal totalVendaAcrescimo = BigDecimal.ZERO;
    private BigDecimal totalVendaComTarifa = BigDecimal.ZERO;

    /**
     * Opens the operator session named by the settings op.empresa, op.caixa, op.turno, op.usuario
     * and op.serie.
     */
    public PDV() {
        super("PDV - Callaza");
        empresaPrincipal = new EmpresaDAO().get(ajusteDAO.getStringValue("op.empresa"));
        caixa = new CaixaDAO().get(ajusteDAO.getStringValue("op.caixa"));
        turno = new TurnoDAO().getTurno(ajusteDAO.getStringValue("op.turno"));
        usuario = new UsuarioDAO().get(ajusteDAO.getStringValue("op.usuario"));
        serie = new Serie();
        serie.setSequencia(Integer.parseInt(ajusteDAO.getStringValue("op.serie")));
    }

    /**
     * Also loads the reservation's client, the one getCliente returns.
     */
    public void setReserva(Reserva reserva) {
        this.reserva = reserva;
        this.cliente = reserva != null ? clienteDAO.getClientePorID(reserva.getCodigo_cliente()) : null;
    }

    /**
     * Starts posting products to the reservation's room: the barcodes read go to its sales order.
     */
    public void setReservaProduto(Reserva reserva) {
        if (reserva == null) {
            br.com.nfce.classes.biblioteca.BibliotecaComponents.alert(this, "O quarto está com status ocupado mas não possui reserva.");
            return;
        }
        setReserva(reserva);
        labelStatusMode.setText("LANÇAMENTO - QUARTO " + reserva.getCodigo_quarto().getNumero());
    }

    public int getNumeroCaixa() {
        return caixa.getNumero();
    }

    public void changeLabelFromStatusMode(StatusModePDV statusMode) {
        this.statusMode = statusMode;
        labelStatusMode.setText(statusMode.toString());
    }

    public void setQuantidade(String texto) {
        quantidade.setText(texto);
    }

    public void setValorProduto(String texto) {
        valorproduto.setText(texto);
    }

    public void setTotalVenda(BigDecimal valor, String operacao) {
        totalVenda = "-".equals(operacao) ? totalVenda.subtract(valor) : totalVenda.add(valor);
        labelTotalVenda.setText(BibliotecaBigDecimal.bigDecimalToString(totalVenda));
    }

    public void setTotalVendaDesconto(BigDecimal valor) {
        totalVendaDesconto = valor;
    }

    public void setTotalVendaAcrescimo(BigDecimal valor) {
        totalVendaAcrescimo = valor;
    }

    /**
     * The sale's total plus the stay's total of the reservation.
     */
    public void atualizarTotalVendaComTarifa() {
        totalVendaComTarifa = totalVenda.add(reserva != null ? reserva.getValor_total() : BigDecimal.ZERO);
        labelTotalVendaComTarifa.setText(BibliotecaBigDecimal.bigDecimalToString(totalVendaComTarifa));
    }

    /**
     * True when the quantity may be sold: the balance covers it, or no balance is given (negative
     * stock allowed).
     */
    public boolean isEstoqueNegativo(BigDecimal saldo, BigDecimal quantidadeVenda) {
        return saldo == null || saldo.compareTo(quantidadeVenda) >= 0;
    }

    public void setImagemProduto(CodigoBarras codigoBarras) {
        labelProduto.setText(codigoBarras.getProduto().getDescricao());
    }

    /**
     * Adds a line of the sale for the barcode, at the quantity and the price (per barcode unit)
     * typed in their fields.
     */
    public void setItemVendaPDVLivre(CodigoBarras codigoBarras) {
        BigDecimal multiplicador = BibliotecaBigDecimal.stringToBigDecimal(codigoBarras.getMultiplicador());
        BigDecimal quantidadeVenda = BibliotecaBigDecimal.stringToBigDecimal(quantidade.getText());
        BigDecimal preco = BibliotecaBigDecimal.stringToBigDecimal(valorproduto.getText());
        NFCE_ITEM item = new NFCE_ITEM();
        item.setItem(itemNFCETableModel.getRowCount() + 1);
        item.setCaixa(getNumeroCaixa());
        item.setCodigo_produto(codigoBarras.getProduto());
        item.setCodigoBarras(codigoBarras);
        item.setUnidade_medida(codigoBarras.getUnidade_medida());
        item.setQuantidade(quantidadeVenda.multiply(multiplicador));
        item.setVlr_unitario(preco.divide(multiplicador, 2, RoundingMode.HALF_UP));
        item.setVlr_total(quantidadeVenda.multiply(preco).setScale(2, RoundingMode.HALF_UP));
        item.setVlr_desconto(BigDecimal.ZERO);
        item.setVlr_acrescimo(BigDecimal.ZERO);
        item.setCancelada("N");
        item.setUsuario_vendedor(usuario);
        itemNFCETableModel.addRow(item);
        setImagemProduto(codigoBarras);
        setTotalVenda(item.getVlr_total(), "+");
        limparInformeProdutos();
    }

    public void limparInformeProdutos() {
        quantidade.setText("1");
        valorproduto.setText("");
    }

    /**
     * Clears the items, totals and payments and goes back to CAIXA LIVRE; the reservation stays.
     */
    public void limparVenda() {
        itemNFCETableModel.addList(new ArrayList<>());
        totalVenda = BigDecimal.ZERO;
        totalVendaDesconto = BigDecimal.ZERO;
        totalVendaAcrescimo = BigDecimal.ZERO;
        setTotalVenda(BigDecimal.ZERO, "+");
        atualizarTotalVendaComTarifa();
        descontoVenda.setText("0,00");
        acrescimoVenda.setText("0,00");
        formaPagamentosCallaza.clear();
        formaPagamentos.clear();
        labelProduto.setText(" ");
        limparInformeProdutos();
        changeLabelFromStatusMode(StatusModePDV.CAIXA_LIVRE);
    }

    /**
     * Loads the rooms of the type into the rooms table.
     */
    public void carregarTabelaQuartos(TipoQuarto tipoQuarto) {
        quartoTableModel.addList(quartoDAO.listarPorTipoQuarto(tipoQuarto.getCodigo()));
    }
}
