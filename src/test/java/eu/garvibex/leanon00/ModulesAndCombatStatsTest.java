/*
 * Exercises the plugin's combat features through a HostFixture host. Each test loads the bot,
 * enables one feature and sets fields on the host's game state. It then advances the host with
 * tick calls and checks the recorded moves, clicked keys, module status, profile name or the stats
 * panel's tables. The Quarantine-zone waiter, the station bomber, the Galactic Strife helper, the
 * killers counter, the NPC reward stats and the Debug and WhatsNew tabs are covered in turn. The
 * private helpers build items with a quantity, read a tab's scrolled view or table model, and
 * replay a map change or a death over fixed tick counts.
 */
package eu.garvibex.leanon00;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.entities.Mine;
import com.github.manolo8.garvibex.core.manager.Drive;
import com.github.manolo8.garvibex.core.manager.GroupManager;
import com.github.manolo8.garvibex.core.manager.HeroManager;
import com.github.manolo8.garvibex.modules.DisconnectModule;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.config.types.PlayerTag;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.game.entities.BattleStation;
import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Player;
import eu.garvibex.api.game.group.GroupMember;
import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.managers.AttackAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.GameLogAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.impl.managers.I18n;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Main.Features.Debug;
import eu.garvibex.leanon00.Main.Features.GalacticStrifeHelper;
import eu.garvibex.leanon00.Main.Features.KillersTask;
import eu.garvibex.leanon00.Main.Features.NpcStats;
import eu.garvibex.leanon00.Main.Features.QZoneExtra;
import eu.garvibex.leanon00.Main.Features.StationBomber;
import eu.garvibex.leanon00.Main.configs.BomberConfig;
import eu.garvibex.leanon00.Main.configs.GalacticStrifeHelperConfig;
import eu.garvibex.leanon00.Main.configs.QZoneExtraConfig;
import eu.garvibex.popcorn.don.QuarantineModule;
import eu.garvibex.util.Popups;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.table.TableModel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ModulesAndCombatStatsTest {

    /**
     * Builds a bare Item with only its quantity set, so fields such as readiness and selection
     * keep their defaults unless a test sets them.
     */
    private static Item item(double quantity) {
        Item item = new Item();
        item.quantity = quantity;
        return item;
    }

    /**
     * Returns the view inside the scroll pane of the tab with the given title. The cast requires
     * that tab's component to be a JScrollPane, and an unknown title makes indexOfTab return -1,
     * so getComponentAt throws.
     */
    private static Object view(JTabbedPane tabs, String title) {
        return ((JScrollPane) tabs.getComponentAt(tabs.indexOfTab(title))).getViewport().getView();
    }

    /**
     * Reads the table model behind one of the inner stats tabs, such as Killers or NpcStats,
     * through the panel instance the host holds.
     */
    private static TableModel table(HostFixture host, String tab) {
        return ((JTable) view(host.main.requireInstance(SupremeStatsPanel.class).tabbedPanelView, tab)).getModel();
    }

    /**
     * Simulates a quarantine visit: one tick on the Quarantine Zone map, then two on an ordinary
     * map, so the feature sees the map change away from quarantine.
     */
    private static void leaveQuarantine(HostFixture host) {
        host.main.hero.map.name = "Quarantine Zone";
        host.tick(1);
        host.main.hero.map.name = "1-1";
        host.tick(2);
    }

    @Test
    void qzoneExtraWaitsForItsGroupLeavesWithoutCpuAndPausesAfterQuarantine() throws Exception {
        try (HostFixture host = new HostFixture()) {
            Main main = host.main;
            main.load();
            QZoneExtra qz = host.enable(QZoneExtra.class);
            QZoneExtraConfig config = new QZoneExtraConfig();
            config.TAG = new PlayerTag("QZGroup");
            config.BOT_PROFILE = "afterQz";
            qz.setConfig(new ConfigSetting<>(config));
            // Kept so later checks can confirm by identity that control returns to this module.
            QuarantineModule quarantine = main.bot.setModule(new QuarantineModule());
            main.bot.running = true;
            HeroManager hero = main.hero;
            // The map id must match the key of the safeties entry stored below, or no safety would
            // be found for this map.
            hero.map.id = 7;
            hero.map.name = "4-7";
            SafetyInfo safety = new SafetyInfo();
            safety.x = 1000;
            safety.entity = new Entity();
            main.config.safeties.put(7, List.of(safety));
            // Two known players, of whom only alice carries the [QZGroup] tag, so only alice is
            // expected among the invites.
            for (String name : List.of("alice", "bob")) {
                PlayerInfo info = new PlayerInfo();
                info.username = name;
                info.tags.tags.add(new PlayerTag(name.equals("alice") ? "[QZGroup]" : "other"));
                // Keying by the current size gives each new entry the next index, 0 and then 1.
                main.config.playerInfos.put(main.config.playerInfos.size(), info);
            }
            GroupManager group = main.guiManager.group;

            // no items read yet: no leaving; a small group on a -7 map runs to the safety, then invites
            host.tick(2);
            Module waiter = main.bot.getModule();
            assertTrue(waiter instanceof QZoneExtra.QZoneWaiterModule);
            assertEquals("run", hero.mode);
            // The drive records a move as "x,y". The safety's x of 1000 and default y of 0 give
            // "1000.0,0.0".
            assertEquals(List.of("1000.0,0.0"), hero.drive.moves);
            assertTrue(waiter.getStatus().startsWith("[Safety finder]"));
            // Placing the hero on the safety lets the waiter move on from finding the safety to
            // inviting.
            hero.locationInfo.current = new Location(1000, 0);
            host.tick(3);
            assertEquals(List.of("alice:20000"), group.invites);
            assertEquals("[Waiting] 0/3 Inviting all players with [QZGroup] tag!", waiter.getStatus());
            // Three members fill the 3 in the status count, after which control goes back to the
            // quarantine module without queuing a group leave.
            for (int i = 0; i < 3; i++) group.members.add(new GroupMember());
            host.tick(1);
            assertSame(quarantine, main.bot.getModule());
            assertFalse(group.leaveQueued);

            // leaving a Quarantine map: stop and pause
            HeroItemsAPI items = main.getAPI(HeroItemsAPI.class);
            // With items now known the feature can read the Quarantine CPU count, and 5 left means
            // it stays in the group.
            items.items.put(SelectableItem.Laser.MCB_25, item(100));
            items.items.put(SelectableItem.Cpu.QUARANTINE_ZONE_CPU, item(5));
            // A non-zero pause makes leaving quarantine stop the hero and wait for the players.
            // With a pause of 0 the quarantine module stays in place.
            config.pause = 10;
            hero.drive.moves.clear();
            leaveQuarantine(host);
            assertEquals(List.of("stop"), hero.drive.moves);
            assertTrue(main.bot.getModule().getStatus().startsWith("Waiting for all players... "));
            // Restored so the zero-pause case starts from the same module as before.
            main.bot.setModule(quarantine);
            config.pause = 0;
            leaveQuarantine(host);
            assertSame(quarantine, main.bot.getModule());

            // no Quarantine CPU left: leave the group, switch profile, disconnect 70 s
            items.items.get(SelectableItem.Cpu.QUARANTINE_ZONE_CPU).quantity = 0;
            host.tick(1);
            assertTrue(group.leaveQueued);
            assertEquals("afterQz", main.configManager.configName);
            assertEquals(70000L, ((DisconnectModule) main.bot.getModule()).millis);
            // The entry just before the current one in modulesSet is checked, so the pause module
            // has to be set right before the disconnect module.
            assertTrue(main.bot.modulesSet.get(main.bot.modulesSet.size() - 2) instanceof QZoneExtra.PauseModule);
        }
    }

    @Test
    void stationBomberLaysMinesOnTheWaveCirclesAroundTheAlliedHull() throws Exception {
        try (HostFixture host = new HostFixture()) {
            Main main = host.main;
            main.load();
            StationBomber bomber = host.enable(StationBomber.class);
            BomberConfig config = new BomberConfig();
            // Only waves 1 and 3 are enabled, and between them they yield four points in all.
            config.wave1.ENABLED = config.wave3.ENABLED = true;
            config.wave1.minMineDistance = 1100; // two points per circle
            config.wave3.minMineDistance = 2000;
            config.BOT_PROFILE = "afterMines";
            bomber.setConfig(new ConfigSetting<>(config));
            // A plain station, an enemy hull and the allied hull at 1000,1000. The expected points
            // lie 550 and 1000 to the right of that allied hull.
            BattleStation enemy = new BattleStation.Hull(), hull = new BattleStation.Hull();
            enemy.entityInfo.enemy = true;
            hull.locationInfo.current = new Location(1000, 1000);
            main.getAPI(EntitiesAPI.class).battleStations.addAll(List.of(new BattleStation(), enemy, hull));
            HeroItemsAPI items = main.getAPI(HeroItemsAPI.class);
            Item mine = item(10), formation = item(1);
            items.items.put(SelectableItem.Mine.ACM_01, mine);
            // The formation is bound to key '2', and the clicks expected after the first run are
            // two presses of it.
            items.keys.put('2', formation);
            // Cleared so that only the clicks made by this run are counted.
            Main.API.clicked.clear();
            main.bot.setModule(bomber);
            main.bot.running = true;
            Drive drive = main.hero.drive;
            // The run is started only from this menu item, which is why the tick before the click
            // records no move.
            JMenuItem start = (JMenuItem) main.extraMenuItems().stream()
                    .filter(c -> c instanceof JMenuItem && ((JMenuItem) c).getText().equals("[ StartNewMines ]"))
                    .findFirst().orElseThrow();

            host.tick(1);
            assertEquals(List.of(), drive.moves);
            start.doClick();
            host.tick(2);
            // The first point, 1550,1000, is 550 to the right of the hull. No mine is used on
            // setting out, and "Left: 3" is the four points minus the one being driven to.
            assertEquals(List.of("1550.0,1000.0"), drive.moves);
            assertEquals(List.of(), items.used);
            assertEquals("[BL-M] Kabooming | Left: 3", bomber.getStatus());
            assertEquals(List.of('2', '2'), Main.API.clicked);
            // Once the formation is selected it is not pressed again, and a mine that is not ready
            // keeps the bomber at its point, so the move count stays at 1.
            formation.selected = true;
            mine.readyToUse = false;
            drive.moving = false;
            host.tick(1);
            assertEquals(1, drive.moves.size());
            mine.readyToUse = true;
            // Each tick with the drive idle counts as an arrival. Four of them bring the moves to
            // four, with the third on the far wave at 2000,1000, three mines used and the
            // afterMines profile loaded.
            for (int i = 0; i < 4; i++) {
                drive.moving = false;
                host.tick(1);
            }
            assertEquals(4, drive.moves.size());
            assertEquals("2000.0,1000.0", drive.moves.get(2));
            assertEquals(List.of(SelectableItem.Mine.ACM_01, SelectableItem.Mine.ACM_01, SelectableItem.Mine.ACM_01), items.used);
            assertEquals("afterMines", main.configManager.configName);
            assertEquals("[BL-M] Kabooming | Left: NONE", bomber.getStatus());
            // Still two clicks, because the selected formation is not pressed again.
            assertEquals(2, Main.API.clicked.size());

            // TEST moves without mines; far wave first; profile kept
            config.TEST = true;
            config.START_FROM_NEAR_STATION = config.changeConfigAfter = false;
            // Reset so the check below can show that the profile name is kept when
            // changeConfigAfter is off.
            main.configManager.configName = "config";
            drive.moves.clear();
            start.doClick();
            for (int i = 0; i < 5; i++) {
                drive.moving = false;
                host.tick(1);
            }
            // Four moves with the first at 2000,1000 show the far wave taken first. The used count
            // stays at the 3 left by the earlier run because TEST drops no mines.
            assertEquals(4, drive.moves.size());
            assertEquals("2000.0,1000.0", drive.moves.get(0));
            assertEquals(3, items.used.size());
            assertEquals("config", main.configManager.configName);

            drive.canMove = false; // every point unreachable: the last one is taken and the run ends
            drive.moves.clear();
            start.doClick();
            drive.moving = false;
            host.tick(1);
            assertEquals(1, drive.moves.size());
            assertEquals("[BL-M] Kabooming | Left: NONE", bomber.getStatus());
            // The host recorded no errors across all three runs.
            assertEquals(List.of(), main.errors);
        }
    }

    @Test
    void galacticStrifeInfectsOnItsTimersAndLocksAPlayer() throws Exception {
        try (HostFixture host = new HostFixture()) {
            Main main = host.main;
            main.load();
            GalacticStrifeHelper helper = host.enable(GalacticStrifeHelper.class);
            GalacticStrifeHelperConfig config = new GalacticStrifeHelperConfig();
            // A zero cooldown lets each of the first two ticks act.
            config.COOLDOWN = 0;
            helper.setConfig(new ConfigSetting<>(config));
            main.bot.setModule(helper);
            main.bot.running = true;
            HeroManager hero = main.hero;
            hero.locationInfo.current = new Location(100, 100);
            Player player = new Player();
            main.getAPI(EntitiesAPI.class).players.add(player);
            AttackAPI attack = main.getAPI(AttackAPI.class);
            Main.API.clicked.clear();

            host.tick(1);
            Thread.sleep(5);
            host.tick(1);
            // Each tick stops and then moves 30 units diagonally from the hero at 100,100, first
            // to 130,130 and then to 70,70, pressing keys 2, 3, 4 and 4 every time.
            assertEquals(List.of("stop", "130.0,130.0", "stop", "70.0,70.0"), hero.drive.moves);
            assertEquals(List.of('2', '3', '4', '4', '2', '3', '4', '4'), Main.API.clicked);
            assertSame(config.INFECT_CONFIG, hero.shipMode);
            // The one visible player is locked as the target, but the hero is not set to
            // attacking.
            assertSame(player, attack.getTarget());
            assertTrue(attack.isLocked());
            assertFalse(hero.attacking);

            // Only the mine with typeId 3 is expected as a move target. The other mine keeps
            // default fields.
            Mine other = new Mine(), infection = new Mine();
            infection.typeId = 3;
            infection.locationInfo.current = new Location(500, 600);
            main.mapManager.entities.mines.addAll(List.of(other, infection));
            // After the cooldown is raised, the two ticks add two moves, the last to the typeId 3
            // mine at 500,600, and four clicks, for 12 in all.
            config.COOLDOWN = 5;
            Thread.sleep(5);
            host.tick(2);
            assertEquals("500.0,600.0", hero.drive.moves.get(5));
            assertEquals(6, hero.drive.moves.size());
            assertEquals(12, Main.API.clicked.size());
        }
    }

    /**
     * Replays one death: a running tick with the destroyer name set, then two ticks with the bot
     * stopped.
     */
    private static void death(HostFixture host, String destroyer) {
        host.main.guiManager.lastDestroyerName = destroyer;
        host.main.bot.running = true;
        host.tick(1);
        host.main.bot.running = false;
        host.tick(2);
    }

    @Test
    void killersCountsEachDeathOnceByVisibleDestroyerOrUnknown() throws Exception {
        try (HostFixture host = new HostFixture()) {
            Main main = host.main;
            main.load();
            Player ship = new Player();
            ship.entityInfo.username = "Bad Guy";
            Npc npc = new Npc();
            npc.entityInfo.username = "-=[ Streuner ]=-";
            EntitiesAPI entities = main.getAPI(EntitiesAPI.class);
            entities.players.add(ship);
            entities.npcs.add(npc);
            // The hero starts out destroyed with an empty destroyer name.
            main.guiManager.destroyed = true;
            main.guiManager.lastDestroyerName = "";
            host.tick(1); // dead before any running tick: not counted
            // Five deaths are replayed, but the expected rows add up to four: two for Bad Guy, one
            // for the NPC and one under radiation/mine/unknown. No row appears for "Gone", a name
            // that matches no visible entity.
            death(host, "Bad Guy");
            death(host, "Bad Guy");
            death(host, "-=[ Streuner ]=-");
            death(host, "Gone");
            death(host, "");

            KillersTask killers = host.feature(KillersTask.class);
            // Fires the backpage-finish event before the table is read, so the Killers table
            // reflects the counted deaths.
            killers.onBackpageFinishUpdate();
            TableModel model = table(host, "Killers");
            Map<Object, Object> rows = new HashMap<>();
            // Maps the name column to the count column, so the check ignores row order.
            for (int i = 0; i < model.getRowCount(); i++) rows.put(model.getValueAt(i, 0), model.getValueAt(i, 1));
            assertEquals(Map.of("Bad Guy", 2, "-=[ Streuner ]=-", 1, "radiation/mine/unknown", 1), rows);
            killers.onStatsReset();
            assertEquals(0, table(host, "Killers").getRowCount());
        }
    }

    /**
     * Runs one host in the given locale against an attacked NPC and feeds it the log lines. It
     * returns the first NpcStats row, or an empty list when the table has no row.
     */
    private static List<Object> npcKill(Locale locale, String... lines) throws Exception {
        try (HostFixture host = new HostFixture()) {
            Main main = host.main;
            // The locale is set before load.
            main.getAPI(I18n.class).locale = locale;
            main.load();
            main.bot.running = true;
            // One running tick happens before the target is set.
            host.tick(1);
            Npc npc = new Npc();
            npc.id = 7;
            npc.npcId = 84;
            npc.entityInfo.username = "Streuner";
            // Targeting and attacking this NPC ties the logged rewards to its type, Streuner.
            main.hero.target = npc;
            main.hero.attacking = true;
            host.tick(1);
            for (String line : lines) main.getAPI(GameLogAPI.class).log(line);
            List<Object> row = new ArrayList<>();
            // Polls up to 100 times, 20 ms apart, while the first row's second column is still 0,
            // because the rewards may land after log returns.
            for (int i = 0; i < 100 && table(host, "NpcStats").getRowCount() > 0
                    && table(host, "NpcStats").getValueAt(0, 1).equals(0); i++) Thread.sleep(20);
            TableModel model = table(host, "NpcStats");
            for (int i = 0; i < model.getColumnCount() && model.getRowCount() > 0; i++) row.add(model.getValueAt(0, i));
            // A stats reset must empty the table before the host closes.
            host.feature(NpcStats.class).onStatsReset();
            assertEquals(0, table(host, "NpcStats").getRowCount());
            return row;
        }
    }

    @Test
    void npcStatsAddsLoggedKillRewardsToTheTargetedTypeInEnglishAndSpanishOnly() throws Exception {
        // German is not supported, so no row is made and a popup reports the language.
        assertEquals(List.of(), npcKill(Locale.GERMAN, "You received 1,200 EP."));
        assertTrue(Popups.shown.stream().anyMatch(p -> p.startsWith("NpcStats: Your language [de] is not supported")));
        // Closes that popup so its dialog does not stay open for the runs that follow.
        HostFixture.closeDialogs();
        // Expected row: name, count 1, uridium 2, credits 800, experience 1200 and honor 5. The
        // ammo line adds nothing, and the Spanish "1.200" is read as 1200.
        List<Object> row = List.of("Streuner", 1, 2, 800, 1200, 5);
        assertEquals(row, npcKill(Locale.ENGLISH, "You received 1,200 EP.", "You received 5 honor points.",
                "You received 10 ammo.", "You received 800 credits.", "You received 2 uridium."));
        assertEquals(row, npcKill(new Locale("es"), "Has obtenido 1.200 puntos de experiencia.",
                "Has obtenido 5 puntos de honor.", "Has obtenido 800 créditos.", "Has obtenido 2 uridium."));
    }

    @Test
    void debugTabListsTheLastLoggedLinesAndWhatsNewTheChangeNotes() throws Exception {
        try (HostFixture host = new HostFixture()) {
            host.main.load();
            JTabbedPane tabs = host.main.requireInstance(SupremeStatsPanel.class).mainTabbedPanelView;
            ListModel<?> news = ((JList<?>) view(tabs, "WhatsNew")).getModel();
            // Element 6 of the change notes is a fixed line.
            assertEquals("1.5.1 add killer stats (ships that kill you)", news.getElementAt(6));
            ListModel<?> debug = ((JList<?>) view(tabs, "Debug")).getModel();
            // 150 lines go past the list's limit, so the oldest are dropped and the size is
            // expected to land between 90 and 101.
            for (int i = 0; i < 150; i++) Debug.Log("line " + i);
            host.main.guiManager.destroyed = true;
            host.main.guiManager.lastDestroyerName = "";
            // A death with an empty destroyer name logs radiation/mine/unknown right after the
            // last line.
            death(host, "");
            assertTrue(debug.getSize() <= 101 && debug.getSize() >= 90);
            assertEquals("line 149", debug.getElementAt(debug.getSize() - 2));
            assertEquals("radiation/mine/unknown", debug.getElementAt(debug.getSize() - 1));
        }
    }
}
