// Stand-in for the host bot's backpage Item: one Gson-read inventory item.
package com.github.manolo8.garvibex.backpage.entities;

public class Item {
    public int lootId;
    public String equipedConfig;
    public String itemId;
    public String equipedHangar;
    public String equipedTarget;
    public int level;
    public String loads;
    public int quantity;
    public int shieldUpgradeLevel;
    public int damageUpgradeLevel;

    public Item() {
    }

    public Item(int lootId, String equipedConfig, String itemId, String equipedHangar, String equipedTarget, int level,
                String loads, int quantity, int shieldUpgradeLevel, int damageUpgradeLevel) {
        this.lootId = lootId;
        this.equipedConfig = equipedConfig;
        this.itemId = itemId;
        this.equipedHangar = equipedHangar;
        this.equipedTarget = equipedTarget;
        this.level = level;
        this.loads = loads;
        this.quantity = quantity;
        this.shieldUpgradeLevel = shieldUpgradeLevel;
        this.damageUpgradeLevel = damageUpgradeLevel;
    }

    public int getLoot() {
        return lootId;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getItemId() {
        return itemId;
    }

    public int getDamageUpgradeLevel() {
        return damageUpgradeLevel;
    }

    public int getShieldUpgradeLevel() {
        return shieldUpgradeLevel;
    }
}
