/*
 * Coordinates the backpage stats manager, the in-game stats manager and the favorite manager. The
 * constructor copies references to the two stat maps and the favorite map, so all three classes
 * work on the same map objects, and then loads favorites. ensureInitialized controls first-time
 * setup. update refreshes both sources before refreshing favorites. The backpage-finish and
 * resources-finish events also re-run the favorite fetch.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Managers;

import eu.garvibex.api.API;
import eu.garvibex.api.managers.RepairAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;

import java.util.LinkedHashMap;

public class SupremeStatsManager implements API.Singleton, IStatsEventsListener {
    public final BackpageStatsManager backpageStatsManager;
    public final InGameStatsManager inGameStatsManager;
    public final SupremeFavoriteStatsManager favoriteStatsManager;

    public final StatsAPI statsAPI;
    private final RepairAPI repairAPI;

    /**
     * These fields are read once in the constructor. If an owning manager later assigns a new map
     * to its field, these fields still point to the old one.
     */
    public LinkedHashMap<String, SupremeStatsItem> cachedBackpageStats;
    public LinkedHashMap<String, SupremeStatsItem> inGameStats;
    public LinkedHashMap<String, SupremeStatsItem> favoriteStats;

    public SupremeStatsManager(BackpageStatsManager backpageStatsManager, InGameStatsManager inGameStatsManager, SupremeFavoriteStatsManager supremeFavoriteStatsManager, StatsAPI statsAPI, RepairAPI repairAPI) {
        this.statsAPI = statsAPI;
        this.backpageStatsManager = backpageStatsManager;
        this.inGameStatsManager = inGameStatsManager;
        this.favoriteStatsManager = supremeFavoriteStatsManager;
        this.cachedBackpageStats = backpageStatsManager.cachedBackpageStats;
        this.inGameStats = inGameStatsManager.inGameStatsMap;
        this.repairAPI = repairAPI;
        this.favoriteStats = favoriteStatsManager.favoriteStats;

        // Marks as favorite every saved key that is present in the maps at construction time.
        fetchFavoriteStats();
    }
    
    /**
     * Setup proceeds when the uridium, credits, honor and experience totals are all nonzero, or
     * once running time reaches 180 s. For example, after 200 s with zero uridium it still
     * proceeds. It returns false while a backpage update is pending or the in-game manager cannot
     * update. Otherwise it runs any setup that is still missing and returns true.
     */
    public boolean ensureInitialized() {
        if ((statsAPI != null && statsAPI.getTotalUridium() != 0
            && statsAPI.getTotalCredits() != 0 && statsAPI.getTotalHonor() != 0
            && statsAPI.getTotalExperience() != 0) 
                || statsAPI.getRunningTime().toSeconds() >= 180) {

            if (backpageStatsManager.updatePending || !inGameStatsManager.canUpdate()) return false;

            if (!inGameStatsManager.isInitialized) {
                // Stats and the death counter are reset before in-game initialization, so session
                // counts start at this point.
                statsAPI.resetStats();
                repairAPI.resetDeaths();
                initializeInGameStats();
            }

            if (!backpageStatsManager.isInitialized) {
                // Backpage initialization is just a backpage update.
                initializeBackpageStats();
            }

            return true;
        }

        return false;
    }

    public void initializeInGameStats() {
        inGameStatsManager.initialize();
    }

    public void initializeBackpageStats() {
        backpageStatsManager.update();
    }

    /**
     * Both sources are refreshed first, so the favorite fetch copies fresh quantities.
     */
    public void update() {
        backpageStatsManager.update();
        inGameStatsManager.update();
        fetchFavoriteStats();
    }

    /**
     * After clearing both managers, in-game stats are re-initialized, and then a full update runs,
     * which also refreshes favorites.
     */
    public void reset() {
        backpageStatsManager.reset();
        inGameStatsManager.reset();
        initializeInGameStats();
        update();
    }

    /**
     * Passes this so the favorite manager can read both stat maps.
     */
    public void addFavoriteKey(String key) {
        favoriteStatsManager.addKey(this, key);
    }
    public void removeFavoriteKey(String key) {
        favoriteStatsManager.removeKey(this, key);
    }
    public void fetchFavoriteStats() {
        favoriteStatsManager.fetchStats(this);
    }

    @Override
    public void onBeginUpdate() {

    }

    @Override
    public void onBackpageFinishUpdate() {
        fetchFavoriteStats();
    }

    @Override
    public void onResourcesFinishUpdate() {
        fetchFavoriteStats();
    }

    @Override
    public void onStatsReset() {
    }

}
