// Stand-in for the host bot's HeroManager: the hero (HeroAPI) with its drive and legacy ship mode.
package com.github.manolo8.garvibex.core.manager;

import com.github.manolo8.garvibex.config.Config;
import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.entities.Pet;
import eu.garvibex.api.managers.HeroAPI;

import java.util.Optional;

public class HeroManager extends HeroAPI {
    public final Drive drive;
    public Config.ShipConfig shipMode;

    public HeroManager(Drive drive) {
        this.drive = drive;
    }

    public boolean hasTarget() {
        return target != null;
    }

    public Entity getLocalTarget() {
        return target;
    }

    @Override
    public boolean isAttacking(Entity e) {
        return attacking && target == e;
    }

    public Optional<Pet> getPet() {
        return Optional.ofNullable(pet);
    }

    public void setMode(Config.ShipConfig config) {
        shipMode = config;
    }
}
