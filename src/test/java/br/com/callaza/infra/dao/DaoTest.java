/*
 * Drives each DAO through insert, read, update, list, filter and delete against the fresh schema
 * from BancoTeste, so the codes asserted are the next serial values after the seed rows. Tests for
 * tables that have no DAO here write their rows directly through consultar. One test points the
 * URL at a closed port to show that excluir returns false instead of throwing.
 */
package br.com.callaza.infra.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.callaza.BancoTeste;
import br.com.callaza.infra.beans.CheckIn;
import br.com.callaza.infra.beans.CheckOut;
import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.ReservaLancamento;
import br.com.callaza.infra.beans.ReservaLancamentoItem;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.callaza.infra.beans.Transacao;
import br.com.callaza.infra.beans.enums.Status;
import br.com.nfce.classes.beans.NFCE;
import br.com.nfce.classes.beans.NFCE_ITEM;
import br.com.nfce.classes.dao.ClienteDAO;
import br.com.nfce.classes.dao.PontoVendaDAO;
import br.com.nfce.classes.dao.TipoPagamentoDAO;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Each DAO of infra/dao against the schema, starting from the seed rows: room types 1 Standard
 * (150,00) and 2 Luxo; rooms 101, 102 and 103 (maintenance, status 3) of type 1, 201 and 202 of
 * type 2; clients 1 and 2; cash register 1 and shift 1.
 */
class DaoTest extends BancoTeste {

    @Test
    void tipoQuarto() {
        TipoQuartoDAO dao = new TipoQuartoDAO();
        TipoQuarto suite = new TipoQuarto();
        suite.setNome("Suíte");
        suite.setCapacidade(4);
        suite.setTarifa(new BigDecimal("450.00"));
        assertTrue(dao.inserir(suite));
        // Two seeded types, so the new one gets code 3.
        assertEquals(3, dao.getUltimoCodigo());
        suite = dao.get("3");
        suite.setTarifa(new BigDecimal("500.00"));
        assertTrue(dao.alterar(suite));
        assertEquals(new BigDecimal("500.00"), dao.get("3").getTarifa());
        // Copies type 3 into code 4, hence two identical names at the end of the list.
        assertTrue(dao.duplicar(3));
        assertEquals(List.of("Standard", "Luxo", "Suíte", "Suíte"), dao.listar().stream().map(TipoQuarto::getNome).collect(Collectors.toList()));
        // Filtering by "3" returns code 3 alone, not its copy with code 4.
        assertEquals(List.of(3), dao.listarFiltro("3").stream().map(TipoQuarto::getCodigo).collect(Collectors.toList()));
        // The map is keyed by room type, and type 1 counts all three of its rooms, including the
        // one in maintenance.
        assertEquals(3, dao.listarQuartoPorTipo().get(dao.get("1")).size());
        assertTrue(dao.excluir("4"));
        assertNull(dao.get("4"));
    }

    @Test
    void statusDisponibilidade() {
        StatusDisponibilidadeDAO dao = new StatusDisponibilidadeDAO();
        StatusDisponibilidade limpeza = new StatusDisponibilidade();
        limpeza.setNome("Limpeza");
        limpeza.setDescricao("Em limpeza");
        assertTrue(dao.inserir(limpeza));
        // Three seeded statuses, so the new one is 4.
        limpeza = dao.get("4");
        assertEquals("Limpeza", limpeza.getNome());
        limpeza.setNome("Higienização");
        assertTrue(dao.alterar(limpeza));
        assertEquals("Higienização", dao.listarFiltro("4").get(0).getNome());
        // The three seeded statuses plus the one inserted above.
        assertEquals(4, dao.listar().size());
        assertTrue(dao.excluir("4"));
        assertNull(dao.get("4"));
    }

