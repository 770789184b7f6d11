// Stand-in for the host bot's PetAPI: pet active/attacking state and its gear.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.enums.PetGear;

public class PetAPI {
    public boolean active, attacking;
    public PetGear gear;

    public boolean isActive() {
        return active;
    }

    public boolean isAttacking() {
        return attacking;
    }

    public void setGear(PetGear gear) {
        this.gear = gear;
    }

    public boolean hasGear(PetGear gear) {
        return this.gear == gear;
    }
}
