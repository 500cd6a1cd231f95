/*
 * Plain data holder that ties a PontoVenda, a Reserva and a TipoPagamento to a BigDecimal amount
 * and a LocalDateTime.
 */
package br.com.callaza.infra.beans;

import br.com.nfce.classes.beans.PontoVenda;
import br.com.nfce.classes.beans.TipoPagamento;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode, toString and both constructors.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor

public class Transacao 
{
	private int codigo;
	private PontoVenda codigo_ponto_venda;
	private Reserva codigo_reserva;
	private TipoPagamento tipo_pagamento;
	private BigDecimal valor;
	private LocalDateTime data_transacao;
	
}
