/*
 * Settings stored as "petActivator": a game map that is null by default and a PvP deactivation
 * flag that is off by default.
 */
package eu.garvibex.leanon00.Main.configs;

import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.annotations.Option;
import eu.garvibex.api.game.other.GameMap;

@Configuration(value = "petActivator")
public class PetActivatorConfig {
    @Option("map")
    public GameMap banishedMap = null;


    @Option("Deativate in PvP")
    public boolean deactiveInPvp = false;
 
}
