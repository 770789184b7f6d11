// Stand-in for the host bot's PlayerTags: the tags of one player.
package eu.garvibex.api.config.types;

import java.util.LinkedHashSet;
import java.util.Set;

public class PlayerTags {
    public final Set<PlayerTag> tags = new LinkedHashSet<>();

    public boolean contains(PlayerTag tag) {
        return tags.contains(tag);
    }

    public Set<PlayerTag> get() {
        return tags;
    }
}
