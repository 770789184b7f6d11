// Stand-in for the host bot's Ship (new API): a ship; same object as the legacy ship.
package eu.garvibex.api.game.entities;

public class Ship extends com.github.manolo8.garvibex.core.entities.Ship {
}
