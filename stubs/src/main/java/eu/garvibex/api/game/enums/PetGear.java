// Stand-in for the host bot's PetGear: the pet's gear modes.
package eu.garvibex.api.game.enums;

public enum PetGear {
    PASSIVE, GUARD, KAMIKAZE, COLLECTOR, ENEMY_LOCATOR, REPAIR
}
