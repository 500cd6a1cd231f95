/*
 * Stand-in for the host point-of-sale program (not in this repository): data access of the barcodes and their products (tables CODIGO_BARRAS and PRODUTO).
 */
package br.com.nfce.classes.dao;

import br.com.nfce.classes.beans.CodigoBarras;
import br.com.nfce.classes.beans.Produto;
import br.com.nfce.classes.beans.enums.Mensagem;
import br.com.nfce.classes.configuracao.ConexaoBancoCaixa;
import br.com.nfce.classes.error.ErrorController;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class CodigoBarrasDAO {

    /**
     * Returns the barcode with its product, or null when the barcode is not registered.
     */
    public CodigoBarras getCodigoBarrasPorCodigoBarras(String codigoBarras) {
        String sql = "SELECT CB.CODIGO, CB.CODIGO_BARRAS, CB.UNIDADE_MEDIDA, CB.MULTIPLICADOR, P.CODIGO AS CODIGO_PRODUTO, P.DESCRICAO, P.SITUACAO, P.SALDO, P.PRECO_VENDA, P.PRECO_COMPRA, P.CFOP "
                + "FROM CODIGO_BARRAS CB INNER JOIN PRODUTO P ON P.CODIGO = CB.CODIGO_PRODUTO WHERE CB.CODIGO_BARRAS = ?";
        try (Connection conexao = ConexaoBancoCaixa.conexao();
                PreparedStatement statment = conexao.prepareStatement(sql)) {
            statment.setString(1, codigoBarras);
            ResultSet rs = statment.executeQuery();
            if (!rs.next()) {
                return null;
            }
            Produto produto = new Produto();
            produto.setCodigo(rs.getInt("CODIGO_PRODUTO"));
            produto.setDescricao(rs.getString("DESCRICAO"));
            produto.setSituacao(rs.getString("SITUACAO"));
            produto.setSaldo(rs.getBigDecimal("SALDO"));
            produto.setPreco_venda(rs.getBigDecimal("PRECO_VENDA"));
            produto.setPreco_compra(rs.getBigDecimal("PRECO_COMPRA"));
            produto.setCfop(rs.getInt("CFOP"));
            CodigoBarras resultado = new CodigoBarras();
            resultado.setCodigo(rs.getInt("CODIGO"));
            resultado.setCodigo_barras(rs.getString("CODIGO_BARRAS"));
            resultado.setUnidade_medida(rs.getString("UNIDADE_MEDIDA"));
            resultado.setMultiplicador(rs.getString("MULTIPLICADOR"));
            resultado.setProduto(produto);
            return resultado;
        } catch (ClassNotFoundException | SQLException ex) {
            ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
            return null;
        }
    }
}
