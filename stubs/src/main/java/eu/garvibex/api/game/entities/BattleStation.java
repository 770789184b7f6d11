// Stand-in for the host bot's BattleStation: a clan battle station or one of its parts.
package eu.garvibex.api.game.entities;

public class BattleStation extends Entity {
    public static class Hull extends BattleStation {
    }
}
