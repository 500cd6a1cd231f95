/*
 * Stand-in for the host point-of-sale program (not in this repository): a line of the sale on screen (an NFC-e item).
 */
package br.com.nfce.classes.beans;

import java.math.BigDecimal;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NFCE_ITEM {

    private int codigo;
    private int item;
    private int caixa;
    private Produto codigo_produto;
    private CodigoBarras codigoBarras;
    private int codigo_cfop;
    private Usuario usuario_vendedor;
    private String unidade_medida;
    private BigDecimal quantidade;
    private BigDecimal vlr_unitario;
    private BigDecimal vlr_unitario_subtotal;
    private BigDecimal vlr_total;
    private String cancelada;
    private String string_ECF;
    private Usuario usuario_desconto;
    private BigDecimal vlr_desconto;
    private BigDecimal vlr_acrescimo;
    private BigDecimal preco_custo;
    private BigDecimal vlr_ajustado;
    private int num_serie;
    private String observacao;
    private int codigo_nfe;
}
