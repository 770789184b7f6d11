// Stand-in for the host bot's PlayerTag: a named player tag.
package eu.garvibex.api.config.types;

import java.util.Objects;

public class PlayerTag {
    public String name;

    public PlayerTag() {
    }

    public PlayerTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PlayerTag && Objects.equals(name, ((PlayerTag) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
