/*
 * Lombok-generated data holder for a check-out: the reservation and client, the exit time, the
 * bill's amounts and the sum paid by each payment method.
 */
package br.com.callaza.infra.beans;

import br.com.nfce.classes.beans.Cliente;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckOut {
    private Reserva codigo_reserva;
    private Cliente codigo_cliente;

    private LocalDateTime data_check_out;

    private BigDecimal valor_subtotal;
    private BigDecimal valor_total;
    private BigDecimal valor_descontos;
    private BigDecimal valor_acrescimo;
    private BigDecimal valor_troco;

    //Formas de pagamento e seus valores
    private BigDecimal valor_credito;
    private BigDecimal valor_debito;
    private BigDecimal valor_dinheiro;
    private BigDecimal valor_pix;

    /**
     * A primitive int, so the no-args constructor leaves it at 0 rather than null.
     */
    private int codigo;
}
