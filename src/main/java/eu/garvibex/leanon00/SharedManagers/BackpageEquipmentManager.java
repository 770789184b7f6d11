/*
 * Init must run first, because it creates the hangar reader. CacheEquipmentKeys then fetches the
 * hangar, rebuilds the shared equipment map from items whose loot name starts with "equipment",
 * sets itemsCached and calls the listener if one is set. All state is static, so every caller
 * shares one cache.
 */
package eu.garvibex.leanon00.SharedManagers;

import com.github.manolo8.garvibex.backpage.BackpageManager;

import eu.garvibex.leanon00.utils.backpage.LeanLegacyHangarManager;
import eu.garvibex.leanon00.utils.backpage.UpdatedItem;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Caches the hangar's equipment items by item id and tells the listener when done.
 */
public class BackpageEquipmentManager {
    public static ItemsCachedFinishedListener listener;
    public static boolean itemsCached;
    public static final LinkedHashMap<String, EquipableItem> equipment = new LinkedHashMap<>();
    private static LeanLegacyHangarManager hangarManager;

    public static void Init(BackpageManager backpageManager) {
        hangarManager = new LeanLegacyHangarManager(backpageManager);
    }

    public static void CacheEquipmentKeys() {
        // An expiry of 0 means stored hangar data is not reused; a fresh fetch is made.
        hangarManager.updateHangarData(0);
        List<String> lootIds = hangarManager.getLootIds();
        // The map is cleared before refilling, so items gone from the hangar drop out. If the
        // fetch failed, the reader's previous lists are used again.
        equipment.clear();
        for (UpdatedItem item : hangarManager.getItems()) {
            // An item's loot field indexes the loot-id list; for example, loot 2 picks the third
            // name.
            String lootId = lootIds.get(item.getLoot());
            // Items that share an item id leave only the last one in the map.
            if (lootId.startsWith("equipment")) equipment.put(item.getItemId(), new EquipableItem(item.getItemId(), lootId));
        }
        itemsCached = true;
        if (listener != null) listener.OnCacheFinish();
    }

    public interface ItemsCachedFinishedListener {
        void OnCacheFinish();
    }

    public static class EquipableItem {
        public final String itemId;
        public final String lootId;

        public EquipableItem(String itemId, String lootId) {
            this.itemId = itemId;
            this.lootId = lootId;
        }
    }
}
