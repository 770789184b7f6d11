// Stand-in for the host bot's HeroAPI: the hero's map, health, target, formation, configuration and mode.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Pet;
import eu.garvibex.api.game.entities.Ship;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.game.other.GameMap;
import eu.garvibex.api.game.other.Health;

public class HeroAPI extends Ship {
    public GameMap map = new GameMap();
    public Health health = new Health();
    public boolean attacking;
    public SelectableItem.Formation formation;
    public Configuration configuration = Configuration.FIRST;
    public String mode = "roam";
    public Pet pet;

    public GameMap getMap() {
        return map;
    }

    public Health getHealth() {
        return health;
    }

    public boolean isAttacking() {
        return attacking && target != null;
    }

    public Entity getTarget() {
        return target;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public SelectableItem.Formation getFormation() {
        return formation;
    }

    public void setAttackMode(Npc npc) {
        target = npc;
        mode = "attack";
    }

    public void setRunMode() {
        mode = "run";
    }

    public void setRoamMode() {
        mode = "roam";
    }

    public enum Configuration { FIRST, SECOND }
}
