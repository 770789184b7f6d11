// Stand-in for the host bot's Player: another player's ship.
package eu.garvibex.api.game.entities;

public class Player extends Ship {
    public boolean selected;

    public boolean trySelect(boolean tryAttack) {
        selected = true;
        return true;
    }
}
