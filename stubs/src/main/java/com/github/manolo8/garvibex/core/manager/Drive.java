// Stand-in for the host bot's Drive: legacy movement names over MovementAPI.
package com.github.manolo8.garvibex.core.manager;

import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.managers.MovementAPI;

public class Drive extends MovementAPI {
    public long lastMoved;

    public void move(Locatable destination) {
        lastMoved = System.currentTimeMillis();
        moveTo(destination);
    }

    public void move(double x, double y) {
        lastMoved = System.currentTimeMillis();
        moveTo(x, y);
    }
}
