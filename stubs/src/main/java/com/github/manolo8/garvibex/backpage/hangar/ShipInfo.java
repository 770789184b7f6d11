// Stand-in for the host bot's ShipInfo: the ship kept in a hangar.
package com.github.manolo8.garvibex.backpage.hangar;

public class ShipInfo {
    public int hangarId;
    public String ship;

    public int getHangarId() {
        return hangarId;
    }

    public String getShip() {
        return ship;
    }
}
