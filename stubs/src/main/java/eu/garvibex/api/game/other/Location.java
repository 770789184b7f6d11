// Stand-in for the host bot's Location: a point on the map.
package eu.garvibex.api.game.other;

public class Location implements Locatable {
    public double x, y;

    public Location() {
    }

    public Location(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }
}
