// Stand-in for the host bot's HeroItemsAPI: the hero's items by selectable item and by key; items used are recorded.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.ItemFlag;
import eu.garvibex.api.game.items.SelectableItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class HeroItemsAPI {
    public final Map<SelectableItem, Item> items = new LinkedHashMap<>();
    public final Map<Character, Item> keys = new LinkedHashMap<>();
    public final List<SelectableItem> used = new ArrayList<>();

    public Optional<Item> getItem(SelectableItem selectable, ItemFlag... flags) {
        Item item = items.get(selectable);
        if (item == null) return Optional.empty();
        for (ItemFlag f : flags)
            if (f == ItemFlag.READY && !item.isReadyToUse()) return Optional.empty();
        return Optional.of(item);
    }

    public Item getItem(Character key) {
        return keys.get(key);
    }

    public boolean useItem(SelectableItem selectable) {
        used.add(selectable);
        return items.containsKey(selectable);
    }
}