    @Test
    void quarto() {
        QuartoDAO dao = new QuartoDAO();
        Quarto quarto = dao.get("1");
        assertEquals("101", quarto.getNumero());
        assertEquals("Standard", quarto.getTipoQuarto().getNome());
        assertEquals("#00C853", quarto.getStatus().getCor());
        // Marks room 101 occupied, which the availability queries below must reflect.
        quarto.setStatus(new StatusDisponibilidade(2));
        assertTrue(dao.alterarStatus(quarto));
        // Only 102 is left for type 1: 101 is now occupied and 103 is in maintenance.
        assertEquals(List.of("102"), dao.listarPorTipoQuartoDisponiveis(1).stream().map(Quarto::getNumero).collect(Collectors.toList()));
        // 102, 201 and 202 across all types.
        assertEquals(3, dao.listarQuartosDisponiveis().size());
        assertEquals(List.of("201", "202"), dao.listarFiltro("20").stream().map(Quarto::getNumero).collect(Collectors.toList()));
        // Sorted because the DAO's order is not asserted; occupied 101 and maintenance 103 appear,
        // so this filter ignores availability.
        assertEquals(List.of("101", "102", "103"), dao.listarFiltroPorTipoQuarto("10", 1).stream().map(Quarto::getNumero).sorted().collect(Collectors.toList()));
        assertTrue(dao.verificarQuartosDisponiveisPorTipoQuarto(2));
        // Type 9 does not exist, so no room is found.
        assertFalse(dao.verificarQuartosDisponiveisPorTipoQuarto(9));
        // Copies room 201 into code 6, the serial after the five seeded rooms.
        assertTrue(dao.duplicar(4));
        assertEquals(6, dao.getUltimoCodigo());
        quarto = dao.get("6");
        quarto.setNumero("203");
        quarto.setObservacao("Cópia");
        assertTrue(dao.alterar(quarto));
        // Type 2 now has 201, 202 and the copy.
        assertEquals(3, dao.listarPorTipoQuarto(2).size());
        assertTrue(dao.excluir("6"));
        // Back to the five seeded rooms after deleting the copy.
        assertEquals(5, dao.listar().size());
    }

    @Test
    void reserva() {
        ReservaDAO dao = new ReservaDAO();
        // Gets code 1 on room 102; the FECHADO one below gets code 2 on room 201.
        Reserva reserva = novaReserva(2, Status.ABERTO);
        novaReserva(4, Status.FECHADO);

        Reserva lida = dao.get("1");
        // The whole bean must survive the round trip, nested room, dates and amounts included.
        assertEquals(reserva, lida);
        assertEquals(reserva.getCodigo_quarto().getNumero(), dao.getPorQuarto(2).getCodigo_quarto().getNumero());
        // Room 201's only reservation is FECHADO, and the lookup by room is expected to find none.
        assertNull(dao.getPorQuarto(4));
        assertEquals(2, dao.listar().size());
        assertEquals(1, dao.listarFiltro("2").size());

        // A window covering the check-in day from midnight to 23:00; empty client and status texts
        // leave those filters off.
        LocalDateTime inicio = ENTRADA.withHour(0);
        LocalDateTime fim = ENTRADA.withHour(23);
        assertEquals(2, dao.listarFiltro(inicio, fim, "", "").size());
        // Filtering by status FECHADO leaves only reservation 2.
        assertEquals(List.of(2), dao.listarFiltro(inicio, fim, "", "FECHADO").stream().map(Reserva::getCodigo).collect(Collectors.toList()));
        assertEquals(List.of(1), dao.listarFiltro(inicio, fim, "1", "ABERTO").stream().map(Reserva::getCodigo).collect(Collectors.toList()));
        // Both check-outs fall inside this later window, yet nothing matches, so the check-out
        // date alone does not bring a reservation in.
        assertTrue(dao.listarFiltro(ENTRADA.plusDays(1), ENTRADA.plusDays(3), "", "").isEmpty());

        // The status change persists through alterarStatus, and the later alterar keeps it because
        // lida still holds CANCELADO.
        lida.setStatus(Status.CANCELADO);
        assertTrue(dao.alterarStatus(lida));
        lida.setNome_cliente("Maria S.");
        assertTrue(dao.alterar(lida));
        assertEquals("Maria S.", dao.get("1").getNome_cliente());
        assertEquals(Status.CANCELADO, dao.get("1").getStatus());
        assertTrue(dao.excluir("2"));
        assertNull(dao.get("2"));
    }

    @Test
    void checkIn() {
        Reserva reserva = novaReserva(1, Status.ABERTO);
        CheckInDAO dao = new CheckInDAO();
        assertTrue(dao.inserir(new CheckIn(reserva, new ClienteDAO().getClientePorID(1), ENTRADA)));
        CheckIn lido = dao.get("1");
        assertEquals(ENTRADA, lido.getData_check_in());
        assertEquals("Maria Souza", lido.getCodigo_cliente().getNome());
        // The check-in reads back its whole reservation, equal to the stored one.
        assertEquals(reserva, lido.getCodigo_reserva());
        // Switching to client 2 is then seen through listarFiltro by check-in code.
        lido.setCodigo_cliente(new ClienteDAO().getClientePorID(2));
        assertTrue(dao.alterar(lido));
        assertEquals("João Lima", dao.listarFiltro("1").get(0).getCodigo_cliente().getNome());
        assertEquals(1, dao.listar().size());
        assertTrue(dao.excluir("1"));
        assertNull(dao.get("1"));
    }

