/*
 * Keeps a shared, in-memory log of text lines and shows it in a "Debug" tab of the stats panel.
 * The list model and list are static, so Log can add lines from anywhere, even before any instance
 * exists. The constructor sets up the list's look, adds a hover tooltip with the full text of each
 * row, and adds the scroll pane as a tab.
 */
package eu.garvibex.leanon00.Main.Features;

import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

@Feature(name = "Debug", description = "Used for Dev debug", enabledByDefault = true)
public class Debug implements Task {
    static DefaultListModel<String> logLines = new DefaultListModel<>();

    //Create the list and put it in a scroll pane
    static JList<String> list = new JList<>(logLines);
    public static JScrollPane listScroller = new JScrollPane();

    public Debug(SupremeStatsPanel mainPanel) {
        list.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
                JList l = (JList)e.getSource();
                ListModel m = l.getModel();
                int index = l.locationToIndex(e.getPoint());
                // locationToIndex returns -1 when the list is empty, so no tooltip is set then.
                if (index > -1) {
                    l.setToolTipText(m.getElementAt(index).toString());
                }
            }
        });
        list.setVisibleRowCount(-1);
        list.setForeground(Color.GREEN);
        list.setFont(new Font("Arial", Font.PLAIN, 13));
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        listScroller.setViewportView(list);

        mainPanel.addTabToMainPanelIfNotExists("Debug", listScroller);
    }

    public static void Log(String text) {
        // Once the model holds more than 100 lines, removeRange drops indices 0 through 10
        // inclusive, which is the 11 oldest lines. At 101 lines the log falls to 90, then the new
        // line makes 91.
        if (logLines.size() > 100) {
            logLines.removeRange(0,10);
        }
        logLines.addElement(text);
    }

    @Override
    public void onTickTask() {
    }
}
