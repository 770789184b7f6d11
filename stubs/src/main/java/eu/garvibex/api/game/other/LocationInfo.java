// Stand-in for the host bot's LocationInfo: an entity's current position and movement state.
package eu.garvibex.api.game.other;

public class LocationInfo implements Locatable {
    public Location current = new Location();
    public boolean loaded = true, moving;

    public Location getCurrent() {
        return current;
    }

    @Override
    public double getX() {
        return current.x;
    }

    @Override
    public double getY() {
        return current.y;
    }

    public double x() {
        return current.x;
    }

    public double y() {
        return current.y;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isMoving() {
        return moving;
    }
}
