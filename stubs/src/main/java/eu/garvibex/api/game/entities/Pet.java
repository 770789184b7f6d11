// Stand-in for the host bot's Pet: the hero's pet ship and its target.
package eu.garvibex.api.game.entities;

public class Pet extends Ship {
    public Entity getTarget() {
        return target;
    }
}
