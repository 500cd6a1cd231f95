package br.com.callaza.infra.beans;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class Quarto {

  private int codigo;
  private String numero;
  private TipoQuarto tipoQuarto;
  private StatusDisponibilidade status;
  private BigDecimal tarifa;
  private String observacao;

}
