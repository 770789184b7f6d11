/*
 * Drives the AutoEquip feature through a HostFixture that answers backpage pages from stored files
 * and records each request as a "METHOD path body" string. One test checks that ticks fill
 * ShipSupplier's hangar options from a single hangar-list request. The other opens the feature's
 * dialog from its menu item and checks the exact request sequence each control button sends,
 * including repeat attempts when saves are answered 404.
 */
package eu.garvibex.leanon00;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.leanon00.Main.Features.AutoEquip;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsTask;
import eu.garvibex.leanon00.Main.configs.AutoEquipConfig;
import eu.garvibex.leanon00.Main.configs.utils.ShipSupplier;
import eu.garvibex.util.Popups;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AutoEquipTest {
    /**
     * This is the expected record of a hangar-list fetch; nothing follows the trailing space
     * because the request has no body.
     */
    static final String LIST = "GET flashAPI/inventory.php?action=getHangarList ";

    /**
     * Serves a hangar list with hangars 2 and 1 (hangar 1 active) plus the given ship infos, then
     * loads the host and enables AutoEquip.
     */
    static HostFixture host(String ships) throws Exception {
        HostFixture host = new HostFixture();
        host.page("flashAPI/inventory.php@getHangarList", "{\"data\":{\"ret\":{\"hangars\":[{\"hangarId\":2},"
                + "{\"hangarId\":1,\"active\":true}],\"shipInfos\":[" + ships + "]}}}");
        host.main.load();
        host.enable(AutoEquip.class);
        return host;
    }

    @Test
    void refreshEveryTenSecondsFillsTheCollectingHangarOptions() throws Exception {
        try (HostFixture host = host("{\"hangarId\":1,\"ship\":\"ship_goliath\"},{\"hangarId\":2,\"ship\":\"ship_citadel\"}")) {
            host.definition(SupremeStatsTask.class).setEnabled(false); // the stats window asks the backpage too
            // Three ticks yet one list request is expected, so the refresh does not repeat on
            // every tick.
            host.tick(3);
            // A new instance sees the refresh's result because the map it reads is static.
            ShipSupplier ships = new ShipSupplier();
            // The order follows the shipInfos (1 then 2), not the hangars list (2 then 1).
            assertEquals(List.of(1, 2), new ArrayList<>(ships.options()));
            assertEquals("ship_citadel", ships.getText(2));
            assertEquals(List.of(LIST), host.backpage.requests);
            assertEquals(List.of(), host.main.errors);
        }
    }

    /**
     * Builds the record of a POST: the params JSON is Base64-encoded, then URL-encoded, because
     * Base64 text can hold +, / and =.
     */
    static String post(String action, String json) {
        return "POST flashAPI/inventory.php action=" + action + "&params="
                + URLEncoder.encode(Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    /**
     * This is the expected wipe request for one config id in hangar 1.
     */
    static String clear(int config) {
        return post("clearConfig", "{\"configID\":" + config + ",\"params\":{\"hi\":1},\"wipe\":1}");
    }

    /**
     * Searches depth-first for the first button with exactly this text, or returns null.
     */
    static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
            AbstractButton found = c instanceof Container ? button((Container) c, text) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the control button and returns the backpage requests it sent. */
    static List<String> click(HostFixture host, JDialog dialog, String text) throws Exception {
        // The list is cleared first so that only this click's requests come back; invokeAndWait
        // blocks until doClick returns on the event thread.
        host.backpage.requests.clear();
        SwingUtilities.invokeAndWait(button(dialog, text)::doClick);
        return new ArrayList<>(host.backpage.requests);
    }

    @Test
    void controlButtonsSendTheirRequestsToTheBackpage() throws Exception {
        try (HostFixture host = host("")) {
            // Serves empty JSON answers for the three config actions.
            for (String action : List.of("loadConfig", "saveConfig", "clearConfig"))
                host.page("flashAPI/inventory.php@" + action, "{}");
            // The dock page carries the reload token tok42, which the hangar change must send
            // back.
            host.page("indexInternal.es@internalDock", "<a href=\"?reloadToken=tok42&x\">");
            AutoEquipConfig config = new AutoEquipConfig();
            // The collecting hangar, 2, differs from the active hangar, 1, so Change Hangar has
            // somewhere to go.
            config.collectHangar = 2;
            host.feature(AutoEquip.class).setConfig(new ConfigSetting<>(config));

            host.main.extraMenuItems().stream().filter(i -> i instanceof JMenuItem
                    && "AutoEquipTests".equals(((JMenuItem) i).getText())).forEach(i -> ((JMenuItem) i).doClick());
            assertTrue(Popups.shown.contains("Auto equip"));
            // Flushes the event queue so the dialog is showing before the window search.
            SwingUtilities.invokeAndWait(() -> { });
            JDialog dialog = null;
            // If several showing dialogs match, the last one found is used.
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && "Auto equip".equals(((JDialog) w).getTitle()) && w.isShowing()) dialog = (JDialog) w;
            assertTrue(dialog != null);

            String hi = "{\"params\":{\"hi\":1}}";
            assertEquals(List.of(LIST, post("loadConfig", hi)), click(host, dialog, "Load Saved Config"));
            assertEquals(List.of(LIST, post("saveConfig", hi)), click(host, dialog, "Save Config"));
            // Delete clears config 1, then config 2, each after a fresh hangar list.
            assertEquals(List.of(LIST, clear(1), LIST, clear(2)), click(host, dialog, "Delete Configs"));
            Files.delete(host.pages.resolve("flashAPI/inventory.php@saveConfig")); // each save is answered 404 and tried once more
            // Change Hangar is expected to send one list, four save posts, the clears of configs 1
            // and 2 twice, the dock page, and then the change to hangar 2 with the token.
            assertEquals(List.of(LIST, post("saveConfig", hi), post("saveConfig", hi), post("saveConfig", hi), post("saveConfig", hi),
                    clear(1), clear(2), clear(1), clear(2),
                    "GET indexInternal.es?action=internalDock ",
                    "GET indexInternal.es?action=internalDock&subAction=changeHangar&hangarId=2&reloadToken=tok42 "),
                    click(host, dialog, "Change Hangar"));
        } finally {
            // Runs even on failure, so later tests find no leftover "Auto equip" window.
            HostFixture.closeDialogs();
        }
    }
}
