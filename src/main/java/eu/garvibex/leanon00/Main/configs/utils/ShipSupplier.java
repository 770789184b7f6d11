/*
 * Keeps one static, insertion-ordered map from hangar id to ship name, shared by every instance,
 * so a dropdown built from any ShipSupplier sees the latest ships. updateOwnedShips rebuilds the
 * map from ship infos, and options() copies its keys under the same lock. getText shows the ship
 * for an id.
 */
package eu.garvibex.leanon00.Main.configs.utils;

import com.github.manolo8.garvibex.backpage.hangar.ShipInfo;

import eu.garvibex.api.config.annotations.Dropdown;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The owned ships' hangar ids, shown by ship. AutoEquip's hangar refresh keeps them.
 */
public class ShipSupplier implements Dropdown.Options<Integer> {
    private static final Map<Integer, String> ships = new LinkedHashMap<>();

    /**
     * Returns whether the owned ships changed.
     */
    public static boolean updateOwnedShips(Collection<? extends ShipInfo> shipInfos) {
        Map<Integer, String> owned = new LinkedHashMap<>();
        // A repeated hangar id keeps the later ship but stays at its first position.
        for (ShipInfo info : shipInfos) owned.put(info.getHangarId(), info.getShip());
        synchronized (ships) {
            // Map equality ignores order, so the same ships in a new order report no change and
            // keep the old order.
            if (owned.equals(ships)) return false;
            ships.clear();
            ships.putAll(owned);
            return true;
        }
    }

    @Override
    public Collection<Integer> options() {
        synchronized (ships) {
            // Returns a copy, so callers can iterate while another thread replaces the map.
            return new java.util.ArrayList<>(ships.keySet());
        }
    }

    @Override
    public String getText(Integer hangarId) {
        // An id not in the map shows as its number; for example, 7 shows "7".
        String ship = ships.get(hangarId);
        return ship == null ? String.valueOf(hangarId) : ship;
    }
}
