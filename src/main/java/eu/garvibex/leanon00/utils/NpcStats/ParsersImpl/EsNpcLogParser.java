/*
 * Spanish counterpart of the English reward parser, with the same open, fill and finish cycle. It
 * keys on "Has obtenido" and the Spanish suffixes, and reads amounts with German-style digit
 * grouping.
 */
package eu.garvibex.leanon00.utils.NpcStats.ParsersImpl;

import eu.garvibex.leanon00.utils.NpcStats.NpcParsedRewards;

import java.text.NumberFormat;
import java.util.Locale;

public class EsNpcLogParser extends ANpcLogParser {

    /**
     * German grouping uses '.' as the thousands separator, so "1.200" parses to 1200. The integer
     * instance stops parsing at a decimal part.
     */
    NumberFormat fmt = NumberFormat.getIntegerInstance(Locale.GERMAN);

    @Override
    public boolean TryParse(String log) {
        try {
            // Lines must start with "Has obtenido", and only a line ending in "experiencia." can
            // open a record.
            if ((log != null && !log.startsWith("Has obtenido")) || (parsedValues == null && !log.endsWith("experiencia.")))
                return false;
            // Ammunition reward lines share the prefix and are skipped.
            if (log.contains("munición")) return false;
            if (parsedValues == null) {
                // The listener supplies the record id, so it must be set before this runs.
                lastParsedNpcIdIdx = listener.StartedNpcParsing();


                parsedValues = new NpcParsedRewards(lastParsedNpcIdIdx);
            }
            String[] values = log.trim().split("\\s+");
            int moneyAmountIdx = 2;
            // The third token holds the amount. For example, "Has obtenido 1.200 experiencia."
            // gives 1200.
            int moneyAmount = fmt.parse(values[moneyAmountIdx]).intValue();
            // The last token is lowercased, which keeps the accent, so "Créditos." still matches
            // "créditos.".
            switch (values[values.length - 1].toLowerCase().trim()) {
                case "experiencia.":
                    parsedValues.experience = moneyAmount;
                    parsedValues.hasParsedExp = true;
                    break;
                case "honor.":
                    parsedValues.honor = moneyAmount;
                    parsedValues.hasParsedHon = true;
                    break;
                case "créditos.": {
                    // Credits are recorded only once experience or honor has been seen.
                    if (!parsedValues.hasParsedExp && !parsedValues.hasParsedHon) break;
                    parsedValues.credits = moneyAmount;
                    parsedValues.hasParsedCre = true;
                    break;
                }
                case "uridium.":
                    // The record finishes only when all three earlier amounts are present and
                    // positive. Otherwise the uridium line is dropped and the record stays open.
                    if (!parsedValues.CanParseUridium()) break;
                    parsedValues.uridium = moneyAmount;
                    listener.FinishedNpcParsing(parsedValues);
                    lastParsedNpcIdIdx = -1;
                    parsedValues = null;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            System.out.println("[Lean Stats] Exception in parser!!!! " + e);
            e.printStackTrace();
        }
        // True means the line matched the Spanish format, even if an exception was caught above.
        return true;
    }
}
