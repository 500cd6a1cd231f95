/*
 * Stand-in for the host point-of-sale program (not in this repository): the sale window. It holds
 * the sale (items, totals, payments), the session (company, cash register, shift, operator) and
 * the data access objects the hotel module calls.
 */
package br.com.nfce.view.gui;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.callaza.infra.beans.enums.Status;
import br.com.callaza.infra.comboboxmodel.StatusReservaBoxModel;
import br.com.callaza.infra.dao.CheckOutDAO;
import br.com.callaza.infra.dao.QuartoDAO;
import br.com.callaza.infra.dao.ReservaDAO;
import br.com.callaza.infra.helper.PDVCallazaHelper;
import br.com.callaza.infra.dao.TipoQuartoDAO;
import br.com.callaza.infra.renderers.StatusCellRenderer;
import br.com.callaza.infra.tablemodel.QuartoTableModel;
import br.com.callaza.infra.tablemodel.ReservaTableModel;
import br.com.callaza.view.ui.GerenciamentoQuartos;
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
import br.com.nfce.classes.biblioteca.BibliotecaComponents;
import br.com.nfce.classes.biblioteca.BibliotecaDatas;
import br.com.nfce.classes.dao.AjusteDAO;
import br.com.nfce.classes.dao.CaixaDAO;
import br.com.nfce.classes.dao.ClienteDAO;
import br.com.nfce.classes.dao.CodigoBarrasDAO;
import br.com.nfce.classes.dao.EmpresaDAO;
import br.com.nfce.classes.dao.FechamentoDAO;
import br.com.nfce.classes.dao.ItemPedidoVendaDAO;
import br.com.nfce.classes.dao.NFCeDAO;
import br.com.nfce.classes.dao.PedidoVendaDAO;
import br.com.nfce.classes.dao.TipoPagamentoDAO;
import br.com.nfce.classes.dao.TurnoDAO;
import br.com.nfce.classes.dao.UsuarioDAO;
import br.com.nfce.classes.tablemodel.ItemNFCETableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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
    private final JTextField filtroQuartos = new JTextField(20);
    private final GerenciamentoQuartos gerenciamentoQuartos;
    private final JTextField codigoBarras = new JTextField(14);
    private final JComboBox<TipoPagamento> comboPagamento;
    private final JTextField valorPagamento = new JTextField(8);
    private final JLabel labelPagamentos = new JLabel(" ");
    private final ReservaTableModel reservaTableModel = new ReservaTableModel();
    private final JTextField inicioReservas = new JTextField(BibliotecaDatas.format(LocalDate.now().withDayOfMonth(1).atStartOfDay(), "dd/MM/yyyy"), 8);
    private final JTextField fimReservas = new JTextField(BibliotecaDatas.format(LocalDate.now().atStartOfDay(), "dd/MM/yyyy"), 8);
    private final StatusReservaBoxModel statusReservaBoxModel = new StatusReservaBoxModel(new ArrayList<>(List.of("")));
    private final JLabel labelTotalReservas = new JLabel("0,00");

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

        gerenciamentoQuartos = new GerenciamentoQuartos(this, filtroQuartos, new TipoQuartoDAO().listarQuartoPorTipo());
        gerenciamentoQuartos.initComponents();
        JTable tabelaQuartos = new JTable(quartoTableModel);
        StatusCellRenderer circulo = new StatusCellRenderer();
        circulo.setLayout(new BorderLayout());
        tabelaQuartos.getColumnModel().getColumn(0).setCellRenderer(circulo);
        tabelaQuartos.setRowHeight(24);
        statusReservaBoxModel.addList(Arrays.stream(Status.values()).map(Status::name).collect(Collectors.toList()));
        statusReservaBoxModel.setSelectedIndex(0);
        comboPagamento = new JComboBox<>(tipoPagamentoDAO.listar().toArray(new TipoPagamento[0]));
        comboPagamento.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> lista, Object valor, int indice, boolean selecionado, boolean foco) {
                return super.getListCellRendererComponent(lista, valor instanceof TipoPagamento ? ((TipoPagamento) valor).getTipo() : valor, indice, selecionado, foco);
            }
        });
        codigoBarras.addActionListener(e -> lerCodigoBarras());
        labelStatusMode.setFont(labelStatusMode.getFont().deriveFont(Font.BOLD, 22f));

        JPanel painelQuartos = new JPanel(new BorderLayout());
        painelQuartos.add(linha(new JLabel("Filtrar por tipo ou número:"), filtroQuartos), BorderLayout.NORTH);
        painelQuartos.add(new JScrollPane(gerenciamentoQuartos), BorderLayout.CENTER);
        JPanel painelReservas = new JPanel(new BorderLayout());
        painelReservas.add(linha(new JLabel("Check-in de:"), inicioReservas, new JLabel("até:"), fimReservas,
                new JComboBox<>(statusReservaBoxModel), botao("Pesquisar", this::pesquisarReservas)), BorderLayout.NORTH);
        painelReservas.add(new JScrollPane(new JTable(reservaTableModel)), BorderLayout.CENTER);
        painelReservas.add(linha(new JLabel("Total:"), labelTotalReservas), BorderLayout.SOUTH);
        JTabbedPane abas = new JTabbedPane();
        abas.addTab("Quartos", painelQuartos);
        abas.addTab("Tabela de quartos", new JScrollPane(tabelaQuartos));
        abas.addTab("Reservas", painelReservas);

        JPanel painelVenda = new JPanel(new BorderLayout());
        JPanel cabecalho = new JPanel(new GridLayout(0, 1));
        cabecalho.add(linha(new JLabel("Código de barras:"), codigoBarras, new JLabel("Qtde:"), quantidade, new JLabel("Preço:"), valorproduto));
        cabecalho.add(linha(labelProduto));
        painelVenda.add(cabecalho, BorderLayout.NORTH);
        painelVenda.add(scroll, BorderLayout.CENTER);
        JPanel rodape = new JPanel(new GridLayout(0, 1));
        rodape.add(linha(botao("Cancelar item", () -> pdvCallazaHelper.cancelarItemPedidoVenda(this)),
                botao("Alterar item", this::alterarItemSelecionado),
                botao("Encerrar lançamento", () -> pdvCallazaHelper.encerrarLancamentoProdutoParaQuarto(this, "A"))));
        rodape.add(linha(new JLabel("Desconto:"), descontoVenda, new JLabel("Acréscimo:"), acrescimoVenda));
        rodape.add(linha(new JLabel("Total venda:"), labelTotalVenda, new JLabel("Total com tarifa:"), labelTotalVendaComTarifa));
        rodape.add(linha(comboPagamento, valorPagamento, botao("Pagamento", this::adicionarPagamento)));
        rodape.add(linha(labelPagamentos));
        rodape.add(linha(botao("Finalizar check-out", () -> pdvCallazaHelper.encerrarCheckout(this))));
        painelVenda.add(rodape, BorderLayout.SOUTH);

        JPanel conteudo = new JPanel(new BorderLayout());
        conteudo.add(linha(labelStatusMode), BorderLayout.NORTH);
        JSplitPane divisao = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, abas, painelVenda);
        divisao.setDividerLocation(600);
        conteudo.add(divisao, BorderLayout.CENTER);
        setContentPane(conteudo);
        setSize(1280, 760);
        setLocationRelativeTo(null);
    }

    /**
     * Opens the sale window with the room board.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            PDV pdv = new PDV();
            pdv.setDefaultCloseOperation(EXIT_ON_CLOSE);
            pdv.setVisible(true);
        });
    }

    private static JPanel linha(JComponent... componentes) {
        JPanel painel = new JPanel();
        painel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        Arrays.stream(componentes).forEach(painel::add);
        return painel;
    }

    private static JButton botao(String texto, Runnable acao) {
        JButton botao = new JButton(texto);
        botao.addActionListener(e -> acao.run());
        return botao;
    }

    /**
     * A barcode read while posting to a room goes to the room's sales order.
     */
    private void lerCodigoBarras() {
        if (reserva == null || statusMode != StatusModePDV.CAIXA_LIVRE) {
            BibliotecaComponents.alert(this, "Escolha um quarto ocupado e \"Lançar Produtos\" para lançar produtos.");
            return;
        }
        pdvCallazaHelper.setItemPedidoVenda(this, new CodigoBarrasDAO().getCodigoBarrasPorCodigoBarras(codigoBarras.getText().trim()));
        codigoBarras.setText("");
    }

    /**
     * Applies the typed quantity to the selected line (total = quantity x unit price).
     */
    private void alterarItemSelecionado() {
        if (tabela.getSelectedRow() == -1) {
            BibliotecaComponents.alert(this, "Selecione o item a alterar.");
            return;
        }
        NFCE_ITEM item = itemNFCETableModel.getListAll().get(tabela.getSelectedRow());
        if (!"S".equals(item.getCancelada())) {
            setTotalVenda(item.getVlr_total(), "-");
            item.setQuantidade(BibliotecaBigDecimal.stringToBigDecimal(quantidade.getText())
                    .multiply(BibliotecaBigDecimal.stringToBigDecimal(item.getCodigoBarras().getMultiplicador())));
            item.setVlr_total(item.getQuantidade().multiply(item.getVlr_unitario()).setScale(2, RoundingMode.HALF_UP));
            setTotalVenda(item.getVlr_total(), "+");
            itemNFCETableModel.fireTableDataChanged();
        }
        pdvCallazaHelper.alterarItemPedidoVenda(this, item);
        limparInformeProdutos();
    }

    private void adicionarPagamento() {
        TipoPagamento tipo = (TipoPagamento) comboPagamento.getSelectedItem();
        TipoPagamento pagamento = new TipoPagamento();
        pagamento.setCodigo(tipo.getCodigo());
        pagamento.setTipo(tipo.getTipo());
        pagamento.setValor(BibliotecaBigDecimal.stringToBigDecimal(valorPagamento.getText()));
        formaPagamentosCallaza.add(pagamento);
        formaPagamentos.add(pagamento);
        valorPagamento.setText("");
        labelPagamentos.setText(pdvCallazaHelper.getPagamentoTipoFormatado(this).replace("\n", "; "));
    }

    private void pesquisarReservas() {
        try {
            reservaTableModel.addList(reservaDAO.listarFiltro(BibliotecaDatas.parse(inicioReservas.getText(), "dd/MM/yyyy"),
                    BibliotecaDatas.parse(fimReservas.getText(), "dd/MM/yyyy").plusDays(1).minusMinutes(1), "", (String) statusReservaBoxModel.getSelectedItem()));
            labelTotalReservas.setText(BibliotecaBigDecimal.bigDecimalToString(reservaTableModel.getTotal()));
        } catch (DateTimeParseException ex) {
            BibliotecaComponents.alert(this, "Informe as datas no formato dd/MM/yyyy.");
        }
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
            BibliotecaComponents.alert(this, "O quarto está com status ocupado mas não possui reserva.");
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
        totalVendaComTarifa = BigDecimal.ZERO;
        labelTotalVenda.setText("0,00");
        labelTotalVendaComTarifa.setText("0,00");
        descontoVenda.setText("0,00");
        acrescimoVenda.setText("0,00");
        formaPagamentosCallaza.clear();
        formaPagamentos.clear();
        labelProduto.setText(" ");
        labelPagamentos.setText(" ");
        limparInformeProdutos();
        changeLabelFromStatusMode(StatusModePDV.CAIXA_LIVRE);
    }

    /**
     * Loads the rooms of the type into the rooms table and rebuilds the room board from the
     * database.
     */
    public void carregarTabelaQuartos(TipoQuarto tipoQuarto) {
        quartoTableModel.addList(quartoDAO.listarPorTipoQuarto(tipoQuarto.getCodigo()));
        filtroQuartos.setText("");
        Map<TipoQuarto, List<Quarto>> quartosPorTipo = new TipoQuartoDAO().listarQuartoPorTipo();
        gerenciamentoQuartos.setQuartosPorTipo(quartosPorTipo);
        gerenciamentoQuartos.exibirQuartos(quartosPorTipo);
    }
}
