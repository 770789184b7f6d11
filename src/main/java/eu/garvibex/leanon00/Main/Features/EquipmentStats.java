/*
 * Builds a tabbed Swing view of equipment statistics and fills it from the caches held by the
 * backpage stats manager. The constructor only creates the outer tab pane. install checks donor
 * status and, if that passes, builds the ship-module, laser and generator tabs, registers for
 * stats events and adds the pane to the stats panel. Each backpage-finished or reset event calls
 * UpdateView, which rebuilds every table model from the caches. Ship modules get one row per item
 * and are split into tabs by name substrings, while lasers and generators are grouped by display
 * name and level with a count per group.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Installable;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.leanon00.Frontend.LeanUIHelper;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Frontend.UIConfig;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Managers.BackpageStatsManager;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;
import eu.garvibex.leanon00.utils.Init;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

@Feature(name = "EquipmentStats Beta [DONOR]", description = "")
public class EquipmentStats implements Task, Installable, IStatsEventsListener {
    /**
     * These tables use the EquipmentTable subclass, so each cell shows its value as a tooltip; the
     * laser and generator tables are plain JTables with no tooltips.
     */
    private final JTable shipModsSpc = new EquipmentTable();
    private final JTable shipModsDmg = new EquipmentTable();
    private final JTable shipModsShd = new EquipmentTable();
    private final JTable shipModsHp = new EquipmentTable();
    private final JTable shipModsOverviewTable = new EquipmentTable();
    private final JTable lasersTable = new JTable();
    private final JTable generatorsTable = new JTable();
    private JTabbedPane equipmentTabbedPanelView;
    private JTabbedPane shipModsTabbedPanelView;
    private JPanel lasersPanel = new JPanel();
    private JPanel shipModsOverviewPanel = new JPanel();
    private JPanel generatorsPanel = new JPanel();
    /**
     * Grouping buffer for toTableModelFromLaserGunStats, mapping display name to level to count
     * and date. It is cleared on every call and shared by the laser and generator builds, so after
     * UpdateView it holds generator data.
     */
    private LinkedHashMap<String, LinkedHashMap<Integer, BackpageItemInfo>> lasersLevelMap = new LinkedHashMap<>();
    private String authId;
    private Main main;
    private JTextField jtf;
    /**
     * The sorter the search box filters. UpdateView replaces it and installs it on the overview
     * table, and the document listener reads this field on each edit, so filtering reaches the
     * current sorter.
     */
    private TableRowSorter sorter;

    private final SupremeStatsPanel statsPanel;
    private final BackpageStatsManager backpageStatsManager;

    @Override
    public void install(PluginAPI pluginAPI) {
        //verify donor
        Init.Response response = Init.Get(authId, false);
        if (!response.don) {
            response = Init.Get(authId, true);
            if (!response.don) {
                main.featureRegistry.getFeatureDefinition(this).setEnabled(false);
                Objects.requireNonNull(main.featureRegistry.getFeatureDefinition(this)).getIssues().addFailure("Lean Donor (min [Super Leaner]) required...", "Press: \u2665 Donate !leanon \nDonate \nRefresh plugins.");
                // Returning here skips building the views and registering the event listener, so
                // UpdateView is never triggered and the still-null search field is never touched.
                return;
            }
        }

        // The views are built before the tabs are added because each builder creates or fills the
        // component its tab refers to; shipModsTabbedPanelView is still null before
        // SetShipModsView runs.
        SetShipModsView();
        SetLasersView();
        SetGeneratorsView();

        equipmentTabbedPanelView.addTab("Ship Mods OverView", null, shipModsOverviewPanel);
        equipmentTabbedPanelView.addTab("Ship Mods", null, shipModsTabbedPanelView);
        equipmentTabbedPanelView.addTab("Lasers", null, lasersPanel);
        equipmentTabbedPanelView.addTab("Generators", null, generatorsPanel);
        // The listener is registered after the views exist, because the events call UpdateView,
        // which needs the search field and the tables.
        SupremeStatsEvents.addListener(this);
        statsPanel.addTabToMainPanelIfNotExists("Equipment", equipmentTabbedPanelView);
    }

    @Override
    public void uninstall() {
        // Only detaches from events; the Equipment tab stays in the stats panel.
        SupremeStatsEvents.removeListener(this);
    }

    @Override
    public void onBeginUpdate() {

    }

    @Override
    public void onBackpageFinishUpdate() {
        // Rebuilds every table from the backpage caches once they have been refreshed.
        UpdateView();
    }

    @Override
    public void onResourcesFinishUpdate() {
    }

    @Override
    public void onStatsReset() {
        UpdateView();
    }

    /**
     * Stores the collaborators and creates only the outer tab pane; its contents are added in
     * install, so a failed donor check leaves the pane empty.
     */
    public EquipmentStats(AuthAPI authApi, Main main, SupremeStatsPanel statsPanel,
                          BackpageStatsManager backpageStatsManager) {
        authId = authApi.getAuthId();
        this.main = main;
        this.statsPanel = statsPanel;
        this.backpageStatsManager = backpageStatsManager;

        equipmentTabbedPanelView = new JTabbedPane();
        equipmentTabbedPanelView.setPreferredSize(new Dimension(870, 570));
    }

    private void SetShipModsView() {
        shipModsTabbedPanelView = new JTabbedPane();

        // With auto row sorting, each setModel in UpdateView creates a fresh sorter for that
        // table; Date columns use the shared renderer.
        shipModsSpc.setAutoCreateRowSorter(true);
        shipModsSpc.setDefaultRenderer(Date.class, LeanUIHelper.sharedCellRenderer);
        shipModsDmg.setAutoCreateRowSorter(true);
        shipModsDmg.setDefaultRenderer(Date.class, LeanUIHelper.sharedCellRenderer);
        shipModsHp.setAutoCreateRowSorter(true);
        shipModsHp.setDefaultRenderer(Date.class, LeanUIHelper.sharedCellRenderer);
        shipModsShd.setAutoCreateRowSorter(true);
        shipModsShd.setDefaultRenderer(Date.class, LeanUIHelper.sharedCellRenderer);
        shipModsOverviewTable.setAutoCreateRowSorter(true);
        shipModsOverviewTable.setDefaultRenderer(Date.class, LeanUIHelper.sharedCellRenderer);
        shipModsOverviewTable.setDefaultRenderer(String.class, LeanUIHelper.sharedCellRenderer);

        JScrollPane shipModsScrollPane1 = new JScrollPane(shipModsSpc);
        shipModsScrollPane1.add(shipModsSpc);
        shipModsScrollPane1.setViewportView(shipModsSpc);

        JScrollPane shipModsScrollPane2 = new JScrollPane(shipModsDmg);
        shipModsScrollPane2.add(shipModsDmg);
        shipModsScrollPane2.setViewportView(shipModsDmg);

        JScrollPane shipModsScrollPane3 = new JScrollPane(shipModsShd);
        shipModsScrollPane3.add(shipModsShd);
        shipModsScrollPane3.setViewportView(shipModsShd);

        JScrollPane shipModsScrollPane4 = new JScrollPane(shipModsHp);
        shipModsScrollPane4.add(shipModsHp);
        shipModsScrollPane4.setViewportView(shipModsHp);

        shipModsTabbedPanelView.addTab("Spc", null, shipModsScrollPane1);
        shipModsTabbedPanelView.addTab("Dmg", null, shipModsScrollPane2);
        shipModsTabbedPanelView.addTab("Shd", null, shipModsScrollPane3);
        shipModsTabbedPanelView.addTab("Hp", null, shipModsScrollPane4);

        JScrollPane shipModsScrollPane5 = new JScrollPane(shipModsOverviewTable);
        shipModsScrollPane5.add(shipModsOverviewTable);
        shipModsScrollPane5.setViewportView(shipModsOverviewTable);

        // Initial sorter over the empty starting model; UpdateView swaps in one built on the real
        // model.
        sorter = new TableRowSorter<>(shipModsOverviewTable.getModel());
        shipModsOverviewPanel.setLayout(new BorderLayout());
        JLabel searchLbl = new JLabel("<html>Search with contains (example: orcus centurion dmg_npc 13 or prefix with ! to exclude: !centurion)</html>");

        jtf = new JTextField(72);

        // Two rows with a computed column count, so the label sits above the text field.
        GridLayout layout = new GridLayout(2, 0);

        JPanel searchBox = new JPanel(layout);

        searchLbl.setLayout(layout);

        searchBox.add(searchLbl);
        searchBox.add(jtf);

        // Every edit, including the clear in UpdateView, reruns the search on the field's current
        // text.
        jtf.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                search(jtf.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                search(jtf.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                search(jtf.getText());
            }

            // Splits the text on single spaces and turns each token into a case-insensitive regex
            // filter over Name, Ships and Summary (columns 1 to 3). A token starting with ! has
            // all its ! characters removed and is negated. All filters are ANDed, so "orcus
            // !centurion" keeps rows where some column matches orcus and no column matches
            // centurion.
            public void search(String searchText) {
                // Empty text or a lone ! clears the filter and shows every row.
                if (searchText.length() == 0 || "!".equals(searchText)) {
                    sorter.setRowFilter(null);
                    return;
                }

                RowFilter<Object, Object> rf;

                List<RowFilter<Object, Object>> rfs = new ArrayList<>();

                try {
                    // Tokens are used as regexes, not literals, so characters such as . or ( keep
                    // their regex meaning.
                    String[] textArray = searchText.split(" ");

                    for (int i = 0; i < textArray.length; i++) {
                        if (textArray[i].startsWith("!")) {
                            rfs.add(RowFilter.notFilter(RowFilter.regexFilter("(?i)" + textArray[i].replace("!", ""), 1, 2, 3)));
                        } else {
                            rfs.add(RowFilter.regexFilter("(?i)" + textArray[i], 1, 2, 3));
                        }
                    }

                    rf = RowFilter.andFilter(rfs);
                } catch (PatternSyntaxException pse) {
                    // An incomplete pattern, such as a lone "(" typed mid-word, keeps the previous
                    // filter instead of applying a new one.
                    return;
                }

                sorter.setRowFilter(rf);
            }
        });

        searchBox.setBorder(BorderFactory.createEmptyBorder(2, 5, 5, 5));

        shipModsOverviewPanel.add(searchBox, BorderLayout.LINE_START);

        shipModsScrollPane5.setPreferredSize(new Dimension(850, 520));
        shipModsOverviewPanel.add(shipModsScrollPane5, BorderLayout.PAGE_END);
    }

    /**
     * Lasers and generators are built the same way: auto sorting, a date renderer, and the table
     * in a fixed-size scroll pane inside a panel.
     */
    private void SetLasersView() {
        lasersTable.setAutoCreateRowSorter(true);
        lasersTable.setDefaultRenderer(Date.class, LeanUIHelper.sharedCellRenderer);

        lasersPanel.setPreferredSize(new Dimension(750, 500));

        JScrollPane lasersScrollPane = new JScrollPane(lasersTable);
        lasersScrollPane.setPreferredSize(new Dimension(820, 500));
        lasersScrollPane.add(lasersTable);
        lasersScrollPane.setViewportView(lasersTable);

        lasersPanel.add(lasersScrollPane);
    }

    private void SetGeneratorsView() {
        generatorsTable.setAutoCreateRowSorter(true);
        generatorsTable.setDefaultRenderer(Date.class, LeanUIHelper.sharedCellRenderer);

        generatorsPanel.setPreferredSize(new Dimension(750, 500));

        JScrollPane generatorsScrollPane = new JScrollPane(generatorsTable);
        generatorsScrollPane.setPreferredSize(new Dimension(820, 500));
        generatorsScrollPane.add(generatorsTable);
        generatorsScrollPane.setViewportView(generatorsTable);

        generatorsPanel.add(generatorsScrollPane);
    }

    public void UpdateView() {
        // Clearing the field fires the document listener, which removes the filter from the old
        // sorter before the models are replaced.
        jtf.setText("");
        shipModsOverviewTable.setModel(toTableModelFromShipModStats(backpageStatsManager.cachedShipModules, ModType.ALL));
        LeanUIHelper.setTable(shipModsOverviewTable, UIConfig.PanelDimensions.defaultDimension, 10.0, 5.0, 20.0, 20.0);
        // This is set after setModel because a new model recreates the columns and would drop a
        // renderer set earlier.
        shipModsOverviewTable.getColumnModel().getColumn(1).setCellRenderer(LeanUIHelper.sharedCellRenderer);
        // The sorter that setModel auto-created is replaced by this one, so the search listener,
        // which filters the field, acts on the sorter the table actually uses.
        sorter = new TableRowSorter<>(shipModsOverviewTable.getModel());
        shipModsOverviewTable.setRowSorter(sorter);

        // Each type tab gets its own model built from the same cache and filtered by name
        // substring.
        shipModsSpc.setModel(toTableModelFromShipModStats(backpageStatsManager.cachedShipModules, ModType.SPC));
        LeanUIHelper.setTable(shipModsSpc, UIConfig.PanelDimensions.defaultDimension, 10.0, 5.0, 20.0, 20.0);

        shipModsDmg.setModel(toTableModelFromShipModStats(backpageStatsManager.cachedShipModules, ModType.DMG));
        LeanUIHelper.setTable(shipModsDmg, UIConfig.PanelDimensions.defaultDimension, 10.0, 5.0, 20.0, 20.0);

        shipModsShd.setModel(toTableModelFromShipModStats(backpageStatsManager.cachedShipModules, ModType.SHD));
        LeanUIHelper.setTable(shipModsShd, UIConfig.PanelDimensions.defaultDimension, 10.0, 5.0, 20.0, 20.0);

        shipModsHp.setModel(toTableModelFromShipModStats(backpageStatsManager.cachedShipModules, ModType.HP));
        LeanUIHelper.setTable(shipModsHp, UIConfig.PanelDimensions.defaultDimension, 10.0, 5.0, 20.0, 20.0);

        lasersTable.setModel(toTableModelFromLaserGunStats(backpageStatsManager.cachedLasers));
        LeanUIHelper.setTable(lasersTable, UIConfig.PanelDimensions.defaultDimension, 10.0, 5.0, 10.0, 10.0);

        generatorsTable.setModel(toTableModelFromLaserGunStats(backpageStatsManager.cachedGenerators));
        LeanUIHelper.setTable(generatorsTable, UIConfig.PanelDimensions.defaultDimension, 10.0, 5.0, 10.0, 10.0);

        //Ensure sorting is by level (DESC)
        lasersTable.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(3, SortOrder.DESCENDING)));
        // The keys are set only after both setModel calls, because each call installs a new sorter
        // that would not keep earlier keys.
        generatorsTable.getRowSorter().setSortKeys(Arrays.asList(new RowSorter.SortKey(3, SortOrder.DESCENDING)));
    }

    /**
     * One group in the laser view: how many items share a display name and level, plus the
     * registered date of the first item seen for that group.
     */
    private static class BackpageItemInfo {
        public int count = 0;
        public final Date date;

        private BackpageItemInfo(int count, Date date) {
            this.count = count;
            this.date = date;
        }
    }

    /**
     * Column classes for the ship-module models; Date lets the table use the Date renderer and
     * date ordering when sorting.
     */
    public static final Class[] tableTypes = new Class[]{
            Date.class,
            String.class,
            String.class,
            String.class
    };

    /**
     * Builds a read-only four-column model, one row per matching item. The type test is a
     * substring check on the lowercased name, so a name containing both dmg and hp appears under
     * both tabs, and a name matching none appears only in ALL. Rows follow HashMap order, and
     * display order is left to the table sorter.
     */
    private static TableModel toTableModelFromShipModStats(HashMap<String, SupremeStatsItem> map, ModType type) {
        DefaultTableModel model = new DefaultTableModel(
                new Object[]{"Date", "Name", "Ships", "Summary"}
                , 0) {

            @Override
            public Class getColumnClass(int columnIndex) {
                return tableTypes[columnIndex];
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        for (String key : map.keySet()) {
            SupremeStatsItem statsItem = map.get(key);
            String name = statsItem.getNameOrParsedLootName().toLowerCase();
            // Marks each shared cache item as an equipment stat; this write happens for every
            // item, whatever the type filter.
            statsItem.isEquipmentStat = true;
            if (type == ModType.ALL) {
                // The order of the summary rewrite matters: commas become colons first, then
                // semicolons become commas, so "a,1;b,2" shows as "a:1,b:2". In the other order,
                // every separator would end up a colon. The tooltip later turns those commas into
                // line breaks.
                model.addRow(new Object[]{
                        statsItem.registeredDate,
                        statsItem.getNameOrParsedLootName(),
                        statsItem.getParsedShipsNames(),
                        statsItem.summary.replace(",", ":").replace(";", ",")
                });
            } else if (name.contains("spc") && type == ModType.SPC) {
                model.addRow(new Object[]{
                        statsItem.registeredDate,
                        statsItem.getNameOrParsedLootName(),
                        statsItem.getParsedShipsNames(),
                        statsItem.summary.replace(",", ":").replace(";", ",")
                });
            } else if (name.contains("shd") && type == ModType.SHD) {
                model.addRow(new Object[]{
                        statsItem.registeredDate,
                        statsItem.getNameOrParsedLootName(),
                        statsItem.getParsedShipsNames(),
                        statsItem.summary.replace(",", ":").replace(";", ",")
                });
            } else if (name.contains("dmg") && type == ModType.DMG) {
                model.addRow(new Object[]{
                        statsItem.registeredDate,
                        statsItem.getNameOrParsedLootName(),
                        statsItem.getParsedShipsNames(),
                        statsItem.summary.replace(",", ":").replace(";", ",")
                });
            } else if (name.contains("hp") && type == ModType.HP) {
                model.addRow(new Object[]{
                        statsItem.registeredDate,
                        statsItem.getNameOrParsedLootName(),
                        statsItem.getParsedShipsNames(),
                        statsItem.summary.replace(",", ":").replace(";", ",")
                });
            }
        }

        return model;
    }

    /**
     * Selects which ship-module tab a model is built for; ALL skips the name test.
     */
    private enum ModType {
        ALL,
        SPC,
        DMG,
        SHD,
        HP,
    }

    /**
     * Quantity and Level are Integer, so sorting is numeric: level 10 ranks above 9, where string
     * order would put "10" before "9".
     */
    public static final Class[] lasersTableTypes = new Class[]{
            Date.class,
            String.class,
            Integer.class,
            Integer.class
    };

    /**
     * Maps a key name to a display name by substring checks in this order, and the first match
     * wins; anything else falls back to SupremeStatsItem.getName.
     */
    public String getLaserName(String source) {
        if (source.contains("pr-")) {
            return "Prometheus";
        }
        if (source.contains("lf-4-md")) {
            return "Magmadrill";
        }
        if (source.contains("lf-4-pd")) {
            return "Paritydrill";
        }
        if (source.contains("lf-4-hp")) {
            return "Hyperplasmoid";
        }

        return SupremeStatsItem.getName(source);
    }

    /**
     * Groups items by display name and then by level, counting each pair, and emits one row per
     * pair with date, name, count and level. Three items of one laser at level 16 and one at level
     * 15 yield two rows, with counts 3 and 1. Which item's date a group keeps depends on HashMap
     * iteration order.
     */
    private TableModel toTableModelFromLaserGunStats(HashMap<String, SupremeStatsItem> map) {
        // Clearing is needed because the map is a field reused for both lasers and generators;
        // without it, the generator table would also list the laser groups.
        lasersLevelMap.clear();

        for (SupremeStatsItem item : map.values()) {
            item.isEquipmentStat = true;
            String name = getLaserName(item.keyName);
            if (!lasersLevelMap.containsKey(name)) {
                LinkedHashMap<Integer, BackpageItemInfo> list = new LinkedHashMap<>();
                list.put(item.getLevel(), new BackpageItemInfo(1, item.registeredDate));
                lasersLevelMap.put(name, list);
            } else {
                LinkedHashMap<Integer, BackpageItemInfo> list = lasersLevelMap.get(name);
                if (!list.containsKey(item.getLevel())) {
                    list.put(item.getLevel(), new BackpageItemInfo(1, item.registeredDate));
                } else {
                    // Only the count grows; the group keeps the date of its first item.
                    list.get(item.getLevel()).count++;
                }
            }
        }

        DefaultTableModel model = new DefaultTableModel(
                new Object[]{"Date", "Name", "Quantity", "Level"}
                , 0) {

            @Override
            public Class getColumnClass(int columnIndex) {
                return lasersTableTypes[columnIndex];
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };

        // LinkedHashMap keeps insertion order, so rows follow the order in which each name and
        // level were first met.
        for (String name : lasersLevelMap.keySet()) {
            LinkedHashMap<Integer, BackpageItemInfo> list = lasersLevelMap.get(name);
            for (Integer level : list.keySet()) {
                BackpageItemInfo laserInfo = list.get(level);
                model.addRow(new Object[]{
                        laserInfo.date, name, laserInfo.count, level
                });
            }
        }

        return model;
    }

    /**
     * Does nothing; all updates come from stats events.
     */
    @Override
    public void onTickTask() {
    }

    /**
     * A JTable that gives each rendered cell a tooltip of its value with commas turned into line
     * breaks, so a summary like "a:1,b:2" shows on two lines.
     */
    private class EquipmentTable extends JTable {
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int colIndex) {
            Component c = super.prepareRenderer(renderer, rowIndex, colIndex);
            if (c instanceof JComponent) {
                JComponent jc = (JComponent) c;
                // getValueAt takes view indexes, the same ones prepareRenderer receives, so the
                // tooltip matches the cell drawn even when rows are sorted or filtered.
                jc.setToolTipText(getValueAt(rowIndex, colIndex).toString().replace(",","\n"));
            }
            return c;
        }
    }
}
