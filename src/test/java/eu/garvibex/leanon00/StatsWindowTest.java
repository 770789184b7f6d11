/*
 * Tests the LeanStats window end to end. start rebuilds a HostFixture host with a canned hangar
 * list and hangar page and registers a listener that counts finished backpage updates and records
 * both buttons' states when each update begins. Tests tick the host, wait on that count and then
 * read the InGame, Backpage, Favorites and Charts tabs and the settings controls. Favourites and
 * settings persist in a JSON file, which is deleted before each test and reread when start runs
 * again. After each test, dialogs are closed, the static listeners cleared and the host closed.
 */
package eu.garvibex.leanon00;

import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.BoosterAPI;
import eu.garvibex.api.managers.GalaxySpinnerAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.api.managers.OreAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.knowm.xchart.XChartPanel;
import org.knowm.xchart.XYChart;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class StatsWindowTest {
    /**
     * A file shared by all hosts. It is deleted before each test so no test starts with another's
     * favourites or settings.
     */
    static final Path FAV = Path.of("configs/LeanPlugin/favConfig.json");
    HostFixture host;
    StatsAPI stats;
    SupremeStatsPanel panel;
    /**
     * Count of finished backpage updates, which ready and clickAndWait wait on.
     */
    final AtomicInteger finished = new AtomicInteger();
    /**
     * One entry per update start, holding both buttons' text and enabled state.
     */
    final List<String> atBegin = new ArrayList<>();

    @BeforeEach
    void clean() throws Exception {
        Files.deleteIfExists(FAV);
    }

    @AfterEach
    void close() throws Exception {
        HostFixture.closeDialogs();
        // The listener list is static, so without clearing it the next test would count this one's
        // updates too.
        SupremeStatsEvents.listeners.clear();
        host.close();
    }

    /** Starts the host with a hangar page and world totals; the stats API is non-zero when `totals`. */
    void start(boolean totals) throws Exception {
        start();
        // Uridium starts at 1000 only when totals is set, while credits, honor and experience
        // always start at 2000.
        stats.uridium = totals ? 1000 : 0;
        stats.credits = stats.honor = stats.experience = 2000;
        stats.earnedUridium = 50;
        host.main.guiManager.deaths = 2;
        host.main.hero.entityInfo.username = "Hero1";
    }

    /** Starts the host in the start's own world, with a hangar page. */
    void start() throws Exception {
        // Any host left from an earlier start is closed first, so a test can restart and check
        // what was saved.
        if (host != null) host.close();
        host = new HostFixture();
        // The canned hangar list has one active hangar, id 7, and the pages are registered before
        // load, ahead of the first backpage update.
        host.page("flashAPI/inventory.php@getHangarList", "{'data':{'ret':{'hangars':[{'hangarId':7,'active':true}]}}}");
        hangar(100, 9);
        stats = host.main.getAPI(StatsAPI.class);
        // Cleared before load so only the listener added below counts updates.
        SupremeStatsEvents.listeners.clear();
        host.main.load();
        panel = host.main.requireInstance(SupremeStatsPanel.class);
        SupremeStatsEvents.addListener(new IStatsEventsListener() {
            public void onBeginUpdate() {
                // Records, for example, "Updating...falseUpdating...false" when both buttons are
                // disabled during an update.
                atBegin.add(button(0).getText() + button(0).isEnabled() + button(1).getText() + button(1).isEnabled());
            }

            public void onBackpageFinishUpdate() {
                finished.incrementAndGet();
            }

            public void onResourcesFinishUpdate() {
            }

            public void onStatsReset() {
            }
        });
    }

    /**
     * Builds the getHangar reply with nine items whose lootIds 0 to 8 index into the lootIds name
     * list. The first two quantities are the eternal-fragment and logfile counts. Single quotes
     * are swapped for double quotes at the end.
     */
    void hangar(int fragments, int logs) throws Exception {
        StringBuilder items = new StringBuilder();
        int[] quantities = {fragments, logs, 500, 1, 300, 1, 1, 1, 1};
        for (int i = 0; i < quantities.length; i++)
            items.append(i == 0 ? "" : ",").append("{'lootId':").append(i).append(",'itemId':'i").append(i)
                    .append("','quantity':").append(quantities[i]).append('}');
        host.page("flashAPI/inventory.php@getHangar", ("{'data':{'ret':{'items':[" + items + "]},'map':{'lootIds':["
                + "'resource_eternal-fragment','resource_logfile','currency_uridium','equipment_weapon_laser_lf-4',"
                + "'ammunition_laser_ucb-100','pet_gear_g-al1','drone_iris','ship_goliath','module_hulm-1']}}}").replace('\'', '"'));
    }

    /** Ticks until the first backpage update has ended. */
    void ready() throws Exception {
        host.tick(1);
        // Waits for exactly one finished update, so the counter must be fresh. The favourites test
        // resets it before restarting for this reason.
        await(() -> finished.get() == 1);
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls up to 100 times at 50 ms, about 5 s, then asserts, so a timeout fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    /** Clicks and waits for the backpage update the click starts (data older than the 1 s cache). */
    void clickAndWait(int index) throws Exception {
        Thread.sleep(1100);
        // The wait below needs a higher count and the Update button enabled again, meaning the
        // update has fully ended.
        int before = finished.get();
        SwingUtilities.invokeAndWait(button(index)::doClick);
        await(() -> finished.get() > before && button(1).isEnabled());
    }

    JDialog open() throws Exception {
        for (Object item : host.main.extraMenuItems())
            if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("[ LeanStats 1.0.0 ]"))
                SwingUtilities.invokeAndWait(((JMenuItem) item)::doClick);
        // The dialog is the window holding the panel's container. The menu text must match exactly
        // or nothing opens.
        return (JDialog) SwingUtilities.getWindowAncestor(panel.container);
    }

    static <T> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof Container)
            for (Component child : ((Container) root).getComponents()) found.addAll(all(child, type));
        return found;
    }

    /** 0: Reset stats, 1: Update. */
    JButton button(int index) {
        // Index into the container's buttons in depth-first order, which the 0 and 1 meanings rely
        // on.
        return all(panel.container, JButton.class).get(index);
    }

    JTable table(String tab) {
        return all(panel.tabbedPanelView.getComponentAt(panel.tabbedPanelView.indexOfTab(tab)), JTable.class).get(0);
    }

    /** Visible rows of a table: name column to the rest of the row. */
    static Map<String, String> rows(JTable table) {
        Map<String, String> rows = new TreeMap<>();
        // When column 1 is "Type", the name is in column 2, and otherwise in column 1. The rest of
        // the row reads, for example, "false General 1000.0 1500.0 500.0 1000": favourite, type,
        // start, now, change and change per hour.
        int name = table.getColumnName(1).equals("Type") ? 2 : 1;
        for (int r = 0; r < table.getRowCount(); r++) {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < table.getColumnCount(); c++)
                if (c != name) row.append(c == 0 ? "" : " ").append(table.getValueAt(r, c));
            rows.put(String.valueOf(table.getValueAt(r, name)), row.toString());
        }
        return rows;
    }

    @Test
    void firstTicksResetTheStatsTakeTheBaselineAndUpdateTheBackpage() throws Exception {
        start(false);
        // At 179 s, two ticks send no backpage request and leave earned uridium as set.
        stats.runningTime = Duration.ofSeconds(179);
        host.tick(2);
        assertEquals(List.of(), host.backpage.requests);
        assertEquals(50, stats.earnedUridium);

        // At 180 s the next tick resets the stats and deaths and starts the first backpage update.
        stats.runningTime = Duration.ofSeconds(180);
        ready();
        assertEquals(0, stats.earnedUridium);
        assertEquals(Duration.ZERO, stats.runningTime);
        assertEquals(0, host.main.guiManager.deaths);
        assertTrue(host.backpage.requests.get(1).contains("action=getHangar&"), host.backpage.requests.toString());
        // The credits baseline: not a favourite, General type, 2000 at start and now, no change
        // and 0 per hour.
        assertEquals("false General 2000.0 2000.0 0.0 0", rows(table("InGame")).get("Credits"));

        JDialog dialog = open();
        assertTrue(dialog.isShowing());
        // The title carries the hero's name.
        assertEquals("[ LeanStats 1.0.0 - Hero1  ]", dialog.getTitle().trim());
        JTabbedPane main = panel.mainTabbedPanelView;
        for (String tab : List.of("Stats", "Setting", "WhatsNew", "Debug")) assertTrue(main.indexOfTab(tab) >= 0, tab);
        for (String tab : List.of("★ Favorites", "InGame", "Backpage", "Charts", "Killers", "NpcStats"))
            assertTrue(panel.tabbedPanelView.indexOfTab(tab) >= 0, tab);
        assertEquals(List.of(), host.main.errors);
    }

    @Test
    void inTheStartsOwnWorldTheWindowOpensAfterTheFirstTicksAndShowsTheRunningTime() throws Exception {
        start();
        ready();
        assertTrue(open().isShowing());
        // A running tick, a pause of over a second and another tick let the running time grow, so
        // after an Update the label no longer ends in 00:00:00.
        host.main.bot.running = true;
        host.tick(1);
        Thread.sleep(1100);
        host.tick(1);
        clickAndWait(1);
        JTextArea running = all(panel.container, JTextArea.class).stream()
                .filter(a -> a.getText().startsWith(" Running: ")).findFirst().orElseThrow();
        assertFalse(running.getText().endsWith("00:00:00"), running.getText());
        assertEquals(List.of(), host.main.errors);
    }

    @Test
    void inGameTabShowsOneTypedRowPerNonZeroItemAndFilters() throws Exception {
        start(true);
        HeroItemsAPI items = host.main.getAPI(HeroItemsAPI.class);
        // MCB_25 has a quantity of 0 and must get no row. Each other item gets one row typed by
        // its category.
        Map<SelectableItem, Integer> world = Map.of(SelectableItem.Laser.UCB_100, 5000, SelectableItem.Laser.MCB_25, 0,
                SelectableItem.Rocket.PLT_2026, 40, SelectableItem.Mine.ACM_01, 3, SelectableItem.Cpu.CLOAK, 2,
                SelectableItem.Tech.ENERGY_LEECH, 4, SelectableItem.Special.SMB_01, 6);
        world.forEach((selectable, quantity) -> {
            Item item = new Item();
            item.quantity = quantity;
            items.items.put(selectable, item);
        });
        BoosterAPI.Booster booster = new BoosterAPI.Booster();
        booster.small = "DMG_B01";
        booster.amount = 10;
        // A remainingTime of 7200 shows as 2.0 under "DMG_B01 (hours)", so it is counted in
        // seconds.
        booster.remainingTime = 7200;
        host.main.getAPI(BoosterAPI.class).boosters.add(booster);
        host.main.getAPI(GalaxySpinnerAPI.class).galaxyInfo.freeEnergy = 5;
        host.main.getAPI(OreAPI.class).amounts.put(OreAPI.Ore.PALLADIUM, 40);
        ready();
        // After the baseline, uridium rises 500 and UCB_100 falls 1000 over 30 minutes, giving
        // 1000 and -2000 per hour.
        stats.uridium = 1500;
        items.items.get(SelectableItem.Laser.UCB_100).quantity = 4000;
        stats.runningTime = Duration.ofMinutes(30);
        clickAndWait(1);

        JTable table = table("InGame");
        Map<String, String> rows = rows(table);
        assertEquals("false General 1000.0 1500.0 500.0 1000", rows.get("Uridium"));
        assertEquals("false Ammo 5000.0 4000.0 -1000.0 -2000", rows.get("UCB_100"));
        assertEquals("false Booster 2.0 2.0 0.0 0", rows.get("DMG_B01 (hours)"));
        assertEquals("false General 5.0 5.0 0.0 0", rows.get("EE"));
        assertEquals("false General 40.0 40.0 0.0 0", rows.get("Palladium"));
        for (String[] typed : new String[][]{{"PLT_2026", "Rockets"}, {"ACM_01", "Mine"}, {"CLOAK", "Cpu"},
                {"ENERGY_LEECH", "Tech"}, {"SMB_01", "Special"}})
            assertTrue(rows.get(typed[0]).startsWith("false " + typed[1] + " "), typed[0]);
        assertFalse(rows.containsKey("MCB_25"));
        int all = rows.size();

        JTextField search = panel.ingameStatsTable.jtf;
        // The search field filters by name without regard to case, so "ucb" keeps only UCB_100.
        // The type combo box filters by category, and "none" shows every row again.
        search.setText("ucb");
        assertEquals(List.of("UCB_100"), List.copyOf(rows(table).keySet()));
        search.setText("");
        panel.ingameStatsTable.comboBox.setSelectedItem("Booster");
        assertEquals(List.of("DMG_B01 (hours)"), List.copyOf(rows(table).keySet()));
        panel.ingameStatsTable.comboBox.setSelectedItem("none");
        assertEquals(all, table.getRowCount());

    }

    @Test
    void backpageTabShowsLootByNameAndUpdateGreysTheButtonsUntilTheNewQuantities() throws Exception {
        start(true);
        ready();
        open();
        assertEquals(Map.of("Eternal-fragment", "false 100.0 100.0 0.0 0", "Logfile", "false 9.0 9.0 0.0 0"),
                rows(table("Backpage")));

        // New counts of 120 fragments and 12 logs over 2 h give changes of 20 and 3. The per-hour
        // values are 10, and 1.5 shown as 1.
        hangar(120, 12);
        stats.runningTime = Duration.ofHours(2);
        atBegin.clear();
        clickAndWait(1);
        assertEquals(Set.of("Updating...falseUpdating...false"), Set.copyOf(atBegin)); // a window event may start one more
        assertEquals("Update", button(1).getText());
        assertTrue(button(0).isEnabled());
        assertEquals(Map.of("Eternal-fragment", "false 100.0 120.0 20.0 10", "Logfile", "false 9.0 12.0 3.0 1"),
                rows(table("Backpage")));
    }

    @Test
    void aFailedBackpageUpdateLetsTheNextRunAndOneWithNoItemsShownEnds() throws Exception {
        start(true);
        // A reply whose lootId has no entry in an empty lootIds list, used for the first update.
        host.page("flashAPI/inventory.php@getHangar", "{\"data\":{\"ret\":{\"items\":[{\"lootId\":3,\"itemId\":\"i\",\"quantity\":1}]},\"map\":{\"lootIds\":[]}}}");
        host.tick(1);
        await(() -> host.backpage.requests.stream().anyMatch(r -> r.contains("action=getHangar&")));
        Thread.sleep(1100); // the failed update ends and its data expires
        hangar(0, 0);
        // With zero counts, the Backpage table shows no rows and Update is enabled again.
        ready();
        assertTrue(button(1).isEnabled());
        assertEquals(Map.of(), rows(table("Backpage")));
        hangar(120, 0);
        clickAndWait(1);
        assertEquals("false 0.0 120.0 120.0 0", rows(table("Backpage")).get("Eternal-fragment")); // gained from none
    }

    @Test
    void favouritesTickedInTablesAreListedSavedRemovedAndRestored() throws Exception {
        start(true);
        ready();
        tick(table("InGame"), "Uridium", true);
        tick(table("Backpage"), "Eternal-fragment", true);
        tick(table("Backpage"), "Logfile", true);
        // Switching to another tab and back refreshes the Favorites table from the ticked rows.
        panel.tabbedPanelView.setSelectedIndex(1);
        panel.tabbedPanelView.setSelectedIndex(0);
        JTable favourites = table("★ Favorites");
        assertEquals(List.of("Eternal-fragment", "Logfile", "Uridium"), List.copyOf(rows(favourites).keySet()));
        assertEquals("true 1000.0 1000.0 0.0 0", rows(favourites).get("Uridium"));
        assertTrue(Files.readString(FAV).contains("Uridium"));

        // Unticking in Favorites removes the row there, unticks it in Backpage and drops it from
        // the saved file.
        tick(favourites, "Logfile", false);
        assertEquals(List.of("Eternal-fragment", "Uridium"), List.copyOf(rows(favourites).keySet()));
        assertEquals("false 9.0 9.0 0.0 0", rows(table("Backpage")).get("Logfile"));
        assertFalse(Files.readString(FAV).contains("Logfile"));

        // Reset so ready waits for the restarted host's first update.
        finished.set(0);
        start(true);
        ready();
        assertEquals(List.of("Eternal-fragment", "Uridium"), List.copyOf(rows(table("★ Favorites")).keySet()));
        assertEquals("true 100.0 100.0 0.0 0", rows(table("Backpage")).get("Eternal-fragment"));
    }

    /**
     * Sets the checkbox in column 0 of the row whose name matches, on the event thread. It fails
     * with the name when there is no such row.
     */
    static void tick(JTable table, String name, boolean value) throws Exception {
        int column = table.getColumnName(1).equals("Type") ? 2 : 1;
        for (int r = 0; r < table.getRowCount(); r++)
            if (table.getValueAt(r, column).equals(name)) {
                int row = r;
                SwingUtilities.invokeAndWait(() -> table.setValueAt(value, row, 0));
                return;
            }
        throw new AssertionError(name);
    }

    @Test
    void chartsTakeAPointEach30SecondsAndRedrawAfterABackpageUpdate() throws Exception {
        start(true);
        ready();
        JTabbedPane charts = (JTabbedPane) panel.tabbedPanelView.getComponentAt(panel.tabbedPanelView.indexOfTab("Charts"));
        List<String> titles = List.of("Uri", "Uri/H", "Cre", "Cre/H", "Hon", "Hon/H", "Exp", "Exp/H", "Deaths");
        int drawn = points(charts, "Uri");
        stats.earnedUridium = 500;
        stats.earnedHonor = 30;
        stats.runningTime = Duration.ofMinutes(30);
        host.main.guiManager.deaths = 3;
        // The private nextSend is zeroed through reflection. The two ticks that follow still leave
        // every chart at its earlier point count.
        java.lang.reflect.Field nextSend = SupremeStatsTask.class.getDeclaredField("nextSend");
        nextSend.setAccessible(true);
        nextSend.set(SupremeStatsTask.instance, 0L);
        host.tick(1);
        host.tick(1);
        for (String title : titles) assertEquals(drawn, points(charts, title), title);

        clickAndWait(1);
        // The Update adds two points to each chart.
        for (String title : titles) assertEquals(drawn + 2, points(charts, title), title);
        assertEquals(3, points(charts, "All")); // its two points since the backpage's Eternal-fragment is known
        // The last Uri point sits at x 0.5, which is 30 minutes in hours, with y 500. Uri/H is
        // 1000, since 500 over half an hour is 1000 per hour.
        assertEquals(List.of(0.5, 500.0, 1000.0, 30.0, 3.0), List.of(last(charts, "Uri", true), last(charts, "Uri", false),
                last(charts, "Uri/H", false), last(charts, "Hon", false), last(charts, "Deaths", false)));
    }

    static XYChart chart(JTabbedPane charts, String title) {
        return (XYChart) ((XChartPanel<?>) charts.getComponentAt(charts.indexOfTab(title))).getChart();
    }

    static int points(JTabbedPane charts, String title) {
        // Counts the x values of the chart's first series.
        return chart(charts, title).getSeriesMap().values().iterator().next().getXData().length;
    }

    static double last(JTabbedPane charts, String title, boolean x) {
        var series = chart(charts, title).getSeriesMap().values().iterator().next();
        double[] data = x ? series.getXData() : series.getYData();
        return data[data.length - 1];
    }

    @Test
    void resetStatsClearsStatsDeathsAndChartsAndRebuildsTheTables() throws Exception {
        start(true);
        ready();
        JTabbedPane charts = (JTabbedPane) panel.tabbedPanelView.getComponentAt(panel.tabbedPanelView.indexOfTab("Charts"));
        stats.uridium = 1500;
        stats.earnedUridium = 500;
        stats.runningTime = Duration.ofHours(1);
        host.main.guiManager.deaths = 4;
        hangar(130, 9);
        // Button 0 resets and starts an update. Earned uridium and deaths drop to 0, the charts
        // restart at one point, and both tables take current values as their baseline.
        clickAndWait(0);
        assertEquals(0, stats.earnedUridium);
        assertEquals(0, host.main.guiManager.deaths);
        assertEquals(1, points(charts, "Uri"));
        assertEquals(0, points(charts, "All")); // no Eternal-fragment yet when the update began
        assertEquals(0.0, last(charts, "Deaths", false));
        assertEquals("false General 1500.0 1500.0 0.0 0", rows(table("InGame")).get("Uridium"));
        assertEquals("false 130.0 130.0 0.0 0", rows(table("Backpage")).get("Eternal-fragment"));
        assertEquals("Reset Stats", button(0).getText());
        assertTrue(button(0).isEnabled());
    }

    @Test
    void settingsAreSavedToFavConfigAndReadBackAtStart() throws Exception {
        start(true);
        ready();
        tick(table("Backpage"), "Logfile", true);
        JSpinner spinner = all(panel.container, JSpinner.class).get(0);
        // The webhook field is found by its 40-column width.
        JTextField webhook = all(panel.container, JTextField.class).stream().filter(f -> f.getColumns() == 40).findFirst().orElseThrow();
        SwingUtilities.invokeAndWait(() -> {
            spinner.setValue(25);
            webhook.setText("https://discord@127.0.0.1:1/hook");
            // postActionEvent fires the field's action, as Enter would, and the values are then
            // expected in the saved file.
            webhook.postActionEvent();
        });
        String saved = Files.readString(FAV);
        for (String part : List.of("\"discordSendInterval\": 25", "\"discordWebhook\": \"https://discord@127.0.0.1:1/hook\"", "Logfile"))
            assertTrue(saved.contains(part), saved);

        start(true);
        JSpinner spinnerAgain = all(panel.container, JSpinner.class).get(0);
        JTextField webhookAgain = all(panel.container, JTextField.class).stream().filter(f -> f.getColumns() == 40).findFirst().orElseThrow();
        assertEquals(25, spinnerAgain.getValue());
        assertEquals("https://discord@127.0.0.1:1/hook", webhookAgain.getText());
        // Clear empties the webhook and saves again, keeping the ticked favourite.
        SwingUtilities.invokeAndWait(all(panel.container, JButton.class).stream().filter(b -> "Clear".equals(b.getText())).findFirst().orElseThrow()::doClick);
        assertEquals("", webhookAgain.getText());
        assertTrue(Files.readString(FAV).contains("\"discordWebhook\": \"\""));
        assertTrue(Files.readString(FAV).contains("Logfile"));

        // A truncated JSON file is written before the next restart.
        Files.writeString(FAV, "{\"discordSendInterval\": 25,");
        start(true);
        assertEquals(10, all(panel.container, JSpinner.class).get(0).getValue()); // a broken file: the defaults
    }
}
