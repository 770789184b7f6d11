/*
 * Small formatting helpers for stats: capitalizing text, showing milliseconds as hours, minutes
 * and seconds, and scaling a total to a per-hour rate.
 */
package eu.garvibex.leanon00.utils;

import java.util.concurrent.TimeUnit;

public class NumberStringOperations {

    public static String capitalize(String text) {
        // Null and empty text come back unchanged.
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * Hours are not wrapped at 24, so 3,725,000 ms shows "01:02:05".
     */
    public static String milSToSec(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
                TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
    }

    /**
     * Quantity per hour of running time; 0 when either is 0.
     */
    public static long getPerH(double quantity, long runningMillis) {
        // For example, 4000 over 90 minutes (5,400,000 ms) is 4000 / 1.5 = 2666.67, and the cast
        // gives 2666.
        if (quantity == 0 || runningMillis == 0) return 0;
        // Gives the same value as the division below, since the cast truncates toward zero; for
        // example, -4000 over 1.5 h is -2666.
        if (quantity < 0)
            return (long) -(Math.abs(quantity) / (runningMillis / 3600000d));
        return (long) (quantity / (runningMillis / 3600000d));
    }
}
