/*
 * Tests the SimpleStats popup opened from the Stats menu item. The popup holds a table of earnings
 * and totals, a table of laser ammo change against baselines, a running-time label and a Reset
 * Stats button. Without the donor flag the install keeps no bot. Buttons are clicked on threads of
 * their own, which are joined after the dialogs are closed, and the dialogs' components are found
 * by polling the open LeanStats and Reset Stats windows.
 */
package eu.garvibex.leanon00;

import com.github.manolo8.garvibex.core.objects.facades.CategoryBar;
import com.github.manolo8.garvibex.gui.utils.Popups;

import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.leanon00.configs.SimpleStatsConfig;
import eu.garvibex.leanon00.tasks.SimpleStats;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

class SimpleStatsTest {
    /**
     * The eight ammo ids whose bar items are named ammunition_laser_<id>. The table labels them
     * x1, x2, x3, sab, job, x4, x6 and abl, in this order.
     */
    static final String[] AMMO = {"lcb-10", "mcb-25", "mcb-50", "sab-50", "job-100", "ucb-100", "rsb-75", "a-bl"};

    /**
     * Formats with the default locale's number format, so in English 20000 becomes "20,000" and
     * the expected strings match the host's locale.
     */
    static String f(double v) {
        return NumberFormat.getInstance().format(v);
    }

    /**
     * Finds the menu item whose text is exactly "Stats". orElseThrow fails the test if it is
     * absent.
     */
    static JMenuItem statsItem(HostFixture host) {
        return (JMenuItem) host.main.extraMenuItems().stream()
                .filter(c -> c instanceof JMenuItem && "Stats".equals(((JMenuItem) c).getText())).findFirst().orElseThrow();
    }

    /** Waits for `dialogs` of its popups to show, then returns their components of the type. */
    static <T> List<T> await(int dialogs, Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        // Polls up to 100 times, 50 ms apart, and stops once anything is found. On timeout it
        // returns an empty list.
        for (int i = 0; i < 100 && found.isEmpty(); i++) {
            Thread.sleep(50);
            // The windows are read on the event thread.
            SwingUtilities.invokeAndWait(() -> {
                List<Window> open = new ArrayList<>();
                for (Window w : Window.getWindows())
                    if (w instanceof JDialog && w.isShowing() && List.of("LeanStats", "Reset Stats").contains(((JDialog) w).getTitle())) open.add(w);
                // Components are gathered only when exactly the asked number of dialogs show, so
                // await(2, ...) waits for the reset confirmation on top of the popup.
                if (open.size() == dialogs) open.forEach(w -> collect(w, type, found));
            });
        }
        return found;
    }

