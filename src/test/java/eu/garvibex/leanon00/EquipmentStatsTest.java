/*
 * Runs EquipmentStats against a stub donor service that refuses, and checks that the feature stays
 * disabled with a donor failure. It then calls the feature's private view builders by reflection,
 * registers it for stats events and feeds it one hangar. The checks cover the overview and
 * per-kind ship-mod tables, the laser and generator tables grouped by type and level, a table's
 * height, and the search field's word filtering.
 */
package eu.garvibex.leanon00;

import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Main.Features.EquipmentStats;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;

import org.junit.jupiter.api.Test;

import stubs.servers.DonorServiceServer;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import static org.junit.jupiter.api.Assertions.*;

class EquipmentStatsTest {

    /**
     * Polls every 50 ms for up to 5 s, then asserts.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads a private field by reflection; only fields declared on the object's own class are
     * found.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Joins columns 1 to 3 of each row with "|" and skips column 0.
     */
    static List<String> rows(JTable t) {
        List<String> rows = new ArrayList<>();
        for (int r = 0; r < t.getRowCount(); r++)
            rows.add(t.getValueAt(r, 1) + "|" + t.getValueAt(r, 2) + "|" + t.getValueAt(r, 3));
        return rows;
    }

    /**
     * Builds one hangar item JSON with quantity 100, the given upgrade levels, and the given ship
     * and summary text in SUS and SUM.
     */
    static String item(int loot, String id, int dmg, int shd, String ships, String summary) {
        return "{\"lootId\":" + loot + ",\"itemId\":\"" + id + "\",\"quantity\":100,\"damageUpgradeLevel\":" + dmg
                + ",\"shieldUpgradeLevel\":" + shd + ",\"SUS\":\"" + ships + "\",\"SUM\":\"" + summary + "\"}";
    }