    @Test
    void checkOut() {
        Reserva reserva = novaReserva(1, Status.FECHADO);
        CheckOutDAO dao = new CheckOutDAO();
        CheckOut checkOut = new CheckOut(reserva, new ClienteDAO().getClientePorID(1), ENTRADA.plusDays(2), new BigDecimal("300.00"),
                new BigDecimal("290.00"), new BigDecimal("10.00"), BigDecimal.ZERO, new BigDecimal("10.00"), null, new BigDecimal("40.00"),
                new BigDecimal("250.00"), null, 0);
        // inserir reports success as a boolean, while inserirCheckOut returns the generated code,
        // here 2 as the second row.
        assertTrue(dao.inserir(checkOut));
        assertEquals(2, dao.inserirCheckOut(checkOut));
        assertEquals(2, dao.getUltimoCodigo());

        // Totals summed over both check-out rows of the reservation.
        CheckOut totais = dao.getTotalizadoresByReserva(reserva.getCodigo());
        assertEquals(BigDecimal.ZERO, totais.getValor_credito());
        assertEquals(new BigDecimal("250.00"), totais.getValor_dinheiro());
        // A reservation with no check-out gives null rather than empty totals.
        assertNull(dao.getTotalizadoresByReserva(99));

        CheckOut lido = dao.get("1");
        assertEquals(ENTRADA.plusDays(2), lido.getData_check_out());
        lido.setValor_pix(new BigDecimal("5.00"));
        assertTrue(dao.alterar(lido));
        assertEquals(new BigDecimal("5.00"), dao.get("1").getValor_pix());
        // Only row 1 was altered; row 2 keeps the null it was inserted with.
        assertNull(dao.get("2").getValor_pix());
        // Takes the code as text here, unlike the room and room type duplicar methods; the copy
        // becomes row 3.
        assertTrue(dao.duplicar("1"));
        assertEquals(3, dao.listar().size());
        assertEquals(1, dao.listarFiltro("3").size());
        assertTrue(dao.excluir("3"));
        assertNull(dao.get("3"));
    }

    @Test
    void reservaLancamento() throws Exception {
        Reserva reserva = novaReserva(1, Status.ABERTO);
        // RETURNING gives executeQuery a row to read; the two invoices get codes 1 and 2.
        consultar("INSERT INTO NFCE (STATUS) VALUES ('A'), ('C') RETURNING 1");
        ReservaLancamentoDAO dao = new ReservaLancamentoDAO();
        ReservaLancamento lancamento = new ReservaLancamento();
        lancamento.setCodigo_reserva(reserva);
        for (int nfce = 1; nfce <= 2; nfce++) {
            lancamento.setCodigo_nfce(new NFCE(nfce));
            assertTrue(dao.inserir(lancamento));
        }
        assertEquals(1, dao.get("1").getCodigo_nfce().getCodigo());
        assertEquals(2, dao.listar().size());
        assertEquals(2, dao.listarFiltro("1").size());
        // Of the two invoices, only the one inserted with status 'A' is listed.
        assertEquals(List.of(1), dao.listarVinculos(1).stream().map(l -> l.getCodigo_nfce().getCodigo()).collect(Collectors.toList()));
        lancamento.setCodigo_reserva(novaReserva(2, Status.ABERTO));
        // Moves a record to reservation 2, leaving reservation 1 with one linked invoice and
        // record 2 still on invoice 2.
        assertTrue(dao.alterar(lancamento));
        assertEquals(1, dao.listarFiltro("1").size());
        assertEquals(2, dao.get("2").getCodigo_nfce().getCodigo());
        assertTrue(dao.excluir("2"));
        assertEquals(1, dao.listar().size());

        consultar("INSERT INTO PEDIDO_VENDA (CODIGO, CODIGO_RESERVA) VALUES (1, 1) RETURNING 1");
        consultar("INSERT INTO ITEM_PEDIDO_VENDA (CODIGO_PEDIDO_VENDA, CODIGO_BARRAS, QUANTIDADE) VALUES (1, '17891000000018', 12) RETURNING 1");
        // The quantity comes back with three decimal places.
        assertEquals(new BigDecimal("12.000"), dao.getItensFromReserva(1).get(0).getQuantidade());
        // The multiplier is read from the seeded barcode row.
        assertEquals("6", dao.getItensFromReserva(1).get(0).getCodigo_barras().getMultiplicador());
    }

