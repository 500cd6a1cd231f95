/*
 * Stand-in for the host point-of-sale program (not in this repository): money and quantity text in the Brazilian form (1.234,56); text without a comma is read with a dot as decimal point.
 */
package br.com.nfce.classes.biblioteca;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BibliotecaBigDecimal {

    public static String bigDecimalToString(BigDecimal valor) {
        if (valor == null) {
            return "";
        }
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(new Locale("pt", "BR"))).format(valor.setScale(2, RoundingMode.HALF_UP));
    }

    public static BigDecimal stringToBigDecimal(String texto) {
        if (texto == null || texto.isBlank()) {
            return BigDecimal.ZERO;
        }
        String numero = texto.replace("R$", "").trim();
        if (numero.contains(",")) {
            numero = numero.replace(".", "").replace(",", ".");
        }
        return new BigDecimal(numero);
    }

    public static boolean isFracaoIgualZero(BigDecimal valor) {
        return valor.remainder(BigDecimal.ONE).signum() == 0;
    }

    public static BigDecimal getBigDecimalOrZero(BigDecimal valor) {
        return valor != null ? valor : BigDecimal.ZERO;
    }
}
