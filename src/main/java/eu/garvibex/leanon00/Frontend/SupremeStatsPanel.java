/*
 * Assembles the stats window. Three tables (favorites, in-game and backpage) sit in an inner tab
 * pane. That pane is placed inside a left-side main tab pane, which also holds the shared settings
 * panel. A top bar carries the Update and Reset buttons, a running-time readout and two link
 * labels. A checkbox edit in column 0 of a table updates the stats manager's favorite flags and
 * key list. Callers wire the buttons through registerButtonsListeners, then drive an update with
 * startUpdate, EndUpdate and EndBackpageUpdate; only EndBackpageUpdate re-enables the controls.
 */
package eu.garvibex.leanon00.Frontend;

import eu.garvibex.api.API;
import eu.garvibex.leanon00.Frontend.Table.SupremeFavoritesLeanTableTab;
import eu.garvibex.leanon00.Frontend.Table.SupremeStatsTable;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Managers.SupremeStatsManager;
import eu.garvibex.leanon00.utils.NumberStringOperations;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.table.TableModel;

public class SupremeStatsPanel implements API.Singleton {
    public final SupremeFavoritesLeanTableTab favoritesLeanTableTab;
    public final SupremeStatsTable ingameStatsTable;
    public final SupremeStatsTable backpageStatsTable;

    private final JButton resetButton = new JButton("Reset stats");
    private final JButton updateToggle = new JButton("Update");
    public JPanel container;
    /**
     * A non-editable text area that serves as the running-time label; EndUpdate writes its text.
     */
    private final JTextArea runningTimeLabel = new JTextArea();
    /**
     * Outer tab pane with its tabs on the left, holding Stats and Setting.
     */
    public JTabbedPane mainTabbedPanelView;
    /**
     * Inner tab pane holding the three table areas. The favorites tab also listens to its
     * selection changes.
     */
    public JTabbedPane tabbedPanelView;

    /**
     * The table listeners read this at event time, so their null checks see the manager's current
     * maps, not the ones passed at construction.
     */
    private SupremeStatsManager statsManager;

    public SupremeStatsPanel(SupremeStatsManager supremeStatsManager, SupremeSharedSettingsPanel supremeSharedSettingsPanel) {
        this.statsManager = supremeStatsManager;

        // Column 0 holds the favorite checkbox, and the in-game key sits two columns to its right.
        // For example, toggling row 3 reads the key from cell (3, 2), sets that stat's isFavorite
        // to the new value and passes the key to addFavoriteKey.
        ingameStatsTable = new SupremeStatsTable(e -> {
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == 0) {
                TableModel model = (TableModel) e.getSource();
                Object data = model.getValueAt(row, column);
                String key = (String) model.getValueAt(row, column + 2);
                if (data instanceof Boolean && statsManager.inGameStats != null) {
                    boolean value = (Boolean) data;
                    statsManager.inGameStats.get(key).isFavorite = value;
                    statsManager.addFavoriteKey(key);
                }
            }
        }, supremeStatsManager.statsAPI, statsManager.inGameStats, true);

