/*
 * Reserva is a Lombok data holder for a booking record: customer details, a Quarto, Caixa and
 * Turno held as whole objects, check-in and check-out times, a Status and four BigDecimal amounts.
 */
package br.com.callaza.infra.beans;

import br.com.callaza.infra.beans.enums.Status;
import br.com.nfce.classes.beans.Caixa;
import br.com.nfce.classes.beans.Turno;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Reserva {
  
  private int codigo;
  private int codigo_cliente;
  private Caixa codigo_caixa;
  private Turno codigo_turno;
  private String nome_cliente;
  private String documento_cliente;
  private String telefone_cliente;
  private Quarto codigo_quarto;
  private LocalDateTime data_check_in;
  private LocalDateTime data_check_out;
  private Status status;
  private BigDecimal valor_subtotal;
  private BigDecimal valor_total;
  private BigDecimal valor_descontos;
  private BigDecimal valor_acrescimo;
  
}
