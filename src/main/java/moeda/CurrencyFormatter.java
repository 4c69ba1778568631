/*
 * Formats amounts as Brazilian-real currency text; the double overload goes through BigDecimal.
 */
package moeda;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Formats an amount in reais the Brazilian way, e.g. 12.5 as "R$ 12,50".
 */
public final class CurrencyFormatter {
    private static final Locale BRASIL = new Locale("pt", "BR");

    private CurrencyFormatter() {
    }

    public static String format(BigDecimal valor) {
        NumberFormat formato = NumberFormat.getCurrencyInstance(BRASIL);
        // The locale formatter puts a non-breaking space after the symbol; it is swapped for a
        // plain space.
        return formato.format(valor).replace('\u00a0', ' ');
    }

    public static String format(double valor) {
        // BigDecimal.valueOf uses the double's shortest string form, so 12.5 stays exactly 12.5.
        return format(BigDecimal.valueOf(valor));
    }
}
