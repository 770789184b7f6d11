/*
 * Keeps running totals of galaxy gate spin rewards and gate placements, and shows them as two
 * read-only tables in a "GG" stats tab. Spin and place events update two static maps, which are
 * shared by every instance. ShowStats builds the tab once, and each later Update rebuilds both
 * table models from the current map contents. Reset clears both maps and re-seeds the seven fixed
 * reward keys, because ProcessSpinResult looks those keys up without checking that they exist.
 */
package eu.garvibex.leanon00.Main.Features;

import eu.garvibex.api.events.EventHandler;
import eu.garvibex.api.events.Listener;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.api.game.galaxy.GalaxyInfo;
import eu.garvibex.api.game.galaxy.SpinResult;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.GalaxySpinnerAPI;
import eu.garvibex.leanon00.Events.Listeners.StatsActionsListener;
import eu.garvibex.leanon00.Events.StatsTaskEvents;
import eu.garvibex.leanon00.Frontend.LeanUIHelper;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Frontend.UIConfig;

import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

@Feature(name = "GG Stats", description = "", enabledByDefault = true)
public class GGSpinStatsTask implements Task, Listener, StatsActionsListener {

    /**
     * Registers itself for stats actions and seeds the fixed reward rows in display order. Since
     * the maps are static, building a second instance replaces these seven entries with zeroed
     * items but keeps any ammo or gate rows.
     */
    public GGSpinStatsTask(GalaxySpinnerAPI api, StatsTaskEvents statsTaskEvents, SupremeStatsPanel statsPanel) {
        galaxyManager = api;
        this.statsPanel = statsPanel;
        statsTaskEvents.AddListener(this);
        cachedGGStats.put("xenomit", new SpinStatsItem());
        cachedGGStats.put("log-files", new SpinStatsItem());
        cachedGGStats.put("multipliers/total spins", new SpinStatsItem());
        cachedGGStats.put("rockets", new SpinStatsItem());
        cachedGGStats.put("mines", new SpinStatsItem());
        cachedGGStats.put("nanoHull", new SpinStatsItem());
        cachedGGStats.put("vouchers", new SpinStatsItem());

        spinsTable.removeEditor();
        placedGGTable.removeEditor();
    }

    /**
     * Insertion order gives the row order of the spins table: the seven fixed rewards come first,
     * then ammo types and gate names as they first appear.
     */
    public static final LinkedHashMap<String,SpinStatsItem> cachedGGStats = new LinkedHashMap<String,SpinStatsItem>();
    /**
     * Keyed by gate name; a row is added on the first placement of each gate.
     */
    public static final LinkedHashMap<String,PlacedGateStats> cachedPlacedGGStats = new LinkedHashMap<String,PlacedGateStats>();
    private static final Object[] placedGatesHeader = {"Name", "Symbol", "Placed Gates"};
    private static final Object[] tableHeader = {"Name", "Obtained", "Spins Used"};

    private final JTable spinsTable = new JTable();

    private final JTable placedGGTable = new JTable();
    private final GalaxySpinnerAPI galaxyManager;
    private final SupremeStatsPanel statsPanel;

    @EventHandler
    public void OnGateSpin(GalaxySpinnerAPI.SpinGateEvent event){
        ProcessSpinResult(event.getSpinResult());
    }

    @EventHandler
    public void OnGatePlaced(GalaxySpinnerAPI.PlaceGateEvent event){
        // The symbol is stored only when the entry is created, and each event adds exactly one to
        // the count.
        String gateName = event.getGate().getName();
        if(!cachedPlacedGGStats.containsKey(gateName)){
            cachedPlacedGGStats.put(gateName, new PlacedGateStats(gateName, event.getGate().getMapSymbol()));
        }
        cachedPlacedGGStats.get(gateName).Update(1);
    }

