/*
 * Builds a DecimalFormat whose symbols come from Locale.US with '.' as the decimal separator, so
 * the pattern "0.00" formats 3.14159 as "3.14" whatever the device locale.
 */
package app.util.format;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 使用US符号、小数点固定为'.'的DecimalFormat
 */
public class LocaleDecimalFormat extends DecimalFormat {
    public LocaleDecimalFormat(String pattern) {
        super(pattern);

        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');

        // Must come after the super call, which has already applied default-locale symbols that
        // this replaces.
        setDecimalFormatSymbols(symbols);
    }
}
