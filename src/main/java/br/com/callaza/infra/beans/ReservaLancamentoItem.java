/*
 * Links a Reserva to one NFCE_ITEM and stores this item's own subtotal, total, discount and
 * surcharge amounts, with accessors from @Data.
 */
package br.com.callaza.infra.beans;

import br.com.nfce.classes.beans.NFCE_ITEM;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class ReservaLancamentoItem {
  
  private Reserva codigo_reserva;
  private NFCE_ITEM codigo_nfce_item;
  private BigDecimal valor_subtotal;
  private BigDecimal valor_total;
  private BigDecimal valor_descontos;
  private BigDecimal valor_acrescimo;
  
}
