// Stand-in for the host bot's SafetyInfo: a safe spot on a map and when to run to it.
package eu.garvibex.api.config.types;

import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.other.Location;

import java.util.Optional;

public class SafetyInfo extends Location {
    public RunMode runMode = RunMode.ALWAYS;
    public Entity entity;

    public Optional<Entity> getEntity() {
        return Optional.ofNullable(entity);
    }

    public RunMode getRunMode() {
        return runMode;
    }

    public enum RunMode {
        ALWAYS, ENEMY_FLEE_ONLY, NEVER
    }
}
