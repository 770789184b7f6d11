// Stand-in for the host bot's MapManager: holds the map's entity list.
package com.github.manolo8.garvibex.core.manager;

import com.github.manolo8.garvibex.core.entities.EntityList;

public class MapManager {
    public final EntityList entities = new EntityList();
}
