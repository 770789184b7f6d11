/*
 * Fetches the active hangar's inventory as JSON from the backpage and keeps two lists from it: the
 * items, and the loot-id names that each item's loot field indexes. Call updateHangarData before
 * reading the getters. Until a fetch succeeds they return empty lists; afterwards they return the
 * lists Gson built, which the next success replaces.
 */
package eu.garvibex.leanon00.utils.backpage;

import com.github.manolo8.garvibex.backpage.BackpageManager;
import com.github.manolo8.garvibex.utils.Base64Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the active hangar's items and the loot names from the backpage's inventory.
 */
public class LeanLegacyHangarManager {
    private static final Gson gson = new Gson();
    private final BackpageManager backpageManager;
    private List<UpdatedItem> items = new ArrayList<>();
    private List<String> lootIds = new ArrayList<>();
    /**
     * Holds the time of the last successful fetch. It starts at 0, so the first call fetches for
     * any realistic expiry.
     */
    private long lastUpdate;

    public LeanLegacyHangarManager(BackpageManager backpageManager) {
        this.backpageManager = backpageManager;
    }

    /**
     * Asks the backpage at most once per expiryMs; a failed answer keeps the last data.
     */
    public void updateHangarData(int expiryMs) {
        // For example, with expiryMs 10000 and the last fetch 4 s ago, the method returns at once.
        if (System.currentTimeMillis() - lastUpdate < expiryMs) return;
        try {
            // With no known active hangar, the hangar list and current hangar are loaded first so
            // that the request below has an id.
            if (backpageManager.hangarManager.getActiveHangar() == null) {
                backpageManager.hangarManager.updateHangarList();
                backpageManager.hangarManager.updateCurrentHangar();
            }
            // The params object carries the active hangar id as hi and goes Base64-encoded into
            // the query.
            String params = Base64Utils.encode("{\"params\":{\"hi\":" + backpageManager.hangarManager.getActiveHangar() + "}}");
            String json = backpageManager.getDataInventory("flashAPI/inventory.php?action=getHangar&params=" + params);
            // A null answer returns without setting lastUpdate, so the next call tries again.
            if (json == null) return;
            JsonObject data = gson.fromJson(json, JsonObject.class).getAsJsonObject("data");
            items = gson.fromJson(data.getAsJsonObject("ret").get("items"), new TypeToken<List<UpdatedItem>>() {}.getType());
            lootIds = gson.fromJson(data.getAsJsonObject("map").get("lootIds"), new TypeToken<List<String>>() {}.getType());
            lastUpdate = System.currentTimeMillis();
        } catch (Exception e) {
            // Any failure, such as a missing data key, is printed and leaves lastUpdate unchanged,
            // so the next call fetches again.
            e.printStackTrace();
        }
    }

    public List<UpdatedItem> getItems() {
        return items;
    }

    public List<String> getLootIds() {
        return lootIds;
    }
}
