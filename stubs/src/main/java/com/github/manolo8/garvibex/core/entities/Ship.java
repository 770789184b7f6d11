// Stand-in for the host bot's legacy Ship: an entity with a target.
package com.github.manolo8.garvibex.core.entities;

import eu.garvibex.api.game.entities.Entity;

public class Ship extends Entity {
    public Entity target;

    public boolean isAttacking(Entity e) {
        return target == e && e != null;
    }
}