    @Test
    void donorServiceRefusesAndTheEquipmentTablesWorkBehindTheCheck() throws Exception {
        try (HostFixture host = new HostFixture(); DonorServiceServer donor = new DonorServiceServer(0)) {
            // The property is set before load so the donor check reaches the stub, and cleared
            // once load has made its request.
            System.setProperty("leanon00.donorService", donor.url());
            // Drops the stats listeners left by earlier tests' hosts.
            SupremeStatsEvents.listeners.clear();
            host.main.load();
            System.clearProperty("leanon00.donorService");
            assertFalse(host.definition(EquipmentStats.class).enabled);
            assertTrue(host.definition(EquipmentStats.class).issues.failures.get(0)
                    .startsWith("Lean Donor (min [Super Leaner]) required...: "));
            // The donor request carries the host's auth id, local-user.
            assertTrue(donor.requests.contains("GET /donor?id=local-user"));

            // behind the check: the views install builds after a passed check
            EquipmentStats equipment = host.feature(EquipmentStats.class);
            // Invokes the three private view builders in turn, in the order the view expects.
            for (String step : List.of("SetShipModsView", "SetLasersView", "SetGeneratorsView")) {
                Method m = EquipmentStats.class.getDeclaredMethod(step);
                m.setAccessible(true);
                m.invoke(equipment);
            }
            // The tabs are added in this order, which fixes the order of the tables collected
            // below.
            JTabbedPane view = (JTabbedPane) field(equipment, "equipmentTabbedPanelView");
            view.addTab("Ship Mods OverView", (Component) field(equipment, "shipModsOverviewPanel"));
            view.addTab("Ship Mods", (Component) field(equipment, "shipModsTabbedPanelView"));
            view.addTab("Lasers", (Component) field(equipment, "lasersPanel"));
            view.addTab("Generators", (Component) field(equipment, "generatorsPanel"));
            // Registering for stats events lets the hangar update reach the equipment tables.
            SupremeStatsEvents.addListener(equipment);
            SupremeStatsPanel panel = host.main.getAPI(SupremeStatsPanel.class);
            panel.addTabToMainPanelIfNotExists("Equipment", view);

            String u = "equipment_shipupgrade_", l = "equipment_weapon_laser_";
            // The hangar holds four ship mods on loots 0 to 3, three lasers on loot 4 (two at
            // level 16, one at 8), one on loot 5, three generators on loot 6 (one at 12, two at
            // 16) and a resource on loot 7.
            host.page("flashAPI/inventory.php@getHangar", "{\"data\":{\"ret\":{\"items\":["
                    + item(0, "s1", 0, 0, "ship_citadel", "spc,5") + "," + item(1, "s2", 0, 0, "ship_citadel,ship_orcus", "dmg_npc,13;hp,2")
                    + "," + item(2, "s3", 0, 0, "ship_centurion", "shd,3") + "," + item(3, "s4", 0, 0, "ship_orcus", "hp,4")
                    + "," + item(4, "l1", 16, 0, "", "") + "," + item(4, "l2", 16, 0, "", "") + "," + item(4, "l3", 8, 0, "", "")
                    + "," + item(5, "l4", 10, 0, "", "") + "," + item(6, "g1", 0, 12, "", "") + "," + item(6, "g2", 0, 16, "", "")
                    + "," + item(6, "g3", 0, 16, "", "") + "," + item(7, "r1", 0, 0, "", "") + "]},\"map\":{\"lootIds\":[\""
                    + u + "spc\",\"" + u + "dmg-npc\",\"" + u + "shd\",\"" + u + "hp\",\"" + l + "pr-1\",\"" + l
                    + "lf-4-md\",\"equipment_generator_shield_sg3n-b02\",\"resource_ore_prometium\"]}}}");
            // Setting the active hangar lets the fetch skip loading the hangar list.
            host.main.backpage.hangarManager.activeHangar = "1";
            host.main.backpage.instanceValid = true;
            host.main.statsManager.runningTime = Duration.ofSeconds(200);
            host.tick(1); // the stats manager's first backpage update

            List<JTable> tables = new ArrayList<>();
            SimpleStatsTest.collect(view, JTable.class, tables); // overview, spc, dmg, shd, hp, lasers, generators
            // Waits until the generator table, at index 6, holds its two groups.
            await(() -> tables.get(6).getRowCount() == 2);
            assertTrue(panel.mainTabbedPanelView.indexOfTab("Equipment") >= 0);
            // The overview lists every ship mod. Names are the loot name after the prefix,
            // capitalized; ships drop their ship_ prefix; and summary pairs read key:value joined
            // by commas.
            assertEquals(List.of("Spc|citadel|spc:5", "Dmg-npc|citadel,orcus|dmg_npc:13,hp:2",
                    "Shd|centurion|shd:3", "Hp|orcus|hp:4"), rows(tables.get(0)));
            assertEquals(List.of("Spc|citadel|spc:5"), rows(tables.get(1)));
            assertEquals(List.of("Dmg-npc|citadel,orcus|dmg_npc:13,hp:2"), rows(tables.get(2)));
            assertEquals(List.of("Shd|centurion|shd:3"), rows(tables.get(3)));
            assertEquals(List.of("Hp|orcus|hp:4"), rows(tables.get(4)));
            // Lasers group by loot and level with a count, and run from the highest level down;
            // the two level-16 items on loot 4 make one row with count 2.
            assertEquals(List.of("Prometheus|2|16", "Magmadrill|1|10", "Prometheus|1|8"), rows(tables.get(5)));
            // The table holds three rows of 25 px each.
            assertEquals(3 * 25, tables.get(5).getPreferredSize().height); // as tall as its rows, so all scroll into view
            // Generators group the same way: two items at 16, then one at 12. The resource item
            // appears in no table.
            assertEquals(List.of("Sg3n-b02|2|16", "Sg3n-b02|1|12"), rows(tables.get(6)));

            List<JTextField> search = new ArrayList<>();
            SimpleStatsTest.collect(view, JTextField.class, search);
            // Every word must match, so "orcus hp" keeps the two rows that mention both.
            search.get(0).setText("orcus hp");
            assertEquals(List.of("Dmg-npc|citadel,orcus|dmg_npc:13,hp:2", "Hp|orcus|hp:4"), rows(tables.get(0)));
            // A word starting with "!" excludes the rows that contain it, so the row that also
            // names citadel drops out.
            search.get(0).setText("orcus !citadel");
            assertEquals(List.of("Hp|orcus|hp:4"), rows(tables.get(0)));
        }
    }
}
