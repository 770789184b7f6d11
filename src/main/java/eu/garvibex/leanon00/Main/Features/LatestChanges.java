/*
 * Shows a fixed changelog in a scrollable yellow list on a "WhatsNew" tab of the main stats panel.
 * All the work happens in the constructor, which fills the list model and adds the tab once.
 * onTickTask does nothing on each tick.
 */
package eu.garvibex.leanon00.Main.Features;

import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

@Feature(name = "WhatsNew",description = "",enabledByDefault = true)
public class LatestChanges implements Task {
    private DefaultListModel<String> listModel = new DefaultListModel<>();
    private JList<String> list = new JList<>(listModel);

    public long time;
    public boolean added = false;
    public JScrollPane listScroller  = new JScrollPane();

    public LatestChanges(SupremeStatsPanel mainPanel) {
        // Combined with HORIZONTAL_WRAP, a row count of -1 makes Swing place cells left to right
        // and start a new row based on the viewport's width.
        list.setVisibleRowCount(-1);
        list.setForeground(Color.YELLOW);
        list.setFont(new Font("Arial", Font.PLAIN, 13));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        listScroller.setViewportView(list);

        // Each element becomes one list cell. Entries starting with spaces continue the version
        // above them, and a single space gives a blank spacer cell.
        listModel.addElement("1.4.7: fixed discord not sending all selected favorites");
        listModel.addElement(" fixed discord displaying numbers instead of names for backpage items");
        listModel.addElement(" ");

        listModel.addElement("1.4.9 fixed discord sender not updating backpage stats");
        listModel.addElement(" fixed stats not being properly registered on bot start");
        listModel.addElement("1.5.0 add group custom keys triggered on member hp decrease");
        listModel.addElement("1.5.1 add killer stats (ships that kill you)");

        listModel.addElement("1.5.7 temporary removed galaxy gates related stuffs");
        listModel.addElement("1.5.8 fix latest experimental errors \n");
        listModel.addElement("      removed ore stats temporarily");

        listModel.addElement("1.6.0 change how charts render the numbers (by @helperone) \n");
        listModel.addElement("      put back ee&palladium stats (by @helpertwo) \n");

        listModel.addElement("1.6.1 separate favorite stats to a tab \n");
        listModel.addElement("      made stats window not top most-> also multiple windows can be oppened \n");
        listModel.addElement("      made un-favorizing stats posible only from favorite stats tab \n");
        listModel.addElement("      add Un stuck -> press h if bot dont move for few seconds to hide all windoes \n");

        listModel.addElement("1.6.5 b1 Add new stats manager \n");
        listModel.addElement("      add booster stats \n");
        listModel.addElement("      add modules filters \n");

        // Epoch-millisecond value five seconds after construction.
        time = System.currentTimeMillis() + 5000L;
        // The list goes in through its scroll pane, which was given the list as its viewport
        // above.
        mainPanel.addTabToMainPanelIfNotExists("WhatsNew", listScroller);
    }

    @Override
    public void onTickTask() {
    }
}
