/*
 * Counts how often each killer destroyed the hero and shows the tallies as a Name/Killed table on
 * a "Killers" tab of the stats panel. The constructor builds the table, adds the tab and
 * subscribes to stats events. Backpage updates redraw the table, and a stats reset empties the map
 * first. wasDead works as a latch: running ticks clear it, and onStoppedBehavior counts one death
 * and then sets it, so repeated stopped ticks during the same death count once.
 */
package eu.garvibex.leanon00.Main.Features;

import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Ship;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.RepairAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.impl.managers.I18n;
import eu.garvibex.leanon00.Frontend.LeanUIHelper;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Frontend.UIConfig;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

@Feature(name = "Killers Stats", description = "Display the players who killed your ship.", enabledByDefault = true)
public class KillersTask implements Behavior, IStatsEventsListener {

    private final static Object[] tableHeader = {
            "Name",
            "Killed",
    };

    private final JTable table = new JTable();
    /**
     * Keyed by the killer's username, or by the fallback key when the destroyer name is empty.
     */
    private final HashMap<String, KillerStats> killersStats = new HashMap<>();


    private final HeroAPI hero;
    private final StatsAPI statsAPI;
    private final I18n languageProvider;
    private final RepairAPI repairManager;
    /**
     * Taken once from EntitiesAPI in the constructor and searched on each recorded death.
     */
    private final Collection<? extends Ship> ships;
    private final Collection<? extends Npc> npcs;
    /**
     * Starting as true means nothing is counted before the first running tick.
     */
    private boolean wasDead = true;

    public KillersTask(HeroAPI hero, StatsAPI statsAPI, I18n languageProvider, RepairAPI repairManager, EntitiesAPI entities, SupremeStatsPanel statsPanel) {

        this.hero = hero;
        this.statsAPI = statsAPI;
        this.languageProvider = languageProvider;
        this.repairManager = repairManager;
        this.ships = entities.getShips();
        this.npcs = entities.getNpcs();


        JScrollPane scrollPane = new JScrollPane();
        scrollPane.add(table);
        scrollPane.setViewportView(table);

        table.setDefaultRenderer(Long.class, LeanUIHelper.sharedCellRenderer);

        statsPanel.addTabIfNotExists("Killers", scrollPane);

        SupremeStatsEvents.addListener(this);

    }

    @Override
    public void onBeginUpdate() {

    }

    @Override
    public void onBackpageFinishUpdate() {
        Update();
    }

    @Override
    public void onResourcesFinishUpdate() {

    }

    @Override
    public void onStatsReset() {
        killersStats.clear();
        Update();
    }

    public class KillerStats {

        public String name, company, clan;
        public int count;

        public KillerStats(String name) {
            this.count = 0;
            this.name = name;
        }
    }

    /**
     * Builds a fresh model on every call. Row order follows HashMap iteration, so rows are not
     * sorted.
     */
    private static TableModel toTableModel(Map<String, KillerStats> map) {
        DefaultTableModel model = new DefaultTableModel(tableHeader, 0);

        for (Map.Entry<String, KillerStats> entry : map.entrySet()) {
            model.addRow(new Object[]{
                    entry.getValue().name,
                    entry.getValue().count
            });
        }

        return model;
    }

    /**
     * Called after backpage updates and resets. It swaps in a whole new model instead of editing
     * rows.
     */
    public void Update() {
        table.setModel(toTableModel(killersStats));
        LeanUIHelper.setTable(table, UIConfig.PanelDimensions.defaultDimension, 5, 5);

    }

    @Override
    public void onTickBehavior() {
        wasDead = false;
    }

    @Override
    public void onStoppedBehavior() {
        if (repairManager.isDestroyed() && !wasDead) {
            // A named destroyer is looked up by exact username, first among ships and then among
            // npcs. When no visible entity has that name, the death goes uncounted.
            if (repairManager.getLastDestroyerName().length() > 0) {
                ships.stream().filter(s -> s.getEntityInfo().getUsername().equals(repairManager.getLastDestroyerName())).findFirst().ifPresent((Ship killer) -> {
                    HandleKillerData(killer);
                });
                // Npc is accepted where HandleKillerData expects a Ship, so Npc is a Ship subtype
                // here.
                npcs.stream().filter(s -> s.getEntityInfo().getUsername().equals(repairManager.getLastDestroyerName())).findFirst().ifPresent((Npc killer) -> {
                    HandleKillerData(killer);
                });
            } else {

                // An empty destroyer name is counted under one shared key, created on first use.
                if (!killersStats.containsKey("radiation/mine/unknown")) {
                    killersStats.put("radiation/mine/unknown", new KillerStats("radiation/mine/unknown"));
                }
                killersStats.get("radiation/mine/unknown").count++;
                Debug.Log("radiation/mine/unknown");
            }
            wasDead = true;
        }
    }


    private void HandleKillerData(Ship killer) {
        String killerName = killer.getEntityInfo().getUsername();
        // The first kill by a name creates an entry at count 0, and the increment below makes it
        // 1.
        if (!killersStats.containsKey(killerName)) {
            killersStats.put(killerName, new KillerStats(killerName));
        }
        killersStats.get(killerName).count++;
        Debug.Log("Killed by: " + killer.getEntityInfo().getUsername());
    }

}
