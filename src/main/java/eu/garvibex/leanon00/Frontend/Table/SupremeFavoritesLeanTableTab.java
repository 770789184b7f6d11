/*
 * Shows stats items from a shared string-keyed map as a six-column Swing table inside a scroll
 * pane, and reloads it whenever a JTabbedPane this object listens to selects its first tab. The
 * constructor attaches an outside TableModelListener to the model. stateChanged calls Refresh,
 * which clears the model, rebuilds every row from the map given at construction and reapplies the
 * table layout through LeanUIHelper. Each row holds the favorite flag, the name, the initial and
 * current quantity, their difference, and a per-hour rate based on the running time from StatsAPI.
 */
package eu.garvibex.leanon00.Frontend.Table;

import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Frontend.LeanUIHelper;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;
import eu.garvibex.leanon00.utils.NumberStringOperations;

import java.awt.Dimension;
import java.util.LinkedHashMap;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class SupremeFavoritesLeanTableTab implements ChangeListener  {


    public static final Object[] tableHeader = new Object[]{ "★", "Name", "Init", "Total", "Session","amount/H"};

    public static final int width = 750;
    public static final int height = 650;
    public static final Dimension defaultDimension = new Dimension(width, height);
    public static final int tableRowPercentage = 10;
    public JScrollPane scrollPane = new JScrollPane();

    public JTable table = new JTable();
    public SupremeTableModel tableModel;
    /**
     * Only the reference is stored, so changes the owner makes to this map show up on the next
     * Refresh.
     */
    public LinkedHashMap<String, SupremeStatsItem> dataSource;
    public final StatsAPI statsAPI;
    public SupremeFavoritesLeanTableTab(TableModelListener tableModelListener, LinkedHashMap<String, SupremeStatsItem> _dataSource, StatsAPI _statsAPI )
    {
        dataSource = _dataSource;
        statsAPI = _statsAPI;
        scrollPane.add(table);
        scrollPane.setViewportView(table);
        table.setDefaultRenderer(Long.class,LeanUIHelper.sharedCellRenderer);
        tableModel = new SupremeTableModel(tableHeader,0);
        table.setModel(tableModel);
        // The listener is added after setModel so it receives this model's events, including the
        // fireTableDataChanged sent on each reload.
        tableModel.addTableModelListener(tableModelListener);
        LeanUIHelper.setTable( table, defaultDimension, 2D, 20D, 10D,10D,10D,10D);
    }

    public void Refresh()
    {
        tableModel.setDataFromHashMap(dataSource);
        LeanUIHelper.setTable(table, defaultDimension, 2D, 20D,10D,10D,10D,10D);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The cast assumes this listener is registered only on a JTabbedPane; any other event
        // source throws ClassCastException.
        JTabbedPane tabbedPane = (JTabbedPane)e.getSource();
        int selectedIndex = tabbedPane.getSelectedIndex();
        // Only index 0 triggers a reload; selecting any other tab leaves the rows as they were.
        if(selectedIndex == 0)
        {
            Refresh();
        }
    }

    /**Initialize table model*/
    public class SupremeTableModel extends DefaultTableModel
    {
        /**
         * Column classes follow tableHeader order; the Boolean class makes JTable draw the star
         * column as a checkbox.
         */
        private final Class[] tableTypes = new Class[]{ Boolean.class,String.class, Double.class, Double.class, Double.class, Double.class};
        public SupremeTableModel(Object[] columnNames, int rowCount)
        {
            super(columnNames, rowCount);
        }
        @Override
        public Class getColumnClass(int columnIndex) {
            return tableTypes[columnIndex];
        }
        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the star column can be edited.
            if(column == 0 )    {   return true;            }
            return false;
        }

        public void setDataFromHashMap(LinkedHashMap<String, SupremeStatsItem> _dataSource)
        {
            // Rows are cleared before the empty check, so a null or empty map leaves an empty
            // table.
            setRowCount(0);
            if(_dataSource == null || _dataSource.isEmpty())  {   return ; }
            for (String key : _dataSource.keySet())
            {
                SupremeStatsItem statsItem = _dataSource.get(key);
                if(statsItem == null)   {   continue ;  }
                // Session is current minus initial: init 100 and updated 250 give 150, which
                // getPerH pairs with the running time in milliseconds.
                addRow( new Object[]{ statsItem.isFavorite ,statsItem.getNameOrParsedLootName(),
                        statsItem.initQuantity,
                        statsItem.updatedQuantity,
                        statsItem.updatedQuantity - statsItem.initQuantity,
                        NumberStringOperations.getPerH(statsItem.updatedQuantity - statsItem.initQuantity, statsAPI.getRunningTime().toMillis())});
            }        this.fireTableDataChanged();

        }
    }

}
