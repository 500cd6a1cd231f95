/*
 * Stand-in for the host point-of-sale program (not in this repository): general helpers.
 */
package br.com.nfce.classes.biblioteca;

import java.util.Optional;

public class Biblioteca {

    public static <T> Optional<T> verifica(T objeto) {
        return Optional.ofNullable(objeto);
    }
}
