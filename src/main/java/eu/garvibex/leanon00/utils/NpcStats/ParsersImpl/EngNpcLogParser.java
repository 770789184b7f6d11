/*
 * Parses English reward log lines into one NpcParsedRewards per kill. An "EP." line opens a
 * record, honor and credits lines fill it, and a uridium line hands it to the listener and clears
 * the state.
 */
package eu.garvibex.leanon00.utils.NpcStats.ParsersImpl;

import eu.garvibex.leanon00.utils.NpcStats.NpcParsedRewards;

public class EngNpcLogParser extends ANpcLogParser {
    @Override
    public boolean TryParse(String log) {
        try {

            // Only lines starting with "You received" pass, and while no record is open only a
            // line ending in "EP." may start one.
            if ((log != null && !log.startsWith("You received")) || (parsedValues == null && !log.endsWith("EP.")))
                return false;
            // Ammo reward lines share the prefix, so they are skipped here.
            if (log.contains("ammo")) return false;
            if (parsedValues == null) {
                // The listener must be set before the first matching line, because it supplies the
                // id for the new record.
                lastParsedNpcIdIdx = listener.StartedNpcParsing();


                parsedValues = new NpcParsedRewards(lastParsedNpcIdIdx);
            }
            String[] values = log.trim().split("\\s+");
            int moneyAmountIdx = 2;
            // The amount is the third token with commas removed. For example, "You received 1,200
            // EP." splits into You, received, 1,200 and EP., giving 1200.
            int moneyAmount = Integer.parseInt(values[moneyAmountIdx].replaceAll(",", ""));
            switch (values[values.length - 1].toLowerCase().trim()) {
                case "ep.":
                    parsedValues.experience = moneyAmount;
                    parsedValues.hasParsedExp = true;
                    break;
                case "points.":
                    parsedValues.honor = moneyAmount;
                    parsedValues.hasParsedHon = true;
                    break;
                case "credits.": {
                    // A credits line counts only after an experience or honor line has been seen
                    // in the same record.
                    if (!parsedValues.hasParsedExp && !parsedValues.hasParsedHon) break;
                    parsedValues.credits = moneyAmount;
                    parsedValues.hasParsedCre = true;
                    break;
                }
                case "uridium.":
                    if (!parsedValues.CanParseUridium()) break;
                    parsedValues.uridium = moneyAmount;
                    listener.FinishedNpcParsing(parsedValues);
                    // Clearing both fields here lets the next "EP." line start a fresh record.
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
        // True means the line matched this parser's format, even when its suffix is unknown or
        // parsing threw.
        return true;
    }
}
