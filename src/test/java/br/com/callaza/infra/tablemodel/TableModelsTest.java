/*
 * Fills QuartoTableModel and ReservaTableModel with hand-built beans, with no database, and reads
 * cells back by row and column. Amounts come out as text with two decimals, a dot for thousands
 * and a comma for decimals, and dates as dd/MM/yyyy HH:mm. The reservation model also sums
 * valor_total over its rows.
 */
package br.com.callaza.infra.tablemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import br.com.callaza.infra.beans.Quarto;
import br.com.callaza.infra.beans.Reserva;
import br.com.callaza.infra.beans.StatusDisponibilidade;
import br.com.callaza.infra.beans.TipoQuarto;
import br.com.callaza.infra.beans.enums.Status;
import br.com.callaza.infra.renderers.StatusCellRenderer;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TableModelsTest {

    @Test
    void quartoTableModelMostraStatusNumeroTipoETarifa() {
        StatusDisponibilidade status = new StatusDisponibilidade(2);
        status.setNome("Ocupado");
        status.setCor("#D50000");
        TipoQuarto tipo = new TipoQuarto();
        tipo.setNome("Luxo");
        Quarto quarto = new Quarto();
        quarto.setCodigo(7);
        quarto.setNumero("201");
        quarto.setStatus(status);
        quarto.setTipoQuarto(tipo);
        quarto.setTarifa(new BigDecimal("1280.5"));

        QuartoTableModel modelo = new QuartoTableModel();
        modelo.addList(new ArrayList<>(List.of(quarto)));
        // Column 0 holds a StatusCellRenderer object rather than text, so the data columns start
        // at 1.
        assertInstanceOf(StatusCellRenderer.class, modelo.getValueAt(0, 0));
        // 1280.5 is shown as 1.280,50: padded to two decimals, with a dot for thousands.
        assertEquals(List.of(7, "Ocupado", "201", "Luxo", "1.280,50"),
                List.of(modelo.getValueAt(0, 1), modelo.getValueAt(0, 2), modelo.getValueAt(0, 3), modelo.getValueAt(0, 4), modelo.getValueAt(0, 5)));
    }

    @Test
    void reservaTableModelFormataDatasEValoresESomaOsTotais() {
        Reserva reserva = new Reserva();
        reserva.setCodigo(3);
        reserva.setStatus(Status.ABERTO);
        reserva.setNome_cliente("Maria Souza");
        reserva.setData_check_in(LocalDateTime.of(2024, 3, 5, 14, 30));
        reserva.setData_check_out(LocalDateTime.of(2024, 3, 7, 12, 0));
        reserva.setValor_subtotal(new BigDecimal("300"));
        reserva.setValor_total(new BigDecimal("290.00"));
        Reserva outra = new Reserva();
        outra.setValor_total(new BigDecimal("10.50"));

        ReservaTableModel modelo = new ReservaTableModel();
        // An empty model totals to BigDecimal.ZERO.
        assertEquals(BigDecimal.ZERO, modelo.getTotal());
        modelo.addList(new ArrayList<>(List.of(reserva, outra)));
        // Column order is code, status enum as is, client, check-in, check-out, subtotal (300
        // shown as 300,00) and total.
        assertEquals(List.of(3, Status.ABERTO, "Maria Souza", "05/03/2024 14:30", "07/03/2024 12:00", "300,00", "290,00"),
                List.of(modelo.getValueAt(0, 0), modelo.getValueAt(0, 1), modelo.getValueAt(0, 2), modelo.getValueAt(0, 3),
                        modelo.getValueAt(0, 4), modelo.getValueAt(0, 5), modelo.getValueAt(0, 6)));
        // Only valor_total is summed, 290,00 + 10,50 = 300,50; the subtotal of 300 plays no part.
        assertEquals(new BigDecimal("300.50"), modelo.getTotal());
    }
}
