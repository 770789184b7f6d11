/*
 * Collects kill rewards for each NPC type from game log messages and shows them as a table in a
 * tab of the stats panel. On each tick, when the hero starts attacking a different target, the
 * NPC's type id is recorded and an empty row is added for a type not seen before. Log messages go
 * to a parser chosen for the locale, which runs on one background thread. That parser asks
 * StartedNpcParsing for the type id and reports rewards back through FinishedNpcParsing. Rows are
 * changed under the instance lock, and each change rebuilds the whole table model. When the locale
 * has no parser, parsing stays off for the rest of the run.
 */
package eu.garvibex.leanon00.Main.Features;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.events.EventHandler;
import eu.garvibex.api.events.Listener;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Installable;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.managers.GameLogAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.impl.managers.I18n;
import eu.garvibex.leanon00.Frontend.LeanUIHelper;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Frontend.UIConfig;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.utils.NpcStats.NpcParsedRewards;
import eu.garvibex.leanon00.utils.NpcStats.NpcRewardsParsedListener;
import eu.garvibex.leanon00.utils.NpcStats.ParsersImpl.ANpcLogParser;
import eu.garvibex.leanon00.utils.NpcStats.ParsersImpl.EngNpcLogParser;
import eu.garvibex.leanon00.utils.NpcStats.ParsersImpl.EsNpcLogParser;
import eu.garvibex.util.Popups;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

@Feature(name = "Npc Stats", description = "Adds a table with npc kill stats in StatsTask", enabledByDefault = true)
public class NpcStats implements Behavior, Listener, Installable, IStatsEventsListener, NpcRewardsParsedListener {
    private final HeroAPI hero;
    private final StatsAPI statsAPI;
    private final I18n languageProvider;
    private final SupremeStatsPanel statsPanel;
    /**
     * Shown inside the tab; its model is swapped on each Update rather than edited row by row.
     */
    private final JTable table = new JTable();

    /**
     * Column order must match the order of the values in each row array built in toTableModel.
     */
    private static final Object[] tableHeader = new Object[]{"Name", "Killed", "Uridium", "Credits", "Experience", "Honor"};

    /**
     * Keyed by NPC type id (getNpcId), not entity id, so every kill of one type adds to the same
     * row.
     */
    private final HashMap<Integer, NpcKillStats> npcKillStats = new HashMap<>();
    /**
     * Static and single-threaded, so parse tasks from every instance run one at a time in the
     * order they were submitted.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Entity id of the last attacked target, compared on each tick to notice a change of target.
     */
    private int lastNpcId = 0;
    /**
     * Type id of that target; the parser receives it from StartedNpcParsing to credit the rewards.
     */
    private int lastNpcIdxId = 0;
    private boolean addedTab = false;
    private boolean firstTick = true;
    /**
     * Keys must equal Locale.toString() exactly, so a locale such as "en_US" finds no parser.
     */
    private HashMap<String, ANpcLogParser> parserHashMap = new LinkedHashMap<>();

    /**
     * Static and public; every callback checks it first, and it is set false for good when the
     * locale has no parser.
     */
    public static boolean canExecuteParsing = true;
    private ANpcLogParser logParser;

    public NpcStats(HeroAPI hero, StatsAPI statsAPI, I18n languageProvider, SupremeStatsPanel statsPanel) {
        this.hero = hero;
        this.statsAPI = statsAPI;
        this.languageProvider = languageProvider;
        this.statsPanel = statsPanel;

        parserHashMap.put("en", new EngNpcLogParser());
        parserHashMap.put("es", new EsNpcLogParser());

        // Registers for the backpage and reset events handled below.
        SupremeStatsEvents.addListener(this);
    }

    @Override
    public void install(PluginAPI pluginAPI) {
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.add(table);
        scrollPane.setViewportView(table);
        table.setDefaultRenderer(Long.class, LeanUIHelper.sharedCellRenderer);
        table.setToolTipText("The stats from this table are not 100% accurate as\n" +
                "there is no way of collecting data from killing npcs!!");
        // Adds the tab only once, even if install runs more than once.
        statsPanel.addTabIfNotExists("NpcStats", scrollPane);
    }

    private static TableModel toTableModel(Map<Integer, NpcKillStats> map) {
        // Starts with zero rows; rows follow HashMap iteration order, which is not sorted by type
        // id.
        DefaultTableModel model = new DefaultTableModel(tableHeader, 0);
        for (Map.Entry<Integer, NpcKillStats> entry : map.entrySet()) {
            model.addRow(new Object[]{
                    entry.getValue().name,
                    entry.getValue().count,
                    entry.getValue().uridium,
                    entry.getValue().credits,
                    entry.getValue().experience,
                    entry.getValue().honor
            });
        }
        return model;
    }

    @Override
    public void onBeginUpdate() {
    }

    @Override
    public void onBackpageFinishUpdate() {
        if (!canExecuteParsing) return;
        Update();
    }

