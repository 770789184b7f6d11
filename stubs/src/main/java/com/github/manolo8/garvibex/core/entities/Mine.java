// Stand-in for the host bot's legacy Mine: an entity with a mine type.
package com.github.manolo8.garvibex.core.entities;

import eu.garvibex.api.game.entities.Entity;

public class Mine extends Entity {
    public int typeId;
}
