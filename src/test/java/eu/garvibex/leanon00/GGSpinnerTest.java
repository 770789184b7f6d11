/*
 * Drives the GG spinner feature through the test host and checks what it spins, places and
 * reports. Each test enables the feature and keeps the status label of its popup. It then sets
 * galaxy info and queued results on GalaxySpinnerAPI and ticks the host. The label still changes
 * after its dialog is closed, so later asserts read it directly. The first test runs an ABG round
 * until Beta completes and then reads the stats window's GG tab. The second covers the checks that
 * block a spin, the wait-time changes and a finished gate already on the map.
 */
package eu.garvibex.leanon00;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.events.EventHandler;
import eu.garvibex.api.events.Listener;
import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.api.game.galaxy.GateInfo;
import eu.garvibex.api.game.galaxy.SpinResult;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.GalaxySpinnerAPI;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Main.Features.GGSpinStatsTask;
import eu.garvibex.leanon00.Main.Features.GGSpinner;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.configs.SpinnerConfig;

import org.junit.jupiter.api.Test;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.table.TableModel;

import static eu.garvibex.api.game.galaxy.GalaxyGate.*;
import static org.junit.jupiter.api.Assertions.*;

class GGSpinnerTest {

    @Test
    void spinsAbgUntilBetaCompletesPlacesItPausesAndTheStatsWindowShowsItsGgStats() throws Exception {
        try (HostFixture host = new HostFixture()) {
            SupremeStatsEvents.listeners.clear(); // other tests' stats windows
            // Loading comes first, because enable and feature look the class up in
            // featureRegistry.definitions and throw through orElseThrow when it is absent.
            host.main.load();
            GGSpinner spinner = host.enable(GGSpinner.class);
            GalaxySpinnerAPI api = host.main.getAPI(GalaxySpinnerAPI.class);
            host.feature(GGSpinStatsTask.class).Reset(); // its totals are static: drop what other tests counted
            host.page("flashAPI/inventory.php@getHangarList", "{\"data\":{\"ret\":{\"hangars\":[{\"hangarId\":7,\"active\":true}]}}}");
            host.page("flashAPI/inventory.php@getHangar", "{\"data\":{\"ret\":{\"items\":[{\"lootId\":0,\"itemId\":\"i0\","
                    + "\"quantity\":1}]},\"map\":{\"lootIds\":[\"resource_logfile\"]}}}"); // the stats window's backpage
            // Clicking the "GG spinner" menu entry opens the status popup; the label kept here is
            // read again after each later tick.
            JLabel status = popupLabel(() -> host.main.extraMenuItems().stream()
                    .filter(i -> i instanceof JMenuItem && "GG spinner".equals(((JMenuItem) i).getText()))
                    .forEach(i -> ((JMenuItem) i).doClick()));
            host.tick(1);
            // No SpinnerConfig has been set yet, so the first tick stops at the config check.
            assertTrue(status.getText().endsWith("Disabled in config"));

            SpinnerConfig config = new SpinnerConfig();
            config.ENABLED = true;
            // A burst of 3 lets one tick make up to three spins, which is what the first tick
            // below records.
            config.ADVANCED.BURST = 3;
            spinner.setConfig(new ConfigSetting<>(config));
            api.galaxyInfo.freeEnergy = 1;
            // Ten parts per gate give the 2/10 6/10 0/10 in the status, and the queued Beta parts
            // 6 + 2 + 1 + 1 bring Beta to exactly 10.
            for (GalaxyGate g : List.of(ALPHA, BETA, GAMMA)) api.galaxyInfo.getGateInfo(g).totalParts = 10;
            // Each result's obtained parts are added to its gate here, and completed turns true
            // once currentParts reaches totalParts, e.g. Beta at 9 + 1 = 10.
            host.main.eventBroker.registerListener(new Listener() { // the game adds the parts won
                @EventHandler
                public void spun(GalaxySpinnerAPI.SpinGateEvent e) {
                    GateInfo gate = api.galaxyInfo.getGateInfo(e.getSpinResult().getGalaxyGate());
                    gate.currentParts += e.getSpinResult().getParts().getObtained();
                    gate.completed = gate.currentParts >= gate.totalParts;
                }
            });
            // result(gate, parts, spins) fills the parts won and the spins they took; the extra
            // fields set below feed the matching rows of the stats table.
            SpinResult r1 = result(ALPHA, 2, 100), r2 = result(BETA, 6, 100), r3 = result(BETA, 2, 10);
            r1.xenomit = 10;
            r1.ammo.put(SelectableItem.Laser.UCB_100, new SpinResult.SpinInfo(50, 3));
            r2.xenomit = 5;
            r2.logFiles = 1;
            r3.multipliers = 3;
            r3.rockets = 2;
            r3.mines = r3.nanoHull = r3.vouchers = 1;
            // The five queued results line up with the five spins asserted below, with spin counts
            // 100, 100, 10, 5 and 1.
            api.spinResults.addAll(List.of(r1, r2, r3, result(BETA, 1, 5), result(BETA, 1, 1)));

            host.tick(1);
            // Every ABG spin is recorded under ALPHA, whatever gate the result names.
            assertEquals(List.of("ALPHA:100", "ALPHA:100", "ALPHA:10"), api.spins);
            // The text still shows Beta at 6/10, though r3 has already added its 2 parts by the
            // end of this tick.
            assertTrue(status.getText().contains("Spinning ABG (2/10 6/10 0/10)...<br>URI: 0, EE: 1"), status.getText());
            // The last two results come one per tick; the final one brings Beta to 10/10, so the
            // gate is placed once and the round reports success.
            host.tick(2);
            assertEquals(List.of("ALPHA:100", "ALPHA:100", "ALPHA:10", "ALPHA:5", "ALPHA:1"), api.spins);
            assertEquals(List.of("BETA"), api.places);
            assertTrue(status.getText().endsWith("ABG finished. Placed gate, success: true"));

            // The menu entry is clicked on the event thread and waited for, so the panel exists
            // before requireInstance is called.
            for (Object item : host.main.extraMenuItems())
                if (item instanceof JMenuItem && ((JMenuItem) item).getText().equals("[ LeanStats 1.0.0 ]"))
                    SwingUtilities.invokeAndWait(((JMenuItem) item)::doClick);
            SupremeStatsPanel panel = host.main.requireInstance(SupremeStatsPanel.class);
            List<JTable> tables = StatsWindowTest.all(panel.tabbedPanelView.getComponentAt(panel.tabbedPanelView.indexOfTab("GG")), JTable.class);
            // Worked rows: xenomit is 10 + 5 over 2 results, UCB_100 is r1's 50 ammo over 3, ABG
            // is r1's 2 Alpha parts over 100 spins, and beta sums parts 6 + 2 + 1 + 1 = 10 over
            // spins 100 + 10 + 5 + 1 = 116.
            assertEquals(List.of("xenomit 15 2", "log-files 1 1", "multipliers/total spins 3 1", "rockets 2 1",
                    "mines 1 1", "nanoHull 1 1", "vouchers 1 1", "UCB_100 50 3", "ABG 2 100", "beta 10 116"),
                    rows(tables.get(0)));
            // The second table lists the single Beta gate completed in this round.
            assertEquals(List.of("beta \u03b2 1"), rows(tables.get(1)));
            JButton reset = StatsWindowTest.all(panel.container, JButton.class).get(0);
            // The reset button is polled until it is enabled and labelled Reset Stats, and only
            // then clicked.
            StatsWindowTest.await(() -> reset.isEnabled() && "Reset Stats".equals(reset.getText()));
            SwingUtilities.invokeAndWait(reset::doClick);
            assertEquals("xenomit 0 0", rows(tables.get(0)).get(0));
            // Reset drops the ammo and gate rows and zeroes the seven fixed counters, going from
            // 10 rows to 7.
            assertEquals(7, rows(tables.get(0)).size());
            assertEquals(List.of(), rows(tables.get(1)));
            HostFixture.closeDialogs();
        }
    }

