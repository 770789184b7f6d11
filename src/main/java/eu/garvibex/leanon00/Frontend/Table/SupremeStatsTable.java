/*
 * Shows stats items from a shared string-keyed map as a Swing table with a search field, and with
 * an optional Type column plus a combo box of type names. Typing in the field sets a row filter on
 * the current TableRowSorter. Picking a combo value writes it into the field, which fires that
 * same filter. Refresh rebuilds the rows from the map and installs a new sorter, and sortByName
 * sets an ascending sort on whatever sorter is attached. The hasTypeColumn flag selects the
 * header, the column classes, the row layout and the Name index, so these four must stay in step.
 */
package eu.garvibex.leanon00.Frontend.Table;

import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Frontend.LeanUIHelper;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;
import eu.garvibex.leanon00.utils.NumberStringOperations;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class SupremeStatsTable {

    /**For table with type column */
    public static final Object[] tableHeader = new Object[]{ "★", "Type","Name", "Init", "Total", "Session","amount/H"};
    /**For table with no type column */
    public static final Object[] tableHeaderNoType = new Object[]{ "★", "Name", "Init", "Total", "Session","amount/H"};

    public static final int width = 750;
    public static final int height = 600;
    public static final Dimension defaultDimension = new Dimension(width, height);
    public static final int tableRowPercentage = 10;
    public JScrollPane scrollPane = new JScrollPane();

    public JTable table = new JTable();
    /**
     * The constructor's sorter is attached to the table, so the search filter and sortByName work
     * before the first Refresh, which installs a new sorter.
     */
    private TableRowSorter sorter ;

    public JPanel backpagePanel;
    public JComboBox comboBox;
    public final JTextField jtf;
    public SupremeTableTableModel tableModel;
    private final StatsAPI statsAPI;
    public LinkedHashMap<String, SupremeStatsItem> dataSource;
    /**
     * Read on every call by the inner model's getColumnClass and in setDataFromHashMap, as well as
     * by Refresh and sortByName.
     */
    public boolean hasTypeColumn;

    public SupremeStatsTable(TableModelListener tableModelListener, StatsAPI _statsAPI, LinkedHashMap<String, SupremeStatsItem> _dataSource, boolean hasTypeColumn)
    {
        statsAPI =_statsAPI;
        dataSource = _dataSource;
        scrollPane.add(table);
        scrollPane.setViewportView(table);
        table.setDefaultRenderer(Long.class, LeanUIHelper.sharedCellRenderer);
        // The header length sets the model's column count: seven columns with Type, six without.
        tableModel = new SupremeTableTableModel(hasTypeColumn ? tableHeader : tableHeaderNoType, 0);
        table.setModel(tableModel);
        sorter = new TableRowSorter<>(table.getModel());
        table.setRowSorter(sorter);
        /*================SEARCH BAR=================*/
        backpagePanel = new JPanel();
        backpagePanel.setPreferredSize(new Dimension(width, height));
        backpagePanel.setLayout(new BorderLayout());
        JLabel searchLbl = new JLabel("Search");
        jtf = new JTextField(15);
        JPanel searchBox = new JPanel(new FlowLayout());
        searchBox.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        searchBox.add(searchLbl);
        searchBox.add(jtf);
        /*******************${START} TYPE COLUMN ****************************/
        this.hasTypeColumn = hasTypeColumn;
        if(hasTypeColumn) {
            // "none" stands for no type and clears the search field.
            String[] defVals = { "none", "General", "Ore", "Ammo", "Booster", "Rockets", "Cpu","Mine","Tech","Special"};
            comboBox = new JComboBox(defVals);
            comboBox.setEditable(false);
            comboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    String selectedVal = comboBox.getSelectedItem().toString() ;
                    // getSelectedItem returns the same string literal held in defVals, so picking
                    // "none" empties the field. Any other value becomes the search text, and the
                    // document listener applies it as a regex over all columns, so "Ore" also
                    // matches names that contain "ore".
                    jtf.setText(selectedVal == "none" ? "" : selectedVal);
                }
            });
        /********************${END} TYPE COLUMN ***************************/
            searchBox.add(comboBox);}
        backpagePanel.add(searchBox, BorderLayout.LINE_START);
        backpagePanel.add(scrollPane, BorderLayout.PAGE_END);
        // The 530 pixel scroll pane sits inside the 600 pixel panel, which leaves 70 pixels for
        // the search box.
        scrollPane.setPreferredSize(new Dimension(width, 530));
        // Each insert, remove or attribute change reruns search with the full current text.
        jtf.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) { search(jtf.getText()); }
            @Override
            public void removeUpdate(DocumentEvent e) { search(jtf.getText()); }
            @Override
            public void changedUpdate(DocumentEvent e) { search(jtf.getText());}

            public void search(String str) {
                // Empty text removes the filter. Other text is a case-insensitive regex over all
                // columns, so "." or "(" act as regex syntax; an invalid pattern keeps the last
                // filter.
                if (str.length() == 0) {
                    sorter.setRowFilter(null);
                } else {
                    try { sorter.setRowFilter(RowFilter.regexFilter("(?i)" + str)); } catch (PatternSyntaxException ignored) { }
                }
            }
        });
        /*================SEARCH BAR=================*/
        tableModel.addTableModelListener(tableModelListener);
        // With the Type column, setTable gets one more value after the first, one for each extra
        // column.
        if(hasTypeColumn)
            LeanUIHelper.setTable(table, defaultDimension, 2D, 3D, 20D,10D,10D,10D,10D);
        else
            LeanUIHelper.setTable(table, defaultDimension, 2D, 20D,10D,10D,10D,10D);
    }

    public void Refresh()
    {
        // Skips the reload when no map was supplied; setDataFromHashMap has no null check of its
        // own.
        if(dataSource == null) {return;}
        tableModel.setDataFromHashMap(dataSource);
        // When every item is filtered out, the method returns here, and the old renderer and
        // sorter stay in place.
        if(tableModel.getRowCount() == 0) { return;}
        // Index 1 is Type when that column exists and Name when it does not.
        table.getColumnModel().getColumn(1).setCellRenderer(LeanUIHelper.sharedCellRenderer);
        // search reads the sorter field, so later typing filters through this new sorter. A new
        // TableRowSorter starts with no filter and no sort keys, so text already in the field
        // stops filtering until it is edited.
        sorter = new TableRowSorter<>(table.getModel());
        table.setRowSorter(sorter);
        if(hasTypeColumn)
            LeanUIHelper.setTable(table, defaultDimension, 2D, 3D, 20D,10D,10D,10D,10D);
        else
            LeanUIHelper.setTable(table, defaultDimension, 2D, 20D,10D,10D,10D,10D);    }

    /**Initialize table model*/
    public class SupremeTableTableModel extends DefaultTableModel
    {
        private final Class[] tableTypes = new Class[]{ Boolean.class,String.class, String.class,Double.class, Double.class, Double.class, Double.class,};
        private final Class[] tableTypesNoTypeCollumn = new Class[]{ Boolean.class,String.class,Double.class, Double.class, Double.class, Double.class,};
        public SupremeTableTableModel(Object[] columnNames, int rowCount)
        {
            super(columnNames, rowCount);
        }
        @Override
        public Class getColumnClass(int columnIndex) {
            // The array is picked from the outer flag each time, so it always matches the header
            // chosen in the constructor.
            return hasTypeColumn ? tableTypes[columnIndex] : tableTypesNoTypeCollumn[columnIndex];
        }
        @Override
        public boolean isCellEditable(int row, int column) {
            if(column == 0){
                Object rawValue = getValueAt(row, 0);
                // A true flag locks the cell, so a starred row cannot be unstarred here, while an
                // unstarred row can be checked.
                if(rawValue instanceof Boolean)
                {
                    boolean val =(boolean) rawValue;   if(val) {return false;} //if favorites no check in configuration
                }
                return true;
            }
            return false;
        }

        public void setDataFromHashMap(HashMap<String, SupremeStatsItem> _dataSource)
        {
            setRowCount(0); //make row to 0 erasing all data
            // Entries come in the map's iteration order, which for a LinkedHashMap is insertion
            // order.
            for (String key : _dataSource.keySet())
            {
                SupremeStatsItem statsItem = _dataSource.get(key);
                if(statsItem == null) { continue; }
                // An item is dropped only if both quantities are exactly zero, so newly gained items
                // with init 0 show.
                if(statsItem.updatedQuantity == 0.0D && statsItem.initQuantity == 0.0D) {continue ;} // ignore zeros values.
                // Both branches compute session and per-hour the same way and differ only in the
                // Type value at index 1. Init 3 and updated 0 still show, with a session of -3.
                if(hasTypeColumn)
                    addRow( new Object[]{ statsItem.isFavorite, statsItem.collumnType, statsItem.getNameOrParsedLootName(),
                            statsItem.initQuantity,
                            statsItem.updatedQuantity,
                            statsItem.updatedQuantity - statsItem.initQuantity,
                            NumberStringOperations.getPerH(statsItem.updatedQuantity - statsItem.initQuantity, statsAPI.getRunningTime().toMillis())});
                else {
                    addRow( new Object[]{ statsItem.isFavorite ,statsItem.getNameOrParsedLootName(),
                            statsItem.initQuantity,
                            statsItem.updatedQuantity,
                            statsItem.updatedQuantity - statsItem.initQuantity,
                            NumberStringOperations.getPerH(statsItem.updatedQuantity - statsItem.initQuantity, statsAPI.getRunningTime().toMillis())});
                }
            }
            // Sent after all rows are added, so listeners see one full refresh after the per-row
            // events.
            this.fireTableDataChanged();
        }
    }

    /**
     * Sorts through whatever sorter the table holds now, either the constructor's or one from the
     * latest Refresh. A later Refresh installs a sorter with no sort keys, so the order must be
     * set again.
     */
    public void sortByName(){
        // Sorts by Name, at index 2 with the Type column and 1 without.
        table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(hasTypeColumn ? 2 : 1, SortOrder.ASCENDING)));

    }

}
