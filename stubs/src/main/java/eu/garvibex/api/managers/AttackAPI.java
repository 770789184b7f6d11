// Stand-in for the host bot's AttackAPI: the hero's target and lock state.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.entities.Entity;

public class AttackAPI {
    public final HeroAPI hero;
    public boolean locked;

    public AttackAPI(HeroAPI hero) {
        this.hero = hero;
    }

    public boolean hasTarget() {
        return hero.target != null;
    }

    public Entity getTarget() {
        return hero.target;
    }

    public void setTarget(Entity e) {
        hero.target = e;
        locked = false;
    }

    public boolean isLocked() {
        return locked;
    }

    public void tryLockTarget() {
        locked = hero.target != null;
        hero.attacking = locked;
    }

    public void stopAttack() {
        hero.attacking = false;
    }
}