    /**
     * Each blocking check shows only once the one before it is cleared, then the wait time and a
     * finished gate on the map are checked.
     */
    @Test
    void spinsOnlyWhenMoneyAllowsAdjustsItsWaitAndWaitsOnAGateOnTheMap() throws Exception {
        try (HostFixture host = new HostFixture()) {
            host.main.load();
            GGSpinner spinner = host.enable(GGSpinner.class);
            GalaxySpinnerAPI api = host.main.getAPI(GalaxySpinnerAPI.class);
            SpinnerConfig config = new SpinnerConfig();
            config.ENABLED = true;
            config.GATE = DELTA;
            config.MIN_URI = 1000;
            config.ADVANCED.BURST = 3;
            config.ADVANCED.WAIT_MAX = 60;
            spinner.setConfig(new ConfigSetting<>(config));
            // Here the popup is opened through the button the config panel shows, not through the
            // menu entry.
            JLabel status = popupLabel(() -> ((JButton) spinner.beforeConfig()).doClick());
            // A cost of 101 is refused and 100 accepted below, so under this config the limit lies
            // between them.
            api.galaxyInfo.energyCost = 101;
            api.galaxyInfo.getGateInfo(DELTA).totalParts = 10;

            host.tick(1);
            // EE_ONLY keeps its default and there is no free energy, so spinning stops before the
            // cost is checked.
            assertTrue(status.getText().endsWith("EE only & no extra energy left"));
            config.EE_ONLY = false;
            host.tick(1);
            assertTrue(status.getText().endsWith("Spin cost too high"));
            api.galaxyInfo.energyCost = 100;
            api.galaxyInfo.uridium = 999;
            host.tick(1);
            // 999 is one short of MIN_URI 1000.
            assertTrue(status.getText().endsWith("Not enough uri"));
            api.updateAnswer = false;
            host.tick(1);
            // uridium is still 999 here, so the failed update is reported before the uridium check
            // is reached.
            assertTrue(status.getText().endsWith("Failed to update galaxy infos"));
            // None of the blocked ticks made a spin.
            assertEquals(List.of(), api.spins);

            api.updateAnswer = true;
            api.galaxyInfo.uridium = 1000;
            host.tick(3); // no result: each tick's first spin fails and ends the burst; wait 0, 50, 60 (max)
            // Each of the three ticks made a single spin, the first of its burst of 3.
            assertEquals(3, api.spins.size());
            assertTrue(status.getText().contains("Wait time 60"));
            api.spinResults.add(result(DELTA, 1, 100));
            host.tick(1); // spins, wait 60 - 10, then fails
            // Three earlier spins, plus the one answered here and the failing one after it.
            assertEquals(5, api.spins.size());
            assertTrue(status.getText().contains("Wait time 50"));

            // A completed gate that is also on the map is neither placed nor spun; the tick only
            // reports waiting.
            api.galaxyInfo.getGateInfo(DELTA).completed = api.galaxyInfo.getGateInfo(DELTA).onMap = true;
            host.tick(1);
            assertTrue(status.getText().endsWith("delta is 2/2. Waiting."));
            assertEquals(List.of(), api.places);
            assertEquals(5, api.spins.size());
        }
    }

