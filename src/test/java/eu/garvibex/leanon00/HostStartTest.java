/*
 * Loads the whole plug-in and checks that all 25 feature definitions get an instance and can be
 * enabled. The host is then ticked with the bot stopped, running and with each Module in turn. No
 * errors may be recorded along the way.
 */
package eu.garvibex.leanon00;

import com.github.manolo8.garvibex.core.objects.facades.CategoryBar;
import com.github.manolo8.garvibex.extensions.features.FeatureDefinition;

import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.managers.AuthAPI;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class HostStartTest {

    @Test
    void everyFeatureOfPluginJsonLoadsAndTicksRunningAndStopped() throws Exception {
        try (HostFixture host = new HostFixture()) {
            // Donor status and eight laser ammo entries in the category bar are set before load()
            // runs.
            host.main.getAPI(AuthAPI.class).donor = true;
            for (String ammo : List.of("lcb-10", "mcb-25", "mcb-50", "sab-50", "job-100", "ucb-100", "rsb-75", "a-bl"))
                host.main.facadeManager.slotBars.categoryBar.items.add(new CategoryBar.Item("ammunition_laser_" + ammo, 1000));
            host.main.load();

            assertEquals(25, host.main.featureRegistry.definitions.size());
            for (FeatureDefinition definition : host.main.featureRegistry.definitions) {
                assertNotNull(definition.instance, definition.name);
                definition.setEnabled(true);
            }
            // At least ten extra menu entries are expected once every feature is enabled.
            assertTrue(host.main.extraMenuItems().size() >= 10);
            host.tick(2);
            host.main.bot.running = true;
            host.tick(2);
            // Each Module becomes the bot's module and is ticked twice running and once stopped,
            // then the bot is left running for the next one.
            for (Object feature : host.main.features()) {
                if (!(feature instanceof Module)) continue;
                host.main.bot.setModule((Module) feature);
                host.tick(2);
                host.main.bot.running = false;
                host.tick(1);
                host.main.bot.running = true;
            }
            // Any error the host recorded during all these ticks fails the test here.
            assertEquals(List.of(), host.main.errors);
        }
    }
}
