/*
 * Stand-in for the host point-of-sale program (not in this repository): date formatting and parsing.
 */
package br.com.nfce.classes.biblioteca;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

public class BibliotecaDatas {

    public static String format(LocalDateTime data, String padrao) {
        return data != null ? data.format(DateTimeFormatter.ofPattern(padrao)) : null;
    }

    /**
     * Reads a date with or without time; a date alone starts at midnight.
     */
    public static LocalDateTime parse(String texto, String padrao) {
        TemporalAccessor data = DateTimeFormatter.ofPattern(padrao).parseBest(texto, LocalDateTime::from, LocalDate::from);
        return data instanceof LocalDate ? ((LocalDate) data).atStartOfDay() : (LocalDateTime) data;
    }

    public static LocalDateTime parseWithTime(String texto, String padrao) {
        return LocalDateTime.parse(texto, DateTimeFormatter.ofPattern(padrao));
    }
}
