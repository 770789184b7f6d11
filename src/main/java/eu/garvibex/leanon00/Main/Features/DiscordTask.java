/*
 * Posts collected statistics to a Discord webhook at a set interval, or at once when asked from
 * the menu. onTickTask schedules each round: it sets needToSend, picks the next send time and asks
 * the stats manager to update. When the backpage-finished event arrives through the registered
 * listener, sendStatistics splits the favourite stats into batches of up to 23 and posts one
 * message per batch. Only the last message carries the username and the status embed. The webhook
 * comes from this feature's config when that one is valid, otherwise from the shared settings, and
 * setConfig must have run before the first tick.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.backpage.BackpageManager;
import com.github.manolo8.garvibex.config.ConfigManager;
import com.github.manolo8.garvibex.utils.Time;
import com.google.gson.Gson;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.ExtraMenus;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.ConfigAPI;
import eu.garvibex.api.managers.GroupAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.RepairAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Frontend.SupremeSharedSettings;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Managers.SupremeStatsManager;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;
import eu.garvibex.leanon00.Main.configs.DiscordSenderConfig;
import eu.garvibex.leanon00.utils.DiscordEmbedBuilder;
import eu.garvibex.leanon00.utils.Utils;
import eu.garvibex.leanon00.utils.VerifierChecker;
import eu.garvibex.util.Popups;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

@Feature(name = "New Discord Task", description = "Used to send statistics to discord.", enabledByDefault = false)
public class DiscordTask implements Task, ExtraMenus, IStatsEventsListener, Configurable<DiscordSenderConfig> {

    /**
     * Starts at 0, so the first tick after the stats manager is ready schedules a send at once.
     */
    private long nextSend = 0;

    private final HeroAPI heroAPI;
    private final ConfigAPI configAPI;
    private final BotAPI botAPI;
    private final StatsAPI statsAPI;
    private final BackpageManager backpageAPI;
    private final RepairAPI repairAPI;
    private final GroupAPI groupAPI;
    private final ConfigManager configManager;
    /**
     * A single buffer reused for each message; it is emptied before and after every post.
     */
    private StringBuilder sb = new StringBuilder();
    private final SupremeStatsManager statsManager;
    private final SupremeSharedSettings sharedSettings;

    /**
     * Links a scheduled tick to the later update-finished callback, so backpage updates from other
     * sources do not trigger a post.
     */
    private boolean needToSend = false;

    private DiscordSenderConfig config;
    /**
     * Recomputed on every scheduled tick; decides both the interval and the webhook used until the
     * next one.
     */
    private boolean hasConfigWebhook = true;

    public DiscordTask(AuthAPI authAPI, HeroAPI heroAPI, ConfigAPI configAPI, BotAPI botAPI, StatsAPI statsAPI, BackpageManager backpageAPI, RepairAPI repairAPI, GroupAPI groupAPI, ConfigManager configManager, SupremeStatsManager statsManager, SupremeSharedSettings sharedSettings) throws SecurityException {
        this.statsManager = statsManager;
        this.sharedSettings = sharedSettings;
        // Construction fails with SecurityException unless this class has the same signers as
        // VerifierChecker; the auth checks run before any API field is set.
        if (!Arrays.equals(VerifierChecker.class.getSigners(), this.getClass().getSigners())) throw new SecurityException();
        VerifierChecker.verifyAuthApi(authAPI);
        if (!authAPI.isAuthenticated()) authAPI.setupAuth();

        this.heroAPI = heroAPI;
        this.configAPI = configAPI;
        this.botAPI = botAPI;
        this.statsAPI = statsAPI;
        this.backpageAPI = backpageAPI;
        this.repairAPI = repairAPI;
        this.groupAPI = groupAPI;
        this.configManager = configManager;

        // Registration is what makes the onBeginUpdate and onBackpageFinishUpdate callbacks reach
        // this instance.
        SupremeStatsEvents.addListener(this);
    }

    @Override
    public void onTickTask() {
        // nextSend is not touched while uninitialised, so a send that is due waits for the first
        // ready tick.
        if (!statsManager.ensureInitialized()) return;

        if (nextSend <= System.currentTimeMillis()) {
            // While the configured webhook is invalid, the shared webhook and interval are used.
            hasConfigWebhook = !(config.configDiscordWebhook == null || config.configDiscordWebhook.isEmpty() || !config.configDiscordWebhook.startsWith("https://discord"));
            needToSend = true;
            // The interval is in minutes. A value of 10 puts the next send 600000 ms after now.
            nextSend = 1000L * 60 * (hasConfigWebhook ? config.configSendInterval : sharedSettings.settings.discordSendInterval) + System.currentTimeMillis();
            statsManager.update();
        }
    }

    @Override
    public void onBeginUpdate() {

    }

    @Override
    public void onBackpageFinishUpdate() {
        // Sends only once per scheduled round. The flag is cleared even when sendStatistics
        // returns early, so a failed round waits for the next interval.
        if (!needToSend) return;
        sendStatistics();
        needToSend = false;
    }

    @Override
    public void onResourcesFinishUpdate() {

    }

    @Override
    public void onStatsReset() {

    }

    private Queue<SupremeStatsItem> leftQueue = new LinkedList<>();
    public void sendStatistics() {
        // Only the shared webhook is checked here, because hasConfigWebhook is already false when
        // the configured one is invalid.
        if (!hasConfigWebhook && (sharedSettings.settings.discordWebhook == null || sharedSettings.settings.discordWebhook.isEmpty() || !sharedSettings.settings.discordWebhook.startsWith("https://discord"))) {
            Popups.of("Error Lean Discord Sender",
                    new JOptionPane(new JLabel("Please set the webhook link in discord sender config or a general one in settings tab in StatsPanel!!"))).showAsync();
            return;
        }
        sb.setLength(0);
        String biggest = "";

         // Stores each favourite's key and per-hour rate from the current running time, and finds
         // the longest display name to size the name column.
         for (String item : statsManager.favoriteStats.keySet()) {
             SupremeStatsItem statsItem = statsManager.favoriteStats.get(item);
             statsItem.key = item;
             statsItem.setPerH(statsAPI.getRunningTime().toMillis());
             if (statsItem.getNameOrParsedLootName().length() > biggest.length()) {
                 biggest = statsItem.getNameOrParsedLootName();
             }
         }

        // leftQueue is rebuilt from scratch each round, in the order of the map's values.
        leftQueue = new LinkedList<>(statsManager.favoriteStats.values());
        List<SupremeStatsItem> cachedFavoriteStatsList = new LinkedList<>();
         // Runs at least once, so the status embed is sent even with no favourites.
         do {
             cachedFavoriteStatsList.clear();
             // i runs from 0 to 22, so each batch holds at most 23 items. With 50 favourites the
             // batches are 23, 23 and 4, and only the third has finalSend true.
             for (int i = 0; i <= 22; i++) {
                 SupremeStatsItem item = leftQueue.poll();
                 if (item == null) {
                     break;
                 }

                 cachedFavoriteStatsList.add(item);
             }
             Internal_SendStats(cachedFavoriteStatsList, biggest.length(), leftQueue.isEmpty());
         } while (!leftQueue.isEmpty());
    }

    private void Internal_SendStats(List<SupremeStatsItem> stats, int nameLenght, boolean finalSend) {

        List<String> fields = new ArrayList<>();
        DiscordEmbedBuilder.TableStringBuilder<SupremeStatsItem> t = new DiscordEmbedBuilder.TableStringBuilder<>();
        String nameColumnHeader = "Name";
        // Pads the 4-character header to the longest name. A longest name of 12 characters gives
        // "Name" plus 8 spaces.
        for (int i = 0; i < nameLenght - 4; i++) {
            nameColumnHeader += " ";
        }
        t.addColumn(nameColumnHeader, SupremeStatsItem::getNameOrParsedLootName);
        t.addColumn("Init", SupremeStatsItem::getInitQuantity);
        t.addColumn("Total", SupremeStatsItem::getUpdatedQuantity);
        t.addColumn("Session", SupremeStatsItem::getSessionQuantity);
        t.addColumn("PerH", SupremeStatsItem::getPerH);

        final String statsTable = t.createString(stats);

        fields.add(GetEmbedField(false, "Map", heroAPI.getMap().getName()));
        fields.add(GetEmbedField(false, "Group size", groupAPI.hasGroup() ? String.valueOf(groupAPI.getSize()) : "No group"));
        fields.add(GetEmbedField(false, "Cargo", statsAPI.getCargo() + "/" + statsAPI.getMaxCargo()));
        fields.add(GetEmbedField(false, "Config", configManager.getConfigName()));

        // Keeps the last dot-separated segment, cut at the first '@'. "a.b.CollectorModule@1f2e"
        // becomes "CollectorModule".
        String fullModuleName = String.valueOf(botAPI.getModule());
        List<String> moduleNameParts = Arrays.asList(fullModuleName.split("\\."));
        String moduleName = "None";
        if (moduleNameParts.size() > 0) {
            moduleName = moduleNameParts.get(moduleNameParts.size() - 1).split("\\@")[0];
        }

        fields.add(GetEmbedField(false, "Module", moduleName));
        // Experience divided by 100000 plus honor divided by 100. For example, 2000000 experience
        // and 500 honor give 25.0.
        fields.add(GetEmbedField(false, "RankPoints", String.valueOf(statsAPI.getEarnedExperience() / 100000D + statsAPI.getEarnedHonor() / 100D)));
        // The last field is built without a trailing comma, so the fields array stays valid JSON.
        fields.add(GetEmbedField(true, "Deaths", String.valueOf(repairAPI.getDeathAmount())));


        // Builds the JSON by hand. The table goes into "content" inside a code block, and the Java
        // "\\n" writes a JSON \n escape there.
        sb.append("{");
        if (finalSend) {
            sb.append("\"username\": \"LeanStats\",");
        }
        sb.append("\"avatar_url\": \"https://cdn.example/stats-avatar.png\",");
        sb.append(" \"content\": \"");
        sb.append("```" + "\\n" + escape(statsTable) + "\\n" + "```");
        sb.append("\",");
        sb.append("\"embeds\": [");
        // Messages before the last batch keep an empty embeds array.
        if (finalSend) {
            sb.append(GetEmbed("Status: " + botAPI.getModule().getStatus(), fields));
        }
        sb.append("],");
        sb.append("\"components\": []");
        sb.append("}");

        try {
            // A failed post only prints the error and the payload; the batch is not retried.
            Utils.sendMessage(sb.toString(), hasConfigWebhook ? config.configDiscordWebhook : sharedSettings.settings.discordWebhook);
        } catch (IOException exception) {
            System.out.println(exception.getMessage() + "\n" + sb.toString());
        }

        sb.setLength(0);
        // This list is the caller's batch list, which the caller also clears before refilling it.
        stats.clear();
    }

    /**
     * Builds one embed field as JSON text. Only the value is escaped; the name is placed in the
     * JSON as given.
     */
    private String GetEmbedField(boolean isLast, String name, String value) {
        String field = "";
        field += "{";
        field += "\"name\": \"" + name + "\",";
        field += "\"value\": \"" + escape(value) +"\",";
        field += "\"inline\": true";
        field += "}";
        if (!isLast) {
            field += ",";
        }

        return field;
    }

    private String GetEmbed(String description, List<String> fields) {
        // Discord takes the embed colour as a decimal integer.
        int color = 8311585;
        String embed = ""; embed += "{"; embed += "\"title\": \"Bot State | "+escape(heroAPI.getEntityInfo().getUsername())+"\","; embed +=  "\"color\": "+color+" ,"; embed +=  "\"description\": \"**"+escape(description)+"**\",";
        embed += "\"timestamp\": \"\",";
        embed += "\"author\": {"; embed +=  "\"name\": \"LeanPlugin\" },";
        embed += "\"image\": {},";
        embed += "\"thumbnail\": {},";
        // The footer shows the running or waiting state, the running time, the ping and the SID
        // status.
        embed += "\"footer\": {"; embed += " \"text\": \" "+ (botAPI.isRunning() ? "RUNNING " : "WAITING " ) + Time.toString(statsAPI.getRunningTime().toMillis())+" | "+ statsAPI.getPing() +" ping | SID Status: ";
        embed += backpageAPI.sidStatus() + "\""; embed += "},";
        embed += "\"fields\": [";

        for (String str : fields) {
            embed += str;
        }

        embed += "]";
        embed += "}";
        return embed;
    }

    /**
     * The text as the inside of a JSON string: quotes, backslashes and line breaks escaped.
     */
    private static String escape(String text) {
        String json = new Gson().toJson(text);
        return json.substring(1, json.length() - 1);
    }

    /**
     * POSTs content as UTF-8 JSON to the URL given in token. Any exception is caught and printed
     * here, not passed on.
     */
    private void Send(String token, String content) throws IOException
    {
        try
        {
            URL url = new URL(token);

            // Open a connection on the URL
            HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

            // Now it's "open", we can set the request method, headers etc.
            con.addRequestProperty("Content-Type", "application/json");
            con.addRequestProperty("User-Agent", "Java-DiscordWebhook-BY-Someone");
            con.setDoOutput(true);
            con.setRequestMethod("POST");

            OutputStream stream = con.getOutputStream();
            stream.write(content.getBytes(StandardCharsets.UTF_8));
            stream.flush();
            stream.close();

            // Opening the response stream is what makes the request complete.
            con.getInputStream().close(); //Read the response so the request completes
            con.disconnect(); //Disconnect the HttpURLConnection
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public Collection<JComponent> getExtraMenuItems(PluginAPI api) {
        // Sets the due time to now, so the next ready tick starts a send round.
        return Collections.singletonList(create("Send Stats to Discord", event -> nextSend = System.currentTimeMillis()));
    }

    @Override
    public void setConfig(ConfigSetting<DiscordSenderConfig> config) {
        // onTickTask reads config without a null check, so this must be called before ticks begin.
        this.config = config.getValue();
    }
}
