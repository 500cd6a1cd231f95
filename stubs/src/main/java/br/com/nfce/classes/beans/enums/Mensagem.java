/*
 * Stand-in for the host point-of-sale program (not in this repository): the messages of the error views.
 */
package br.com.nfce.classes.beans.enums;

public enum Mensagem {
    ERRO_INSERIR("Erro ao inserir"),
    ERRO_ALTERAR("Erro ao alterar"),
    ERRO_EXCLUIR("Erro ao excluir"),
    ERRO_OBTER("Erro ao obter"),
    ERRO_LISTAR("Erro ao listar"),
    ERRO_DUPLICAR("Erro ao duplicar"),
    ERRO_CONEXAO("Erro de conexão"),
    ERRO_INSERIR_MESSAGE("Não foi possível inserir o registro: "),
    ERRO_ALTERAR_MESSAGE("Não foi possível alterar o registro: "),
    ERRO_EXCLUIR_MESSAGE("Não foi possível excluir o registro: "),
    ERRO_OBTER_MESSAGE("Não foi possível obter o registro: "),
    ERRO_LISTAR_MESSAGE("Não foi possível listar os registros: "),
    ERRO_CONEXAO_MESSAGE("Não foi possível fechar a conexão com o banco de dados: ");

    private final String texto;

    Mensagem(String texto) {
        this.texto = texto;
    }

    @Override
    public String toString() {
        return texto;
    }
}
