/*
 * Stand-in for the host point-of-sale program (not in this repository): the DAO contract of the host's data access classes.
 */
package br.com.nfce.classes.interfaces;

public interface DAO<T> {

    boolean inserir(T objeto);

    boolean alterar(T objeto);

    T get(String codigo);
}
