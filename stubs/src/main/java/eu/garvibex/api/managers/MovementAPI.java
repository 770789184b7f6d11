// Stand-in for the host bot's MovementAPI: the destination and whether moving; moves and stops are recorded.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.other.Locatable;
import eu.garvibex.api.game.other.Location;

import java.util.ArrayList;
import java.util.List;

public class MovementAPI {
    public Locatable destination;
    public boolean moving;
    public boolean canMove = true;
    public final List<String> moves = new ArrayList<>();

    public void moveTo(Locatable l) {
        moveTo(l.getX(), l.getY());
    }

    public void moveTo(double x, double y) {
        destination = new Location(x, y);
        moving = true;
        moves.add(x + "," + y);
    }

    public void stop(boolean currentLocation) {
        moving = false;
        moves.add("stop");
    }

    public boolean isMoving() {
        return moving;
    }

    public boolean canMove(double x, double y) {
        return canMove;
    }

    public double getDistanceBetween(Locatable a, Locatable b) {
        return a.distanceTo(b);
    }
}
