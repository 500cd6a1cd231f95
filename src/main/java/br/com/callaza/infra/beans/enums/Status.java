/*
 * Four states; declaration order fixes each constant's ordinal and the order of values().
 */
package br.com.callaza.infra.beans.enums;

public enum Status 
{
	ABERTO,
	CANCELADO,
	FECHADO,
	PENDENTE;
	
}