    @Override
    public void onResourcesFinishUpdate() {
    }

    @Override
    public synchronized void onStatsReset() {
        if (!canExecuteParsing) return;
        // Drops every row, names included. A type gets a row again only when the hero switches to
        // a target of that type; until then its parsed rewards are discarded.
        npcKillStats.clear();
        Update();
    }

    /**
     * Replaces the whole model. Runs after each new NPC type, each parsed reward, backpage updates
     * and resets. The tick and the parser thread change the rows under this instance's lock.
     */
    public synchronized void Update() {
        if (!canExecuteParsing) return;
        table.setModel(toTableModel(npcKillStats));
        LeanUIHelper.setTable(table, UIConfig.PanelDimensions.defaultDimension, 10, 5, 5, 5, 5, 5);
    }

    @Override
    public synchronized void onTickBehavior() {
        // Runs once, on the first tick, to choose the parser from the locale reported by the
        // language provider.
        if (firstTick) {
            String locale = languageProvider.getLocale().toString();
            System.out.println("Locale detected: " + locale);

            // For example, "en" selects EngNpcLogParser; any key not in the map shows a popup and
            // turns parsing off.
            if (!parserHashMap.containsKey(locale)) {
                canExecuteParsing = false;
                Popups.of("NpcStats",
                        "Your language [" + locale + "] is not supported... Set bot to english and enforce game language as your bot language", 0)
                        .showAsync();
            } else {
                canExecuteParsing = true;
                logParser = parserHashMap.get(locale);
                // The listener is static on the parser class, so parsed rewards are reported to
                // this instance.
                ANpcLogParser.listener = this;
            }

            firstTick = false;
        }

        if (!canExecuteParsing) return;

        try {
            if (hero.isAttacking()){
                // A target that is not an Npc throws ClassCastException here; the exception is
                // printed below and that tick records nothing.
                Npc npc = (Npc) hero.getTarget();

                // Example: attacking entity 501 of type 12 and then entity 502 of type 12 updates
                // both ids, but the row for 12 already exists, so no new row is added and no
                // Update runs.
                if (npc != null && lastNpcId != npc.getId()) {
                    lastNpcId = npc.getId();
                    lastNpcIdxId = npc.getNpcId();
                    Debug.Log("NPC: " + npc.getEntityInfo().getUsername() + " || " + lastNpcIdxId);
                    // Only the username seen first for a type is kept as the row name.
                    if (!npcKillStats.containsKey(lastNpcIdxId)) {
                        npcKillStats.put(lastNpcIdxId, new NpcKillStats(npc.getEntityInfo().getUsername()));
                        Update();
                    }
                }
            }
        } catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    @EventHandler
    public void onLogReceived(GameLogAPI.LogMessageEvent e) {
        if (!canExecuteParsing) return;
        // Parsing runs off the tick thread; the single executor keeps the messages in the order
        // they were received.
        executorService.submit(() -> logParser.TryParse(e.getMessage()));
    }

    @Override
    public int StartedNpcParsing() {
        // Returns the type of whatever target was attacked last when the parser calls it, so
        // rewards go to that type.
        return lastNpcIdxId;
    }

    @Override
    public synchronized void FinishedNpcParsing(NpcParsedRewards rewards) {
        // Rewards for a type that has no row are ignored.
        if (npcKillStats.containsKey(rewards.npcId)) {
            // Each parsed reward counts as one kill.
            npcKillStats.get(rewards.npcId).Update(rewards,1);
            Debug.Log(rewards.toString());
            Update();
        }
    }

    /**
     * Running reward totals for one NPC type; the init fields hold the values of the first reward
     * received.
     */
    public class NpcKillStats {
        public int count = 0;
        public int experience = 0;
        public int honor = 0;
        public int credits = 0;
        public int uridium = 0;

        public int initExperience = 0;
        public int initHonor = 0;
        public int initCredits = 0;
        public int initUridium = 0;

        public String name;
        private boolean init = false;

        public NpcKillStats(String npcName){
            this.name = npcName;
        }

        /**
         * Example: rewards of 100 and then 120 experience give experience 220, initExperience 100
         * and count 2 when countIncrement is 1.
         */
        public void Update(NpcParsedRewards values, int countIncrement){
            this.experience += values.experience;
            this.honor += values.honor;
            this.credits += values.credits;
            this.uridium += values.uridium;

            if(!init){
                initExperience = values.experience;
                initHonor = values.honor;
                initCredits = values.credits;
                initUridium = values.uridium;
                init = true;
            }

            this.count += countIncrement;
        }

        @Override
        public String toString() {
            // Leaves out the name and the init values.
            return "NpcStats{" +
                    "killed=" + count +
                    ", experience=" + experience +
                    ", honor=" + honor +
                    ", credits=" + credits +
                    ", uridium=" + uridium +
                    '}';
        }
    }
}
