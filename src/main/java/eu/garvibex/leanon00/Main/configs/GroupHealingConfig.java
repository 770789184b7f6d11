/*
 * Group healing settings: a leader-focus flag, a choice between solace and aegis, an HP threshold
 * as a fraction (0.85), and three key bindings that are null by default.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Option;

import eu.garvibex.api.config.annotations.Percentage;

public class GroupHealingConfig {

    @Option(value = "Focus Leader", description = "Only heal if leader is low")
    public boolean focusLeader = false;

    @Option("Use solace? false -> aegis")
    public boolean useSolace = false;


    @Option(value = "Min HP For Solace HP ability", description = "")
    @Percentage
    public double HP_TO_USE_ABILITY = 0.85;

    @Option(value = "Shield ability key", description = "")
    public Character shieldKey;

    @Option(value = "Shield ability key", description = "")
    public Character hpKey;

    @Option(value = "Beacon key", description = "")
    public Character bigHpKey;

    
}