    /**
     * Walks the component tree depth first, collecting every match in order.
     */
    static <T> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) found.add(type.cast(c));
        if (c instanceof Container) for (Component k : ((Container) c).getComponents()) collect(k, type, found);
    }

    /**
     * Returns the started thread so the caller can read the dialog the click opens and join the
     * thread later.
     */
    static Thread click(AbstractButton button) {
        Thread t = new Thread(button::doClick);
        t.start();
        return t;
    }

    /**
     * Joins the first three columns with "|". The labels carry leading and trailing spaces, as the
     * expected rows show.
     */
    static List<String> rows(JTable table) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++)
            rows.add(table.getValueAt(r, 0) + "|" + table.getValueAt(r, 1) + "|" + table.getValueAt(r, 2));
        return rows;
    }

    @Test
    void withoutDonorTheFeatureStaysUninstalled() throws Exception {
        try (HostFixture host = new HostFixture()) {
            host.main.load();
            int shown = Popups.shown.size();
            // install kept no bot, so the popup can't read the stats
            assertThrows(NullPointerException.class, statsItem(host)::doClick);
            // No popup was recorded.
            assertEquals(shown, Popups.shown.size());
        }
    }

    @Test
    void popupShowsTablesRefreshesAndResetsBehindDonorCheck() throws Exception {
        try (HostFixture host = new HostFixture()) {
            // The donor flag and the bar items are set before load.
            host.main.getAPI(AuthAPI.class).donor = true;
            List<CategoryBar.Item> items = host.main.facadeManager.slotBars.categoryBar.items;
            for (String ammo : AMMO) items.add(new CategoryBar.Item("ammunition_laser_" + ammo, 10000));
            host.main.load();
            SimpleStatsConfig config = new SimpleStatsConfig();
            host.enable(SimpleStats.class).setConfig(config);
            // The first tick takes the ammo baselines from the bar at 10000 each.
            host.tick(1);
            // After the baseline, x1 falls by 2500 and abl by 1000, which show as -2,500 and
            // -1,000.
            items.get(0).quantity = 7500;
            items.get(7).quantity = 9000;
            host.tick(1); // baselines are taken once
            var s = host.main.statsManager;
            s.earnedUridium = 1500;
            s.uridium = 20000;
            // The earned 700000.9 is expected as f(700000), so the popup shows it without the
            // fraction.
            s.earnedExperience = 700000.9;
            s.experience = 9000000;
            // 3725000 ms is 1 h 2 min 5 s, shown as 01:02:05.
            s.runningTime = Duration.ofMillis(3725000);
            host.main.guiManager.deaths = 3;

            Thread open = click(statsItem(host));
            List<JTable> tables = await(1, JTable.class);
            assertTrue(await(1, JLabel.class).stream().anyMatch(l -> "Running: 01:02:05".equals(l.getText())));
            List<String> money = rows(tables.get(0));
            // Rows read label|earned|current. In the first table, row 0 is uridium and row 3 is
            // experience.
            assertEquals(" Uridium |" + f(1500) + "|" + f(20000), money.get(0));
            assertEquals(" Experience |" + f(700000) + "|" + f(9000000), money.get(3));
            List<String> ammo = rows(tables.get(1));
            assertEquals(List.of(" x1 |" + f(-2500) + "|" + f(7500), " x2 |0|" + f(10000), " x3 |0|" + f(10000),
                    " sab |0|" + f(10000), " job |0|" + f(10000), " x4 |0|" + f(10000), " x6 |0|" + f(10000),
                    " abl |" + f(-1000) + "|" + f(9000)), ammo);

            // The popup's Reset Stats button opens a second dialog whose label confirms the reset.
            Thread reset = click(await(1, AbstractButton.class).stream()
                    .filter(b -> "Reset Stats".equals(b.getText())).findFirst().orElseThrow());
            assertTrue(await(2, JLabel.class).stream().anyMatch(l -> l.getText().contains("Stats have been reset!")));
            // The reset zeroes deaths and earned uridium, updates the open tables in place and
            // moves the x1 baseline to its current 7500.
            assertEquals(0, host.main.guiManager.deaths);
            assertEquals(0, s.earnedUridium);
            assertEquals(" Uridium |0|" + f(20000), rows(tables.get(0)).get(0));
            assertEquals(" x1 |0|" + f(7500), rows(tables.get(1)).get(0));
            HostFixture.closeDialogs();
            open.join(5000);
            reset.join(5000);

            // Turning X2 and X6 off drops their rows. sab is lowered to 9990 after the reset, so
            // it shows -10.
            config.ammoOptions.X2 = false;
            config.ammoOptions.X6 = false;
            items.get(3).quantity = 9990;
            open = click(statsItem(host));
            // Reopening shows the same JTable instances, since JTable equality is identity.
            assertEquals(tables, await(1, JTable.class));
            assertEquals(List.of(" x1 |0|" + f(7500), " x3 |0|" + f(10000), " sab |" + f(-10) + "|" + f(9990),
                    " job |0|" + f(10000), " x4 |0|" + f(10000), " abl |0|" + f(9000)), rows(tables.get(1)));
            HostFixture.closeDialogs();
            open.join(5000);
        }
    }

    @Test
    void anAmmoKindMissingFromTheBarCountsAsNone() throws Exception {
        try (HostFixture host = new HostFixture()) {
            host.main.getAPI(AuthAPI.class).donor = true;
            List<CategoryBar.Item> items = host.main.facadeManager.slotBars.categoryBar.items;
            // a-bl is left out of the bar when the baselines are taken.
            for (String ammo : AMMO) if (!ammo.equals("a-bl")) items.add(new CategoryBar.Item("ammunition_laser_" + ammo, 100));
            host.main.load();
            host.enable(SimpleStats.class).setConfig(new SimpleStatsConfig());
            host.tick(1);
            // A missing ammo kind at baseline time records no error.
            assertEquals(List.of(), host.main.errors);
            items.add(new CategoryBar.Item("ammunition_laser_a-bl", 40));
            Thread open = click(statsItem(host));
            // Added later with 40, a-bl shows 40 earned against 40 current, the change a baseline
            // of zero gives.
            assertEquals(" abl |" + f(40) + "|" + f(40), rows(await(1, JTable.class).get(1)).get(7));
            HostFixture.closeDialogs();
            open.join(5000);
        }
    }
}
