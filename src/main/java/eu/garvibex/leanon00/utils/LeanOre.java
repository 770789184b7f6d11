/*
 * Holds one ore's name, fuzzy name and amount behind getters, on top of the Updatable.Auto base.
 * Nothing in this class assigns those fields. The address-taking update only hands off to the base
 * class, and toString prints the inherited address.
 */
package eu.garvibex.leanon00.utils;

import com.github.manolo8.garvibex.core.itf.Updatable;

@SuppressWarnings("FieldMayBeFinal")
public class LeanOre extends Updatable.Auto {
    private String name, fuzzyName;
    private int    amount;

    public String getName() {
        return name;
    }

    public String getFuzzyName() {
        return fuzzyName;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public void update() {
        // not used
    }

    @Override
    public void update(long address) {
        super.update(address);
    }

    @Override
    public String toString() {
        return "Ore{" +
                "name='" + name + '\'' +
                ", fuzzyName='" + fuzzyName + '\'' +
                ", amount=" + amount +
                ", address=" + address +
                '}';
    }
}
