/*
 * Lombok-generated data holder for a check-in, linking whole reservation and client objects to the
 * check-in time.
 */
package br.com.callaza.infra.beans;

import br.com.nfce.classes.beans.Cliente;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckIn {
    private Reserva codigo_reserva;
    private Cliente codigo_cliente;
    private LocalDateTime data_check_in;

}
