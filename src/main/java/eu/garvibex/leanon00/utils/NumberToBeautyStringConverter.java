/*
 * Shortens a number to two decimals with a K, M, B or T suffix by dividing by the matching power
 * of a thousand. The sign is handled separately from the magnitude.
 */
package eu.garvibex.leanon00.utils;

import java.text.DecimalFormat;

public class NumberToBeautyStringConverter {
    /**
     * Always prints two decimals and uses the default locale, so the decimal separator may be a
     * comma.
     */
    private static DecimalFormat numberFormat = new DecimalFormat("0.00");

    public static String coolFormat(double number) {
        double n = number;
        boolean negative = number < 0;
        if (negative) {
            // The magnitude picks the range and "-" is added back later, so -2500 becomes
            // "-2.50K".
            n = Math.abs(n);
        }
        if (n < 1000) {
            return (negative ? "-" : "") + numberFormat.format(n);
        }
        if (n >= 1000 && n < 1000000) {
            return (negative ? "-" : "") + numberFormat.format(n / 1000) + "K";
        }
        // For example, 1234567 divided by 1000000 is 1.234567, which formats as "1.23M".
        if (n >= 1000000 && n < 1000000000) {
            return (negative ? "-" : "") + numberFormat.format(n / 1000000) + "M";
        }
        if (n >= 1000000000 && n < 1000000000000L) {
            return (negative ? "-" : "") + numberFormat.format(n / 1000000000) + "B";
        }
        // Infinity also lands here, because it is at least 10^12.
        if (n >= 1000000000000L) {
            return (negative ? "-" : "") + numberFormat.format(n / 1000000000000L) + "T";
        }
        // Reached only for NaN, since every comparison above is false for it.
        return (negative ? "-" : "") + numberFormat.format(n);
    }


}