    private GalaxyGate checkGateFinished(GalaxyGate gate) {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        if (info.getGateInfo(gate).isCompleted()) {
            return gate;
        }
        if (gate == GalaxyGate.ALPHA && info.getGateInfo(GalaxyGate.BETA).isCompleted()) {
            return GalaxyGate.BETA;
        }
        if (gate == GalaxyGate.ALPHA && info.getGateInfo(GalaxyGate.GAMMA).isCompleted()) {
            return GalaxyGate.GAMMA;
        }
        return null;
    }


    @Override
    public void onTickTask() {
    }

    private boolean addedTab = false;
    JComponent content = new JPanel();
    JScrollPane scrollableContent = new JScrollPane(content);
    @Override
    public void ShowStats() {
        // The layout is built only on the first call; every call, including the first, ends by
        // refreshing the tables.
        if (!addedTab) {
            LeanUIHelper.setTable(spinsTable, UIConfig.PanelDimensions.defaultDimension, 5.0, 5.0, 5.0);
            LeanUIHelper.setTable(placedGGTable, UIConfig.PanelDimensions.defaultDimension, 5.0, 5.0, 5.0);

            content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
            spinsTable.setDefaultRenderer(Long.class, LeanUIHelper.sharedCellRenderer);

            var scrollPane = new JScrollPane();
            // The wheel listener forwards wheel events to the parent, and inner wheel scrolling is
            // turned off, so the outer scrollableContent scrolls instead of the table pane taking
            // the wheel.
            scrollPane.addMouseWheelListener(new MouseWheelListener() {
                @Override
                public void mouseWheelMoved(MouseWheelEvent e) {
                    scrollPane.getParent().dispatchEvent(e);
                }
            });
            scrollPane.setWheelScrollingEnabled(false);
            // The table panes are fixed at 500 and 300 pixels high, stacked vertically by the
            // BoxLayout.
            scrollPane.setSize(content.getWidth(), 500);
            scrollPane.setPreferredSize(new Dimension(content.getWidth(), 500));
            scrollPane.add(spinsTable);
            scrollPane.setViewportView(spinsTable);
            var scrollPane2 = new JScrollPane();
            scrollPane2.addMouseWheelListener(new MouseWheelListener() {
                @Override
                public void mouseWheelMoved(MouseWheelEvent e) {
                    scrollPane2.getParent().dispatchEvent(e);
                }
            });
            scrollPane2.setWheelScrollingEnabled(false);
            scrollPane2.setSize(content.getWidth(), 300);
            scrollPane2.setPreferredSize(new Dimension(content.getWidth(), 300));
            scrollPane2.add(placedGGTable);
            scrollPane2.setViewportView(placedGGTable);

            content.add(scrollPane);
            content.add(scrollPane2);

            spinsTable.setModel(toTableModel(cachedGGStats));
            placedGGTable.setModel(toTableModelForPlacedGG(cachedPlacedGGStats));

            scrollableContent.getVerticalScrollBar().setUnitIncrement(16);
            scrollableContent.setWheelScrollingEnabled(true);
            scrollableContent.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            scrollableContent.setViewportView(content);
            statsPanel.addTabIfNotExists("GG", scrollableContent);

            addedTab = true;
        }
        Update();
    }

    @Override
    public void Update() {
        // Fresh models are built from the maps on each call instead of editing existing rows, so
        // new keys and changed counts both show up.
        spinsTable.setModel(toTableModel(cachedGGStats));
        placedGGTable.setModel(toTableModelForPlacedGG(cachedPlacedGGStats));
        LeanUIHelper.setTable(spinsTable, UIConfig.PanelDimensions.defaultDimension, 5.0, 5.0, 5.0);
        LeanUIHelper.setTable(placedGGTable, UIConfig.PanelDimensions.defaultDimension, 5.0, 5.0, 5.0);
    }

