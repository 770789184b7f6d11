/*
 * Styles Swing tables and renders their cells. setTable applies row height, grid and spacing to a
 * table, then sizes its columns in proportion to the given weights over a 650-pixel width. The
 * nested renderer turns numbers and dates into text and colors the second column by category name
 * or by keywords in it. Otherwise it falls back to fixed greys that depend on selection.
 */
package eu.garvibex.leanon00.Frontend;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class LeanUIHelper {
    public static LeanFormatTableCellRenderer sharedCellRenderer = new LeanFormatTableCellRenderer();


    public static void setTable(JTable table, Dimension scrollableViewportSize, double... percentages){
        if(scrollableViewportSize == null){
            scrollableViewportSize = new Dimension(500, 200);
        }

        table.setPreferredScrollableViewportSize(scrollableViewportSize);
        table.setFillsViewportHeight(true);
        table.setRowHeight(25);
        table.setIntercellSpacing(new Dimension(5, 5));
        table.setShowGrid(true);
        table.setGridColor(new Color(60,63,65));
        // Discards any editor component that is currently active on the table.
        table.removeEditor();

        setJTableColumnsWidth(table, 650, percentages);
    }

    /**
     * Weights are normalized by their sum over the first columnCount entries, so they need not add
     * to 100. For example, weights 2, 1 and 1 on 650 pixels give 325, 162 and 162 after int
     * truncation. Extra weights are ignored.
     */
    public static void setJTableColumnsWidth(JTable table, int tablePreferredWidth, double... percentages) {
        double total = 0;
        // With no rows or no columns the widths are left as they are, so calling this before data
        // arrives has no effect.
        if(table.getRowCount() == 0 || table.getColumnModel().getColumnCount() == 0){
            return;
        }

        try{
            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
                // If there are fewer weights than columns, this throws before any width is set;
                // the catch prints the error and the table keeps its widths.
                total += percentages[i];
            }

            for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
                TableColumn column = table.getColumnModel().getColumn(i);
                // If all weights are 0 the ratio is NaN, which the int cast turns into 0.
                column.setPreferredWidth((int)(tablePreferredWidth * (percentages[i] / total)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public static class LeanFormatTableCellRenderer extends DefaultTableCellRenderer {
        /**
         * Maps exact second-column values to background colors; the map cannot be changed after
         * class loading.
         */
        private static final Map<String, Color> CATEGORY_COLORS;
        static {
            Color darkBlue = new Color(0, 31, 63);
            Color darkGreen = new Color(0, 116, 217);
            Color darkRed = new Color(217, 83, 79);
            Color darkPurple = new Color(125, 60, 152);
            Color darkTurquoise = new Color(40, 180, 180);
            Color darkOrange = new Color(255, 133, 27);
            Color oliveGreen = new Color(61, 153, 112);
            Color darkIndigo = new Color(62, 64, 149);
            Color darkCyan = new Color(0, 139 ,139);
            Color darkGray = new Color(85, 85, 85);
            Color darkBrown = new Color(165, 42 , 42);
            Map<String, Color> tempMap = new HashMap<>();
            tempMap.put("Ore", darkPurple);
            tempMap.put("General", darkRed);
            tempMap.put("Booster", darkCyan);
            tempMap.put("Ammo", darkBrown);
            tempMap.put("Rockets", darkGray);
            tempMap.put("Mine", oliveGreen);
            tempMap.put("Cpu", darkBlue);
            tempMap.put("Tech", darkGreen);
            tempMap.put("Special",darkOrange);
            CATEGORY_COLORS = Collections.unmodifiableMap(tempMap);
        }
        Color darkRed = new Color(217, 83, 79);
        Color oliveGreen = new Color(61, 153, 112);
        Color darkCyan = new Color(0, 139 ,139);
        Color darkOrange = new Color(255, 133, 27);
        Color darkGreen = new Color(0, 116, 217);
        private NumberFormat numberFormat;
        public Font font = new Font("SansSerif",Font.PLAIN,18);

        public NumberFormat getNumberFormat() {
            if (numberFormat == null) {
                numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(1);
            }
            return numberFormat;
        }

        /**
         * Static, so every renderer instance shares one formatter; the pattern shows the time of
         * day, then the month and day.
         */
        static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss MM-dd");

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            // The super call returns this renderer itself as the component, so its background
            // carries over between cells; every path below therefore sets the background
            // explicitly.
            Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Numbers and dates are turned into strings so that the column-1 branch can cast value
            // to String.
            if(value instanceof Number){
                value = NumberFormat.getNumberInstance().format(value);
            }
            if(value instanceof Date){
                value = formatter.format(value);
            }

            // Exact category names are checked first, then substrings in the order Hp, Shd, Dmg,
            // Spc, and the first match wins: a value containing both Hp and Dmg gets the Hp color.
            // A matched cell keeps its color even when selected.
            if(column == 1) {
                String cellValue = (String) value;
                if(cellValue != null) {
                    if (CATEGORY_COLORS.containsKey(cellValue)) {
                        cell.setBackground(CATEGORY_COLORS.get(cellValue));
                        return cell;
                    }
                    if(cellValue.contains("Hp")){
                        cell.setBackground(oliveGreen);
                        return cell;
                    }
                    if(cellValue.contains("Shd")){
                        cell.setBackground(darkGreen);
                        return cell;
                    }
                    if(cellValue.contains("Dmg")){
                        cell.setBackground(darkRed);
                        return cell;
                    }
                    if(cellValue.contains("Spc")){
                        cell.setBackground(darkOrange);
                        return cell;
                    }
                }
            }

            // Unmatched cells get a dark grey, or a blue tone when selected.
            if(!isSelected){
                cell.setBackground(new Color(0.27450982f, 0.28627452f, 0.29411766f));
            }else {
                cell.setBackground(new Color(0.29411766f, 0.43137255f, 0.6862745f));
            }

            return cell;
        }
    }
}
