/*
 * Reads the hangar item list off the caller's thread and sorts each item into four caches: general
 * countable items keyed by display name, and ship upgrade modules, lasers and generators keyed by
 * item id. update() marks a run as pending and hands the work to a single-thread executor. The
 * task fires the begin event before reading and the backpage-finish event after the caches are
 * filled. A general item that is already cached only gets its latest quantity, and a cached laser
 * or generator only gets its current upgrade level, so the values stored on first sight act as the
 * baseline.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Managers;

import com.github.manolo8.garvibex.backpage.BackpageManager;

import eu.garvibex.api.API;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;
import eu.garvibex.leanon00.utils.backpage.LeanLegacyHangarManager;
import eu.garvibex.leanon00.utils.backpage.UpdatedItem;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackpageStatsManager implements API.Singleton  {
    public LeanLegacyHangarManager hangarManager;
    public BackpageManager backpageManager;
    /**
     * Keyed by the display name from SupremeStatsItem.getName; insertion order is kept, so items
     * stay in the order the hangar first listed them.
     */
    public LinkedHashMap<String, SupremeStatsItem> cachedBackpageStats = new LinkedHashMap<String, SupremeStatsItem>(20);
    /**
     * This cache and the next two are keyed by hangar item id, so two identical items with
     * different ids get separate entries.
     */
    public LinkedHashMap<String, SupremeStatsItem> cachedShipModules = new LinkedHashMap<String, SupremeStatsItem>(20);
    public LinkedHashMap<String, SupremeStatsItem> cachedLasers = new LinkedHashMap<String, SupremeStatsItem>(20);
    public LinkedHashMap<String, SupremeStatsItem> cachedGenerators = new LinkedHashMap<String, SupremeStatsItem>(20);

    /**
     * Set before the task is queued and cleared when it ends or throws, so at most one backpage
     * update is queued or running at a time.
     */
    public boolean updatePending;
    /**
     * One worker thread, so hangar reads never block the caller, and update() writes the cache
     * maps only from this thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean isInitialized = false;

    /**
     * Compared against the part of the raw loot key before the first underscore; items with these
     * prefixes stay out of cachedBackpageStats but can still land in the module, laser or
     * generator caches.
     */
    private static final Set<String> ignoredKeys = new HashSet<String>() {{
        add("equipment");
        add("ammunition");
        add("pet");
        add("drone");
        add("ship");
        add("module");
    }};

    public BackpageStatsManager(BackpageManager backpageManager)
    {
        // The hangar manager reads through the same backpage manager that update() checks for a
        // valid instance.
        this.hangarManager = new LeanLegacyHangarManager(backpageManager);
        this.backpageManager = backpageManager;
    }

    public boolean hasItems()
    {
        return !cachedBackpageStats.isEmpty();
    }


    public void update()
    {
        // Returns without firing any event when the backpage session is not valid or a run is
        // still pending.
        if(!backpageManager.isInstanceValid() || updatePending)
            return;
        updatePending = true;
        executor.execute(() -> {
            try {
                SupremeStatsEvents.invokeOnBeginUpdate();
                System.out.println("[Lean] Backpage update started!");
                hangarManager.updateHangarData(1000);
                List<String> lootIds = hangarManager.getLootIds();
                for (UpdatedItem itemInfo : hangarManager.getItems()) {
                    // getLoot() is an index into the loot id list, which gives the item's raw key.
                    String rawKey = lootIds.get(itemInfo.getLoot());
                    String keyName = SupremeStatsItem.getName(rawKey);

                    // Currency entries are skipped before any cache is touched, so they never
                    // appear in any of the four maps.
                    if (rawKey.startsWith("currency")) continue;

                    // A known item keeps its starting quantity and only updatedQuantity moves,
                    // e.g. 40 on first sight and 55 on this run.
                    if(cachedBackpageStats.containsKey(keyName)) {
                        SupremeStatsItem item = cachedBackpageStats.get(keyName);
                        item.isBackpageStat = true;
                        item.updatedQuantity = itemInfo.getQuantity();
                    }
                    else
                    {
                        int itemIdx = itemInfo.getLoot();
                        SupremeStatsItem item = new SupremeStatsItem(itemIdx);
                        item.setKeyName(keyName);
                        // A raw key starting with equipment_ splits to the prefix equipment and is
                        // left out here, and a null display name also keeps the item out.
                        if (item.keyName != null && !ignoredKeys.contains(rawKey.split("_")[0])) {
                            item.setBackpageIdAndInitQuantity(itemInfo.getItemId(), itemInfo.getQuantity());
                            item.isBackpageStat = true;
                            cachedBackpageStats.put(keyName, item);
                        }
                    }


                    // Upgrades
                    if(!cachedShipModules.containsKey(itemInfo.getItemId())) {
                        int itemIdx = itemInfo.getLoot();
                        // Uses the raw loot key rather than the display name, because the prefix
                        // tests below match raw forms such as equipment_shipupgrade.
                        keyName = lootIds.get(itemInfo.getLoot());
                        SupremeStatsItem item = new SupremeStatsItem(itemIdx, true);
                        item.setKeyName(keyName);
                        if (item.keyName.startsWith("equipment_shipupgrade") && !cachedShipModules.containsKey(itemInfo.getItemId())) {
                            item.setBackpageIdAndInitQuantity(itemInfo.getItemId(), itemInfo.getQuantity());
                            // Modules also keep the ship list and the summary that the hangar
                            // reports for the item.
                            item.setShipModule(itemInfo.getShips(), itemInfo.getSummary());
                            cachedShipModules.put(itemInfo.getItemId(), item);
                        }
                    }

                    // Lasers
                    if(!cachedLasers.containsKey(itemInfo.getItemId())) {
                        int itemIdx = itemInfo.getLoot();
                        keyName = lootIds.get(itemInfo.getLoot());
                        SupremeStatsItem item = new SupremeStatsItem(itemIdx, true);
                        item.setKeyName(keyName);
                        if (item.keyName.startsWith("equipment_weapon_laser")) {
                            // Each laser is its own entry with quantity 1, so entries count single
                            // units, not stacks.
                            item.setBackpageIdAndInitQuantity(itemInfo.getItemId(), 1L);
                            // Laser level follows the damage upgrade level, while generators below
                            // use the shield upgrade level.
                            item.setLevel(itemInfo.getDamageUpgradeLevel());
                            cachedLasers.put(itemInfo.getItemId(), item);
                        }
                    }
                    else {
                        SupremeStatsItem item = cachedLasers.get(itemInfo.getItemId());
                        // A known laser keeps its entry and only refreshes its level, so upgrades
                        // made between runs show up.
                        item.level = itemInfo.getDamageUpgradeLevel();
                    }

                    // Generators
                    if(!cachedGenerators.containsKey(itemInfo.getItemId())) {
                        int itemIdx = itemInfo.getLoot();
                        keyName = lootIds.get(itemInfo.getLoot());
                        SupremeStatsItem item = new SupremeStatsItem(itemIdx, true);
                        item.setKeyName(keyName);
                        if (item.keyName.startsWith("equipment_generator")) {
                            item.setBackpageIdAndInitQuantity(itemInfo.getItemId(), 1L);
                            item.setLevel(itemInfo.getShieldUpgradeLevel());
                            cachedGenerators.put(itemInfo.getItemId(), item);
                        }
                    }
                    else {
                        SupremeStatsItem item = cachedGenerators.get(itemInfo.getItemId());
                        item.level = itemInfo.getShieldUpgradeLevel();
                    }
                }
                System.out.println("[Lean] Backpage update ended!");
                // Cleared before the finish event, so a listener that calls update() in response
                // gets a new run queued rather than ignored.
                updatePending = false;
                isInitialized = true;
                SupremeStatsEvents.invokeOnBackpageFinishUpdate();
            } catch (RuntimeException e) {
                // A failed update clears the flag too, so the later ones still run.
                updatePending = false;
                throw e;
            }
        });

    }

    public void reset()
    {
        // Only the general item cache is cleared; modules, lasers and generators stay, and
        // isInitialized keeps its value.
        cachedBackpageStats.clear();
    }
}
