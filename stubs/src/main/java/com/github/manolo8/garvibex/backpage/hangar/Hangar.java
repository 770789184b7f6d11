// Stand-in for the host bot's Hangar: one hangar's id and whether it is active.
package com.github.manolo8.garvibex.backpage.hangar;

public class Hangar {
    public Integer hangarId;
    public boolean active;

    public boolean isActive() {
        return active;
    }

    public Integer getHangarId() {
        return hangarId;
    }
}
