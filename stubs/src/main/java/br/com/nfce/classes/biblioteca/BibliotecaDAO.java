/*
 * Stand-in for the host point-of-sale program (not in this repository): writes the Java source of a DAO for each bean class, one column per declared field.
 */
package br.com.nfce.classes.biblioteca;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class BibliotecaDAO {

    private static final String FECHAR = """
                    } finally {
                        try {
                            conexao.close();
                            statment.close();
                        } catch (SQLException ex) {
                            ErrorController.getViewError(ex, Mensagem.ERRO_CONEXAO.toString(), ex.getMessage(), null).setVisible(true);
                        }
                    }
            """;

    private static final String MODELO = """
            package br.com.callaza.infra.dao;

            $imports$
            import java.sql.Connection;
            import java.sql.PreparedStatement;
            import java.sql.ResultSet;
            import java.sql.SQLException;
            import java.util.ArrayList;
            import java.util.List;

            import org.apache.logging.log4j.LogManager;
            import org.apache.logging.log4j.Logger;

            $docClasse$public class $Bean$DAO implements DAO<$Bean$> {

                private Connection conexao;
                private PreparedStatement statment;

                static Logger logger = LogManager.getLogger($Bean$DAO.class);

            $docInserir$    @Override
                public boolean inserir($Bean$ $bean$) {
                    try {
                        conexao = ConexaoBancoCaixa.conexao();

                        String sql = "INSERT INTO $TABELA$ ($colunas$) VALUES ($marcas$);";

                        statment = conexao.prepareStatement(sql);
            $binds$            statment.executeUpdate();

                        return true;
                    } catch (ClassNotFoundException | SQLException ex) {
                        ErrorController.getViewError(ex, Mensagem.ERRO_INSERIR.toString(), ex.getMessage(), null).setVisible(true);
                        return false;
            $fechar$    }

            $docAlterar$    @Override
                public boolean alterar($Bean$ $bean$) {
                    try {
                        conexao = ConexaoBancoCaixa.conexao();

                        String sql = "UPDATE $TABELA$ SET $sets$ WHERE $chave$ = ?;";

                        statment = conexao.prepareStatement(sql);
            $binds$            statment.executeUpdate();

                        return true;
                    } catch (ClassNotFoundException | SQLException ex) {
                        ErrorController.getViewError(ex, Mensagem.ERRO_ALTERAR.toString(), ex.getMessage(), null).setVisible(true);
                        return false;
            $fechar$    }

            $docExcluir$    public boolean excluir(String codigo) {
                    try {
                        conexao = ConexaoBancoCaixa.conexao();

                        String sql = "DELETE FROM $TABELA$ WHERE codigo = ?;";

                        statment = conexao.prepareStatement(sql);
                        statment.setString(1, codigo);
                        statment.executeUpdate();

                        return true;
                    } catch (ClassNotFoundException | SQLException ex) {
                        ErrorController.getViewError(ex, Mensagem.ERRO_EXCLUIR.toString(), ex.getMessage(), null).setVisible(true);
                        return false;
            $fechar$    }

            $docGet$    @Override
                public $Bean$ get(String $paramChave$) {
                    try {
                        $Bean$ $bean$ = new $Bean$();
                        conexao = ConexaoBancoCaixa.conexao();

                        String sql = "SELECT * FROM $TABELA$ WHERE $chave$ = ?";

                        statment = conexao.prepareStatement(sql);
                        statment.setString(1, $paramChave$);

            $daos$
                        ResultSet rs = statment.executeQuery();

                        if (rs.next()) {
            $leituras$                return $bean$;
                        }

                        return null;
                    } catch (ClassNotFoundException | SQLException ex) {
                        ErrorController.getViewError(ex, Mensagem.ERRO_OBTER.toString(), ex.getMessage(), null).setVisible(true);
                        return null;
            $fechar$    }

            $docListar$    public List<$Bean$> listar() {
                    List<$Bean$> lista = new ArrayList<>();
                    try {
                        conexao = ConexaoBancoCaixa.conexao();

                        String sql = "SELECT * FROM $TABELA$";

                        statment = conexao.prepareStatement(sql);

            $daos$
                        ResultSet rs = statment.executeQuery();

                        while (rs.next()) {
                            $Bean$ $bean$ = new $Bean$();
            $leituras$                lista.add($bean$);
                        }
                    } catch (ClassNotFoundException | SQLException ex) {
                        ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            $fechar$        return lista;
                }

            $docListarFiltro$    public List<$Bean$> listarFiltro(String $paramFiltro$) {
                    List<$Bean$> lista = new ArrayList<>();
                    try {
                        conexao = ConexaoBancoCaixa.conexao();

                        String sql = "SELECT * FROM $TABELA$ WHERE $filtro$ = ?";

                        statment = conexao.prepareStatement(sql);
                        statment.setString(1, $paramFiltro$);

            $daos$
                        ResultSet rs = statment.executeQuery();

                        while (rs.next()) {
                            $Bean$ $bean$ = new $Bean$();
            $leituras$                lista.add($bean$);
                        }
                    } catch (ClassNotFoundException | SQLException ex) {
                        ErrorController.getViewError(ex, Mensagem.ERRO_LISTAR.toString(), ex.getMessage(), null).setVisible(true);
            $fechar$        return lista;
                }

            }
            """;

    public static String createDAO(boolean comentarios, List<String> chaves, List<String> filtros, Class<?>[] classes) {
        StringBuilder saida = new StringBuilder();
        for (int i = 0; i < classes.length; i++) {
            saida.append(createDAO(comentarios, chaves.get(i), filtros.get(i), classes[i]));
        }
        return saida.toString();
    }

    private static String createDAO(boolean comentarios, String chave, String filtro, Class<?> classe) {
        String bean = classe.getSimpleName().toLowerCase();
        TreeSet<String> imports = new TreeSet<>(List.of(classe.getName(), "br.com.nfce.classes.beans.enums.Mensagem",
                "br.com.nfce.classes.configuracao.ConexaoBancoCaixa", "br.com.nfce.classes.error.ErrorController",
                "br.com.nfce.classes.interfaces.DAO"));
        List<String> colunas = new ArrayList<>();
        Map<String, String> daos = new LinkedHashMap<>();
        StringBuilder binds = new StringBuilder();
        StringBuilder leituras = new StringBuilder();

        for (Field campo : classe.getDeclaredFields()) {
            if (Modifier.isStatic(campo.getModifiers()) || campo.isSynthetic()) {
                continue;
            }
            Class<?> tipo = campo.getType();
            String coluna = campo.getName().toUpperCase();
            String sufixo = Character.toUpperCase(campo.getName().charAt(0)) + campo.getName().substring(1);
            String valor = bean + "." + (tipo == boolean.class ? "is" : "get") + sufixo + "()";
            String lido = "rs.getString(\"" + coluna + "\")";
            colunas.add(coluna);
            int indice = colunas.size();

            String bind;
            String leitura;
            if (tipo == int.class || tipo == Integer.class) {
                bind = "setInt(" + indice + ", " + valor + ")";
                leitura = "rs.getInt(\"" + coluna + "\")";
            } else if (tipo == String.class) {
                bind = "setString(" + indice + ", " + valor + ")";
                leitura = lido;
            } else if (tipo == BigDecimal.class) {
                bind = "setBigDecimal(" + indice + ", " + valor + ")";
                leitura = "rs.getBigDecimal(\"" + coluna + "\")";
            } else if (tipo == LocalDateTime.class) {
                imports.add("br.com.nfce.classes.biblioteca.BibliotecaDatas");
                bind = "setString(" + indice + ", BibliotecaDatas.format(" + valor + ", \"yyyy-MM-dd HH:mm:ss\"))";
                leitura = lido + " != null ? BibliotecaDatas.parseWithTime(" + lido + ".substring(0, 19), \"yyyy-MM-dd HH:mm:ss\") : null";
            } else if (temCodigo(tipo)) {
                String dao = nomeDAO(tipo);
                String variavel = variavel(dao);
                daos.put(variavel, "            " + dao + " " + variavel + " = new " + dao + "();\n");
                if (tipo.getName().startsWith("br.com.nfce.")) {
                    imports.add("br.com.nfce.classes.dao." + dao);
                }
                bind = "setInt(" + indice + ", " + valor + ".getCodigo())";
                leitura = variavel + ".get(" + lido + ")";
            } else {
                bind = "setObject(" + indice + ", " + valor + ")";
                leitura = "rs.getObject(\"" + coluna + "\", " + tipo.getCanonicalName() + ".class)";
            }
            binds.append("            statment.").append(bind).append(";\n");
            leituras.append("                ").append(bean).append(".set").append(sufixo).append("(").append(leitura).append(");\n");
        }

        StringBuilder textoImports = new StringBuilder();
        imports.forEach(nome -> textoImports.append("import ").append(nome).append(";\n"));
        String primeiro = colunas.isEmpty() ? "codigo" : colunas.get(0).toLowerCase();

        String texto = MODELO
                .replace("$docClasse$", doc(comentarios, "", "Classe DAO de $Bean$ (tabela $TABELA$)."))
                .replace("$docInserir$", doc(comentarios, "    ", "Método que insere $Bean$ no banco de dados.", "", "@param $bean$", "@return true se for inserido com sucesso"))
                .replace("$docAlterar$", doc(comentarios, "    ", "Método que altera $Bean$ no banco de dados.", "", "@param $bean$", "@return true se for alterado com sucesso"))
                .replace("$docExcluir$", doc(comentarios, "    ", "Método que exclui um $Bean$ a partir de um código passado como parâmetro.", "", "@param codigo", "@return true se for excluído com sucesso"))
                .replace("$docGet$", doc(comentarios, "    ", "Método que recupera um $Bean$ por meio do código passado por parâmetro.", "", "@param $paramChave$", "@return um $Bean$"))
                .replace("$docListar$", doc(comentarios, "    ", "Método que lista todos os $Bean$.", "", "@return uma lista de $Bean$"))
                .replace("$docListarFiltro$", doc(comentarios, "    ", "Método que lista os $Bean$ filtrados pelo parâmetro.", "", "@param $paramFiltro$", "@return uma lista de $Bean$"))
                .replace("$fechar$", FECHAR)
                .replace("$imports$", textoImports)
                .replace("$binds$", binds)
                .replace("$leituras$", leituras)
                .replace("$daos$", String.join("", daos.values()))
                .replace("$colunas$", String.join(", ", colunas))
                .replace("$marcas$", String.join(", ", colunas.stream().map(c -> "?").toList()))
                .replace("$sets$", String.join(", ", colunas.stream().map(c -> c + " = ?").toList()))
                .replace("$paramChave$", chave.isEmpty() ? primeiro : chave.toLowerCase())
                .replace("$paramFiltro$", filtro.isEmpty() ? primeiro : filtro.toLowerCase())
                .replace("$chave$", chave)
                .replace("$filtro$", filtro)
                .replace("$TABELA$", classe.getSimpleName().replaceAll("(?<=[a-z0-9])(?=[A-Z])", "_").toUpperCase())
                .replace("$Bean$", classe.getSimpleName())
                .replace("$bean$", bean);
        return texto;
    }

    private static boolean temCodigo(Class<?> tipo) {
        try {
            tipo.getMethod("getCodigo");
            return true;
        } catch (NoSuchMethodException ex) {
            return false;
        }
    }

    /**
     * Host beans keep the host's DAO names: NFCE_ITEM has NFCeItemDAO, NFCE has NFCeDAO.
     */
    private static String nomeDAO(Class<?> tipo) {
        if (!tipo.getName().startsWith("br.com.nfce.")) {
            return tipo.getSimpleName() + "DAO";
        }
        String[] partes = tipo.getSimpleName().replace("NFCE", "NFCe").split("_");
        StringBuilder nome = new StringBuilder(partes[0]);
        for (int i = 1; i < partes.length; i++) {
            nome.append(partes[i].substring(0, 1).toUpperCase()).append(partes[i].substring(1).toLowerCase());
        }
        return nome + "DAO";
    }

    /**
     * The DAO class name with its leading capitals in lower case: NFCeItemDAO gives nfceItemDAO.
     */
    private static String variavel(String dao) {
        int fim = 1;
        while (fim < dao.length() && Character.isUpperCase(dao.charAt(fim))) {
            fim++;
        }
        return dao.substring(0, fim).toLowerCase() + dao.substring(fim);
    }

    private static String doc(boolean comentarios, String recuo, String... linhas) {
        if (!comentarios) {
            return "";
        }
        StringBuilder doc = new StringBuilder(recuo + "/**\n");
        for (String linha : linhas) {
            doc.append(recuo).append(linha.isEmpty() ? " *" : " * " + linha).append("\n");
        }
        return doc.append(recuo).append(" */\n").toString();
    }
}