    @Test
    void reservaLancamentoItem() throws Exception {
        Reserva reserva = novaReserva(1, Status.ABERTO);
        consultar("INSERT INTO NFCE_ITEM (CODIGO_NFE, ITEM, CODIGO_BARRAS, QUANTIDADE, VLR_UNITARIO, VLR_TOTAL) VALUES (1, 1, '7891000000011', 2, 4.50, 9.00) RETURNING 1");
        ReservaLancamentoItemDAO dao = new ReservaLancamentoItemDAO();
        ReservaLancamentoItem item = new ReservaLancamentoItem();
        item.setCodigo_reserva(reserva);
        NFCE_ITEM nfceItem = new NFCE_ITEM();
        nfceItem.setCodigo(1);
        item.setCodigo_nfce_item(nfceItem);
        item.setValor_subtotal(new BigDecimal("9.00"));
        item.setValor_total(new BigDecimal("9.00"));
        assertTrue(dao.inserir(item));
        List<ReservaLancamentoItem> itens = dao.listarPorReserva("1");
        // listarPorReserva fills the nested invoice item, whose total is the one inserted directly
        // above.
        assertEquals(new BigDecimal("9.00"), itens.get(0).getCodigo_nfce_item().getVlr_total());
        // The product description comes from seed data through the item's barcode.
        assertEquals("Água mineral 500ml", dao.listar().get(0).getCodigo_nfce_item().getCodigo_produto().getDescricao());
        item.setValor_total(new BigDecimal("8.00"));
        assertTrue(dao.alterar(item));
        assertEquals(new BigDecimal("8.00"), dao.get("1").getValor_total());
        assertEquals(1, dao.listarFiltro("1").size());
        // No item belongs to code 2.
        assertTrue(dao.listarFiltro("2").isEmpty());
        assertTrue(dao.excluir("1"));
        assertTrue(dao.listar().isEmpty());
    }

    @Test
    void semBancoDevolvemFalsoSemExcecao() {
        // Nothing listens on port 1, so every connection fails; the next test's setup restores the
        // property.
        System.setProperty("callaza.db.url", "jdbc:postgresql://localhost:1/callaza");
        assertFalse(new TipoQuartoDAO().excluir("1"));
        assertFalse(new StatusDisponibilidadeDAO().excluir("1"));
        assertFalse(new QuartoDAO().excluir("1"));
        assertFalse(new ReservaDAO().excluir("1"));
        assertFalse(new CheckInDAO().excluir("1"));
        assertFalse(new CheckOutDAO().excluir("1"));
        assertFalse(new ReservaLancamentoDAO().excluir("1"));
        assertFalse(new ReservaLancamentoItemDAO().excluir("1"));
        assertFalse(new TransacaoDAO().excluir("1"));
    }

    @Test
    void transacao() {
        Reserva reserva = novaReserva(1, Status.ABERTO);
        TransacaoDAO dao = new TransacaoDAO();
        // Payment type 17 comes from seed data, and the assertion below reads it back as PIX.
        Transacao transacao = new Transacao(0, new PontoVendaDAO().get("1"), reserva, new TipoPagamentoDAO().get("17"), new BigDecimal("100.00"), ENTRADA);
        assertTrue(dao.inserir(transacao));
        Transacao lida = dao.get("1");
        assertEquals("PIX", lida.getTipo_pagamento().getTipo());
        assertEquals(ENTRADA, lida.getData_transacao());
        lida.setValor(new BigDecimal("120.00"));
        assertTrue(dao.alterar(lida));
        // The changed amount is read back through the listing by reservation.
        assertEquals(new BigDecimal("120.00"), dao.listarPorReserva("1").get(0).getValor());
        assertEquals(1, dao.listarFiltro("1").size());
        assertEquals(1, dao.listar().size());
        assertTrue(dao.excluir("1"));
        assertNull(dao.get("1"));
    }
}
