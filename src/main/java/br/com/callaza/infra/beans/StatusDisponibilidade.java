package br.com.callaza.infra.beans;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The colour is a text that Color.decode accepts, such as "#00C853".
 */
@Data
@NoArgsConstructor
public class StatusDisponibilidade {

  private int codigo;
  private String nome;
  private String descricao;
  private String cor;

  /**
   * Sets only the code. Name, description and colour stay null, as in the check-out room update.
   */
  public StatusDisponibilidade(int codigo) {
    this.codigo = codigo;
  }

}
