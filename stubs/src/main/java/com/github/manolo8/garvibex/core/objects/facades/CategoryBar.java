// Stand-in for the host bot's CategoryBar: slot-bar items with their quantities.
package com.github.manolo8.garvibex.core.objects.facades;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CategoryBar {
    public final List<Item> items = new ArrayList<>();

    public Optional<Item> findItemById(String id) {
        return items.stream().filter(i -> i.id != null && i.id.equals(id)).findFirst();
    }

    public static class Item {
        public String id;
        public double quantity;

        public Item(String id, double quantity) {
            this.id = id;
            this.quantity = quantity;
        }
    }
}
