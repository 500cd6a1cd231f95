/*
 * Mutable data holder for a room category, with capacity, amenities and a BigDecimal tarifa.
 */
package br.com.callaza.infra.beans;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class TipoQuarto {
  
  private int codigo;
  private String nome;
  private String descricao;
  private int capacidade;
  private String comodidades;
  private BigDecimal tarifa;
  
}
