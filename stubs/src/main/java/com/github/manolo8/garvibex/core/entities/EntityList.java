// Stand-in for the host bot's EntityList: the mines on the map.
package com.github.manolo8.garvibex.core.entities;

import java.util.ArrayList;
import java.util.List;

public class EntityList {
    public final List<Mine> mines = new ArrayList<>();
}
