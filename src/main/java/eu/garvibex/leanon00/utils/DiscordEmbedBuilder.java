/*
 * Holds only a nested text-table builder. Columns are registered as a header plus a getter, and
 * createString turns a list of items into left-aligned, space-separated lines.
 */
package eu.garvibex.leanon00.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class DiscordEmbedBuilder {

    /**
     * A text table: the header row, then one row per item, each column padded to its widest cell,
     * one row a line.
     */
    public static class TableStringBuilder<T> {
        private final List<String> headers = new ArrayList<>();
        private final List<Function<T, ?>> getters = new ArrayList<>();

        /**
         * Columns appear in the order they are added, and each getter is paired with the header at
         * the same index.
         */
        public void addColumn(String header, Function<T, ?> getter) {
            headers.add(header);
            getters.add(getter);
        }

        public String createString(List<T> items) {
            List<List<String>> rows = new ArrayList<>();
            // The headers go in as the first row, so their length also counts toward each column's
            // width.
            rows.add(headers);
            for (T item : items) {
                List<String> row = new ArrayList<>();
                // String.valueOf turns a null cell into "null".
                for (Function<T, ?> getter : getters) row.add(String.valueOf(getter.apply(item)));
                rows.add(row);
            }
            int[] widths = new int[headers.size()];
            for (List<String> row : rows)
                for (int i = 0; i < row.size(); i++) widths[i] = Math.max(widths[i], row.get(i).length());
            List<String> lines = new ArrayList<>();
            for (List<String> row : rows) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < row.size(); i++) {
                    if (i > 0) line.append(' ');
                    // The "%-Ns" format pads each cell on the right to its column width, and the
                    // space added above separates columns.
                    line.append(String.format("%-" + widths[i] + "s", row.get(i)));
                }
                lines.add(line.toString());
            }
            // Lines are joined with no trailing newline, and an empty item list still yields the
            // header line.
            return String.join("\n", lines);
        }
    }
}