        // Works like the in-game listener, except the key sits one column right of the checkbox.
        // Toggling row 3 reads cell (3, 1) and updates the cached backpage map.
        backpageStatsTable = new SupremeStatsTable(e -> {
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == 0) {
                TableModel model = (TableModel) e.getSource();
                Object data = model.getValueAt(row, column);
                String key = (String) model.getValueAt(row, column + 1);
                if (data instanceof Boolean && statsManager.cachedBackpageStats != null) {
                    boolean value = (Boolean) data;
                    statsManager.cachedBackpageStats.get(key).isFavorite = value;
                    statsManager.addFavoriteKey(key);
                }
            }
        }, supremeStatsManager.statsAPI, statsManager.cachedBackpageStats, false);

        // Any boolean edit in column 0 removes the row's key from the favorites and then fires the
        // backpage-finish event.
        favoritesLeanTableTab = new SupremeFavoritesLeanTableTab(e -> {
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == 0) {
                TableModel model = (TableModel) e.getSource();
                Object data = model.getValueAt(row, column);
                String key = (String) model.getValueAt(row, column + 1);
                if (data instanceof Boolean && statsManager.favoriteStatsManager.favoriteStats != null) {
                    statsManager.removeFavoriteKey(key);
                    SupremeStatsEvents.invokeOnBackpageFinishUpdate();
                }
            }
        },statsManager.favoriteStatsManager.favoriteStats, supremeStatsManager.statsAPI);
        // Refreshed once at construction, before the panel is shown.
        favoritesLeanTableTab.Refresh();

        tabbedPanelView = new JTabbedPane();
        // The favorites tab implements ChangeListener, so it is notified whenever the selected
        // inner tab changes.
        tabbedPanelView.addChangeListener(favoritesLeanTableTab);
        tabbedPanelView.setPreferredSize(new Dimension(UIConfig.PanelDimensions.width + 30, UIConfig.PanelDimensions.height));
        // Tabs appear in insertion order: Favorites, then InGame, then Backpage.
        addTabIfNotExists("★ Favorites", favoritesLeanTableTab.scrollPane);
        addTabIfNotExists("InGame", ingameStatsTable.backpagePanel);
        addTabIfNotExists("Backpage", backpageStatsTable.backpagePanel);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.BOTH;

        JPanel resetButtonPanel = new JPanel(new BorderLayout());
        resetButtonPanel.add(resetButton, BorderLayout.AFTER_LINE_ENDS);
        runningTimeLabel.setFont(new Font("Arial", Font.BOLD, 13));
        runningTimeLabel.setEditable(false);

        JPanel hyperLinkContainer = new JPanel(new FlowLayout());
        hyperLinkContainer.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        JLabel hyperLinkLabel = new JLabel("<html><font color='red'>Lean PLugin Discord</font></html>");
        hyperLinkLabel.setFont(new Font("Arial", Font.BOLD, 13));
        // A click opens the link in the default browser through Desktop, and IO or URI errors are
        // only printed. Hovering swaps the text colour from red to blue and back.
        hyperLinkLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI("https://discord.example/plugin-invite"));
                } catch (IOException | URISyntaxException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                hyperLinkLabel.setText("<html><font color='blue'>Lean PLugin Discord</font></html>");
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hyperLinkLabel.setText("<html><font color='red'>Lean PLugin Discord</font></html>");
            }
        });

        JLabel hyperLinkLabel2 = new JLabel("<html>☕ <font color='red'>Buy Me A Coffee</font></html>");
        hyperLinkLabel2.setFont(new Font("Arial", Font.BOLD, 13));
        // Same click and hover behaviour as the first link label, with a different target.
        hyperLinkLabel2.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI("https://discord.example/coffee-invite"));
                } catch (IOException | URISyntaxException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                hyperLinkLabel2.setText("<html>☕ <font color='blue'>Buy Me A Coffee</font></html>");
            }

            @Override
            public void mouseExited(MouseEvent e) {
                hyperLinkLabel2.setText("<html>☕ <font color='red'>Buy Me A Coffee</font></html>");
            }
        });

        // Index 0 puts the running-time text leftmost, ahead of the spacers and links added after
        // it.
        hyperLinkContainer.add(runningTimeLabel, 0);
        hyperLinkContainer.add(Box.createRigidArea(new Dimension(100, 10)));
        hyperLinkContainer.add(hyperLinkLabel);
        hyperLinkContainer.add(Box.createRigidArea(new Dimension(20, 10)));
        hyperLinkContainer.add(hyperLinkLabel2);
        // Top bar layout: Update at the line start, the readout and links in the centre, and Reset
        // at the line end.
        resetButtonPanel.add(hyperLinkContainer, BorderLayout.CENTER);
        resetButtonPanel.add(updateToggle, BorderLayout.BEFORE_LINE_BEGINS);
        resetButtonPanel.setPreferredSize(new Dimension(UIConfig.PanelDimensions.width, 30));

        JPanel frame = new JPanel(new BorderLayout());
        mainTabbedPanelView = new JTabbedPane();
        mainTabbedPanelView.setTabPlacement(JTabbedPane.LEFT);
        mainTabbedPanelView.setPreferredSize(new Dimension(UIConfig.PanelDimensions.width, UIConfig.PanelDimensions.height));

        // The inner tab pane sits at the bottom edge of the Stats tab's frame.
        frame.add(tabbedPanelView, BorderLayout.PAGE_END);
        addTabToMainPanelIfNotExists("Stats", frame);
        addTabToMainPanelIfNotExists("Setting", supremeSharedSettingsPanel);

        // Root panel to embed elsewhere. Its children are added in order: a spacer, the top bar,
        // then the main tab pane.
        container = new JPanel();
        container.add(Box.createRigidArea(new Dimension(0, 10)));
        container.add(resetButtonPanel);
        container.add(mainTabbedPanelView, gbc);
        container.setPreferredSize(new Dimension(UIConfig.PanelDimensions.width + 30, UIConfig.PanelDimensions.height + 50));
    }

    /**
     * Scans for an exact title match. If the title is already present, the call adds nothing, even
     * when the component differs. An empty pane always accepts the tab.
     */
    public void addTabIfNotExists(String title, Component component) {
        boolean exists = false;
        for (int i = 0; i < tabbedPanelView.getTabCount(); i++) {
            if (tabbedPanelView.getTitleAt(i).equals(title)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            tabbedPanelView.addTab(title, null, component);
        }
    }

    /**
     * Same title check as addTabIfNotExists, applied to the outer left-side tab pane.
     */
    public void addTabToMainPanelIfNotExists(String title, Component component) {
        boolean exists = false;
        for (int i = 0; i < mainTabbedPanelView.getTabCount(); i++) {
            if (mainTabbedPanelView.getTitleAt(i).equals(title)) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            mainTabbedPanelView.addTab(title, null, component);
        }
    }

    /**
     * Each call adds listeners rather than replacing them, so calling it twice makes each button
     * fire both sets.
     */
    public void registerButtonsListeners(ActionListener resetListener, ActionListener updateListener) {
        resetButton.addActionListener(resetListener);
        updateToggle.addActionListener(updateListener);
    }

    /**
     * Disables both buttons only. They stay disabled until EndBackpageUpdate enables them.
     */
    public void Reset() {
        resetButton.setEnabled(false);
        updateToggle.setEnabled(false);
    }

    public void startUpdate() {
        // The search filters are cleared first. Then both buttons are relabelled, and they and the
        // three table areas are disabled until EndBackpageUpdate restores them.
        resetBackpageSearchField();
        resetButton.setText("Updating...");
        updateToggle.setText("Updating...");

        enableComponents(ingameStatsTable.backpagePanel, false);
        enableComponents(backpageStatsTable.backpagePanel, false);
        enableComponents(favoritesLeanTableTab.scrollPane, false);

        resetButton.setEnabled(false);
        updateToggle.setEnabled(false);
    }

    public void EndUpdate(long runningTimeMillis) {
        // Only updates the time readout and the favorites table; the buttons and tables stay
        // disabled here.
        runningTimeLabel.setText(" Running: " + NumberStringOperations.milSToSec(runningTimeMillis));
        favoritesLeanTableTab.Refresh();
    }

    /**
     * Restores both button texts and enables the buttons and every descendant of the three table
     * areas.
     */
    public void EndBackpageUpdate() {
        resetButton.setEnabled(true);
        updateToggle.setEnabled(true);
        resetButton.setText("Reset Stats");
        updateToggle.setText("Update");
        enableComponents(ingameStatsTable.backpagePanel, true);
        enableComponents(backpageStatsTable.backpagePanel, true);
        enableComponents(favoritesLeanTableTab.scrollPane, true);
    }

    public void resetBackpageSearchField() {
        ingameStatsTable.jtf.setText("");
        // Needs the combo box to hold at least one item, because setSelectedIndex(0) on an empty
        // one throws IllegalArgumentException.
        ingameStatsTable.comboBox.setSelectedIndex(0);
        backpageStatsTable.jtf.setText("");
    }

    /**
     * Clears the search fields, then refreshes each table. The backpage table is sorted by name
     * after its Refresh.
     */
    public void refreshTables() {
        resetBackpageSearchField();
        backpageStatsTable.Refresh();
        backpageStatsTable.sortByName();
        ingameStatsTable.Refresh();
        favoritesLeanTableTab.Refresh();
    }

    /**
     * Walks the tree depth-first. Each child is enabled or disabled, and because Swing components
     * are Containers, their children are visited too. The passed container itself is never
     * changed, only its descendants.
     */
    public void enableComponents(Container container, boolean enable) {
        Component[] components = container.getComponents();
        for (Component component : components) {
            component.setEnabled(enable);
            if (component instanceof Container) {
                enableComponents((Container) component, enable);
            }
        }
    }
}