    /**
     * SpinInfo is built as (obtained, spins), so result(BETA, 6, 100) means 6 Beta parts won over
     * 100 spins.
     */
    private static SpinResult result(GalaxyGate gate, int parts, int spins) {
        SpinResult result = new SpinResult();
        result.galaxyGate = gate;
        result.parts = new SpinResult.SpinInfo(parts, spins);
        return result;
    }

    /** Clicks, then returns the status label the "Spinner status" popup shows, and closes it. */
    private static JLabel popupLabel(Runnable click) throws Exception {
        click.run();
        // A one-slot array lets the lambda hand the label out.
        JLabel[] label = new JLabel[1];
        // Open windows are searched on the event thread, where Swing state is read.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && "Spinner status".equals(((JDialog) w).getTitle()))
                    label[0] = (JLabel) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
        });
        // The dialog is disposed, but the label object stays readable for later getText calls.
        HostFixture.closeDialogs();
        assertNotNull(label[0]);
        return label[0];
    }

    /**
     * Joins the first three columns of each model row with spaces, e.g. "beta 10 116"; an empty
     * table gives an empty list.
     */
    private static List<String> rows(JTable table) {
        TableModel model = table.getModel();
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < model.getRowCount(); r++)
            rows.add(model.getValueAt(r, 0) + " " + model.getValueAt(r, 1) + " " + model.getValueAt(r, 2));
        return rows;
    }
}
