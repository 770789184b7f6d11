/*
 * Builds a map of keyed items from a list of keys. Each item's quantity starts at zero.
 */
package eu.garvibex.leanon00.Managers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatsManager {
    public StatsManager() {

    }

    public class StatsMapper {
        private Map<String, Item> itemsMap = new HashMap<>();
        private List<String> keysList = Collections.emptyList();

        /**
         * Adds one Item with quantity 0 for each key. A repeated key replaces the earlier entry.
         * With keysList as initialised, the map stays empty.
         */
        public void Init() {
            for (String item : keysList) {
                itemsMap.put(item, new Item(0d, item));
            }
        }
    }

    private class Item {

        public Item(double quantity, String key) {
            this.quantity = quantity;
            this.key = key;
        }

        public double quantity;
        public String key;
    }


}
