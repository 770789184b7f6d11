/*
 * Keeps the favorite stat items, keyed by stat name, which are taken from the stats manager's
 * backpage and in-game maps. addKey and removeKey set or clear isFavorite on the matching items
 * and write the key's favorite state through sharedSettings.updateSavedKeysJson. fetchStats goes
 * through the saved keys and refreshes or inserts the entries. The stats manager passes itself
 * into every call, so this class holds no reference to it, and SupremeStatsManager reads the same
 * favoriteStats map object through its own field.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Managers;

import eu.garvibex.api.API;
import eu.garvibex.leanon00.Frontend.SupremeSharedSettings;
import eu.garvibex.leanon00.Frontend.SupremeSharedSettingsPanel;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;

import java.util.LinkedHashMap;

public class SupremeFavoriteStatsManager implements API.Singleton {
    /**
     * A LinkedHashMap keeps favorites in insertion order. 20 is only the starting capacity, not a
     * limit.
     */
    public LinkedHashMap<String, SupremeStatsItem> favoriteStats = new LinkedHashMap<>(20);
    public final SupremeSharedSettings sharedSettings;
    public final SupremeSharedSettingsPanel sharedSettingsPanel;
    public SupremeFavoriteStatsManager(SupremeSharedSettings sharedSettings, SupremeSharedSettingsPanel sharedSettingsPanel) {
        this.sharedSettings = sharedSettings;
        this.sharedSettingsPanel = sharedSettingsPanel;
    }

    /**
     * Clears the flag in whichever source maps hold the key and always saves false, even when the
     * key is found nowhere.
     */
    public void removeKey(SupremeStatsManager statsManager, String key) {
        if (favoriteStats.containsKey(key)) {
            favoriteStats.remove(key);
        }

        if (statsManager.cachedBackpageStats.containsKey(key)) {
            statsManager.cachedBackpageStats.get(key).isFavorite = false;
        }

        if (statsManager.inGameStats.containsKey(key)) {
            statsManager.inGameStats.get(key).isFavorite = false;
        }

        sharedSettings.updateSavedKeysJson(key, false);
    }

    /**
     * A key found in neither map changes nothing and is not saved. A key found in both maps ends
     * up mapped to the in-game item, because that put comes second, and the key is saved twice.
     */
    public void addKey(SupremeStatsManager statsManager, String key) {

        if (statsManager.cachedBackpageStats.containsKey(key)) {
            SupremeStatsItem item = statsManager.cachedBackpageStats.get(key);

            item.isFavorite = true;
            favoriteStats.put(key, item);
            sharedSettings.updateSavedKeysJson(key, true);
        }

        if (statsManager.inGameStats.containsKey(key)) {
            SupremeStatsItem item = statsManager.inGameStats.get(key);

            item.isFavorite = true;
            favoriteStats.put(key, item);
            sharedSettings.updateSavedKeysJson(key, true);
        }
    }

    /**
     * When the key already exists, the existing object stays in the map and receives
     * CopyQuantities from the new item. For example, a key present in both source maps is first
     * inserted as the backpage item, and that backpage item then gets the in-game item's
     * quantities.
     */
    public void updateCachedStats(String key, SupremeStatsItem updatedItem) {
        if (favoriteStats.containsKey(key)) {
            favoriteStats.get(key).CopyQuantities(updatedItem);
        } else {
            favoriteStats.put(key, updatedItem);
        }
    }

    /**
     * Saved keys absent from both maps are skipped. Entries whose keys are no longer in savedKeys
     * are not removed here.
     */
    public void fetchStats(SupremeStatsManager statsManager) {
        for (String key : sharedSettings.settings.savedKeys) {
            if (statsManager.cachedBackpageStats.containsKey(key)) {
                statsManager.cachedBackpageStats.get(key).isFavorite = true;
                updateCachedStats(key, statsManager.cachedBackpageStats.get(key));
            }

            if (statsManager.inGameStats.containsKey(key)) {
                statsManager.inGameStats.get(key).isFavorite = true;
                updateCachedStats(key, statsManager.inGameStats.get(key));
            }
        }
    }
}
