// Stand-in for the host bot's Locatable: anything with a map position.
package eu.garvibex.api.game.other;

public interface Locatable {
    double getX();

    double getY();

    default double distanceTo(Locatable o) {
        return Math.hypot(getX() - o.getX(), getY() - o.getY());
    }
}