    @Override
    public void Reset() {
        // Clearing and re-seeding in the same order as the constructor keeps the spin handler's
        // lookups non-null and the row order the same.
        cachedGGStats.clear();
        cachedPlacedGGStats.clear();
        cachedGGStats.put("xenomit", new SpinStatsItem());
        cachedGGStats.put("log-files", new SpinStatsItem());
        cachedGGStats.put("multipliers/total spins", new SpinStatsItem());
        cachedGGStats.put("rockets", new SpinStatsItem());
        cachedGGStats.put("mines", new SpinStatsItem());
        cachedGGStats.put("nanoHull", new SpinStatsItem());
        cachedGGStats.put("vouchers", new SpinStatsItem());
        Update();
    }

    private static TableModel toTableModel(Map<String, SpinStatsItem> map) {
        var model = new DefaultTableModel(tableHeader, 0) {
            public boolean isCellEditable(int row, int column) {
                return false; // Prevent editing of cells
            }
        };
        for (var entry : map.entrySet()) {
            model.addRow(
                    new Object[]{
                            "alpha".equals(entry.getKey()) ? "ABG" : entry.getKey(),
                            entry.getValue().quantity,
                            entry.getValue().spinsUsed
                    }
            );
        }

        return model;
    }

    private static TableModel toTableModelForPlacedGG(Map<String, PlacedGateStats> map) {
        var model = new DefaultTableModel(placedGatesHeader, 0) {
            public boolean isCellEditable(int row, int column) {
                return false; // Prevent editing of cells
            }
        };
        for (var entry : map.entrySet()) {
            model.addRow(
                    new Object[]{
                            entry.getValue().name,
                            entry.getValue().symbol,
                            entry.getValue().count
                    }
            );
        }

        return model;
    }

    private void ProcessSpinResult(SpinResult result){
        // Each fixed reward goes through the int overload, so a reward of zero changes neither its
        // quantity nor its spin count.
        cachedGGStats.get("xenomit").Update(result.getXenomit());
        cachedGGStats.get("multipliers/total spins").Update(result.getMultipliers());
        cachedGGStats.get("log-files").Update(result.getLogFiles());
        cachedGGStats.get("rockets").Update(result.getRockets());
        cachedGGStats.get("mines").Update(result.getMines());
        cachedGGStats.get("nanoHull").Update(result.getNanoHull());
        cachedGGStats.get("vouchers").Update(result.getVouchers());

        Map<SelectableItem.Laser, SpinResult.SpinInfo> ammo = result.getAmmo();
        // Ammo rows are keyed by the laser enum name and created on first sight. SpinInfo carries
        // both obtained and spins-used counts, which are added directly.
        for(var key : ammo.keySet()){
            if(!cachedGGStats.containsKey(key.name()))
                cachedGGStats.put(key.name(), new SpinStatsItem());
            cachedGGStats.get(key.name()).Update(ammo.get(key));
        }

        GalaxyGate gg = result.getGalaxyGate();
        // Gate parts are counted under the gate's name, so each gate gets its own row next to the
        // reward rows.
        if(!cachedGGStats.containsKey(gg.getName()))
            cachedGGStats.put(gg.getName(), new SpinStatsItem());

        cachedGGStats.get(gg.getName()).Update(result.getParts());
    }

    public class PlacedGateStats{
        public String name;
        public String symbol;
        public int count;

        public PlacedGateStats(String name, String symbol){
            this.name = name;
            this.symbol = symbol;
        }

        /**
         * Adds the given amount; OnGatePlaced always passes 1.
         */
        public void Update(int count){
            this.count+= count;
        }

    }

    /**
     * One row of the spins table: the total amount obtained and how many spins yielded it.
     */
    public class SpinStatsItem{

        public int quantity;
        public int spinsUsed;

        public void Update(SpinResult.SpinInfo spinInfo){
            quantity += spinInfo.getObtained();
            spinsUsed += spinInfo.getSpinsUsed();
        }

        /**
         * Only positive amounts count, and each counts as one spin. Example: rewards 3, 0 and 2
         * leave quantity 5 and spinsUsed 2.
         */
        public void Update(int quantity){
            if(quantity <= 0) return;
            this.quantity+=quantity;
            this.spinsUsed++;
        }
    }
}
