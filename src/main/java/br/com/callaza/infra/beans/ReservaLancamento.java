/*
 * Pairs one NFCE object with one Reserva object; @Data generates the accessors.
 */
package br.com.callaza.infra.beans;

import br.com.nfce.classes.beans.NFCE;
import lombok.Data;

@Data
public class ReservaLancamento {
  
  private NFCE codigo_nfce;
  private Reserva codigo_reserva;
  
}
