/*
 * Checks the Discord stats sender end to end against a local webhook server. A host with stubbed
 * hangar pages and starting stats of 1000 is loaded, DiscordTask is enabled, and one tick takes
 * the baselines. The first test saves 27 in-game keys and every backpage key as favourites, then
 * checks they arrive as code-block tables split 23 and 8, with the bot-state embed only in the
 * last message. The second checks that without a webhook in the task's config nothing is posted
 * and each attempt shows an error popup, and that a webhook set later is used.
 */
package eu.garvibex.leanon00;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Frontend.SupremeSharedSettings;
import eu.garvibex.leanon00.Main.Features.DiscordTask;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Managers.SupremeStatsManager;
import eu.garvibex.leanon00.Main.configs.DiscordSenderConfig;
import eu.garvibex.util.Popups;

import org.junit.jupiter.api.Test;

import stubs.servers.DiscordWebhookServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.swing.JMenuItem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DiscordTaskTest {
    /**
     * Serves one hangar, id 7, marked active.
     */
    private static final String HANGARS = "{\"data\":{\"ret\":{\"hangars\":[{\"hangarId\":7,\"active\":true}]}}}";
    /**
     * Four items whose loot fields index the five loot names; for example, loot 1 with quantity
     * 120 is the second name.
     */
    private static final String HANGAR = "{\"data\":{\"ret\":{\"items\":[{\"lootId\":1,\"itemId\":\"a\",\"quantity\":120},"
            + "{\"lootId\":2,\"itemId\":\"b\",\"quantity\":30},{\"lootId\":3,\"itemId\":\"c\",\"quantity\":7},"
            + "{\"lootId\":4,\"itemId\":\"d\",\"quantity\":9}]},"
            + "\"map\":{\"lootIds\":[\"currency_uridium\",\"resource_prometium\",\"resource_endurium\",\"resource_terbium\",\"resource_seprom\"]}}}";

    /** A loaded host whose stats are ready: the first tick has taken the in-game baseline and the backpage stats. */
    private static HostFixture host(String webhook) throws Exception {
        SupremeStatsEvents.listeners.clear(); // the stats listeners of earlier tests' hosts
        HostFixture host = new HostFixture();
        host.page("flashAPI/inventory.php@getHangarList", HANGARS);
        host.page("flashAPI/inventory.php@getHangar", HANGAR);
        // Marks the backpage session as valid so that the backpage stats are read.
        host.main.backpage.instanceValid = true;
        StatsAPI stats = host.main.statsManager;
        // Every starting value is 1000, which becomes the Init column of the rows below.
        stats.uridium = stats.credits = stats.honor = stats.experience = 1000;
        host.main.load();
        DiscordSenderConfig config = new DiscordSenderConfig();
        config.configDiscordWebhook = webhook;
        host.enable(DiscordTask.class).setConfig(new ConfigSetting<>(config));
        host.tick(1);
        SupremeStatsManager manager = host.main.getAPI(SupremeStatsManager.class);
        // Backpage stats arrive asynchronously, so the test polls until they are initialized and
        // no update is pending.
        await(() -> manager.backpageStatsManager.isInitialized && !manager.backpageStatsManager.updatePending);
        return host;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 5 s, then asserts, so a timeout fails with the condition
        // still false.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    void favouritesOfBothKindsGoOutInBatchesOf23WithTheStatusInTheLast() throws Exception {
        // Port 0 lets the webhook server take any free port.
        try (DiscordWebhookServer webhook = new DiscordWebhookServer(0); HostFixture host = host(webhook.url())) {
            webhook.trust();
            SupremeStatsManager manager = host.main.getAPI(SupremeStatsManager.class);
            // Takes the first 27 in-game keys, copied because subList is only a view, and then
            // every backpage key.
            List<String> saved = new ArrayList<>(new ArrayList<>(manager.inGameStats.keySet()).subList(0, 27));
            saved.addAll(manager.cachedBackpageStats.keySet());
            SupremeSharedSettings shared = host.main.getAPI(SupremeSharedSettings.class);
            shared.settings.savedKeys.clear();
            shared.settings.savedKeys.addAll(saved);
            StatsAPI stats = host.main.statsManager;
            // Uridium 5000 after 90 minutes gives the expected row below: 1000 at start, a session
            // of 4000, and 4000 / 1.5 h = 2.67K per hour.
            stats.uridium = 5000;
            stats.runningTime = Duration.ofMinutes(90);
            stats.earnedExperience = 2_000_000;
            stats.earnedHonor = 5000;
            stats.cargo = 100;
            stats.maxCargo = 500;
            stats.ping = 42;
            host.main.hero.map.name = "1-1";
            host.main.hero.entityInfo.username = "Lean \"Doc\"";
            host.main.guiManager.deaths = 2;
            Thread.sleep(1000); // the in-game stats take a new update once a second
            // The footer below expects the RUNNING state.
            host.main.bot.running = true;
            host.tick(1);
            await(() -> webhook.messages.size() == 2);

            List<Integer> sizes = new ArrayList<>();
            List<String> rows = new ArrayList<>();
            for (JsonElement message : webhook.messages) {
                // Each message's content is split into lines: an opening fence, the header, the
                // data rows, and a closing fence.
                String[] lines = message.getAsJsonObject().get("content").getAsString().split("\n");
                assertEquals("```", lines[0]);
                assertEquals("```", lines[lines.length - 1]);
                assertEquals("Name Init Total Session PerH", lines[1].trim().replaceAll(" +", " "));
                // Subtracting the two fences and the header leaves the count of data rows.
                sizes.add(lines.length - 3);
                for (int i = 2; i < lines.length - 1; i++) rows.add(lines[i].trim().replaceAll(" +", " "));
            }
            // There are 31 rows in all: 23 in the first message and the remaining 8 in the second.
            assertEquals(List.of(23, 8), sizes);
            for (String key : saved) assertTrue(rows.stream().anyMatch(row -> row.startsWith(key + " ")), key);
            assertTrue(rows.contains("Uridium 1.00K 5.00K 4.00K 2.67K"));
            // Prometium was 120 at the baseline and still is, so the session and per-hour values
            // are 0.
            assertTrue(rows.contains("Prometium 120.00 120.00 0.00 0.00"));

            JsonObject first = webhook.messages.get(0).getAsJsonObject(), last = webhook.messages.get(1).getAsJsonObject();
            // The first message has no username and an empty embeds array; only the last one
            // carries them.
            assertFalse(first.has("username"));
            assertEquals(0, first.getAsJsonArray("embeds").size());
            assertEquals("LeanStats", last.get("username").getAsString());
            JsonObject embed = last.getAsJsonArray("embeds").get(0).getAsJsonObject();
            // The title shows the username's quotes as they are, once the JSON has been parsed.
            assertEquals("Bot State | Lean \"Doc\"", embed.get("title").getAsString());
            Map<String, String> fields = new HashMap<>();
            embed.getAsJsonArray("fields").forEach(f -> fields.put(f.getAsJsonObject().get("name").getAsString(), f.getAsJsonObject().get("value").getAsString()));
            assertEquals(Map.of("Map", "1-1", "Group size", "No group", "Cargo", "100.0/500.0", "Config", "config",
                    "Module", "BotAPI$IdleModule", "RankPoints", "70.0", "Deaths", "2"), fields);
            // The footer starts with a space, and 90 minutes of running time reads 01:30:00.
            assertEquals(" RUNNING 01:30:00 | 42 ping | SID Status: OK", embed.getAsJsonObject("footer").get("text").getAsString());
        }
    }

    @Test
    void withNoUsableWebhookNothingIsSentAndThePopupAsksForOneUntilOneIsSet() throws Exception {
        // Passing null leaves the task's config with no webhook.
        try (DiscordWebhookServer webhook = new DiscordWebhookServer(0); HostFixture host = host(null)) {
            webhook.trust();
            SupremeSharedSettings.Settings shared = host.main.getAPI(SupremeSharedSettings.class).settings;
            shared.savedKeys.clear();
            shared.savedKeys.add("Uridium"); // one favourite to send
            // The shared settings' webhook points at the fixture's backpage server, so any POST to
            // it would be recorded there.
            shared.discordWebhook = host.backpage.url() + "webhook";
            // The popup list is shared across tests, so only the rise from this count is checked.
            int before = Collections.frequency(Popups.shown, "Error Lean Discord Sender");
            Thread.sleep(1000); // as above
            host.tick(1);
            await(() -> Collections.frequency(Popups.shown, "Error Lean Discord Sender") == before + 1);
            Thread.sleep(1000); // without the click the next send is due in the shared interval, 10 minutes
            // Triggers a send through the feature's menu item.
            Runnable send = () -> host.main.extraMenuItems().stream().filter(i -> i instanceof JMenuItem
                    && ((JMenuItem) i).getText().equals("Send Stats to Discord")).forEach(i -> ((JMenuItem) i).doClick());
            send.run();
            host.tick(1);
            await(() -> Collections.frequency(Popups.shown, "Error Lean Discord Sender") == before + 2);
            // No POST reached the backpage server, so the shared settings' webhook was not used
            // for either attempt.
            assertTrue(host.backpage.requests.stream().noneMatch(r -> r.startsWith("POST")));

            DiscordSenderConfig config = new DiscordSenderConfig();
            config.configDiscordWebhook = webhook.url();
            // A new config with the live webhook replaces the empty one.
            host.feature(DiscordTask.class).setConfig(new ConfigSetting<>(config));
            Thread.sleep(1000); // as above
            send.run();
            host.tick(1);
            await(() -> webhook.messages.size() == 1); // the webhook set since is used
        }
    }
}
