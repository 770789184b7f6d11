/*
 * Each tick, switches the hero's formation and the shared offensive ship config based on shield,
 * on whether the hero is attacking a target within 1000 units, and on the active configuration. In
 * the first configuration, drill is used while shield is between 80000 and config.drillShield, and
 * at or below 80000 the offensive config becomes runningConf and heart is used. In other
 * configurations, a second-configuration shield below 250000 sets lowSecondShield, restores
 * offensiveConfig and re-enters attack mode. Out of combat, heart and offensiveConfig are
 * restored, and a flagged fight triggers run mode once hp is under 85%.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.config.Config;
import com.github.manolo8.garvibex.core.manager.HeroManager;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.leanon00.Main.configs.SmartFormationChangerConfig;

@Feature(name = "SmartFormationChanger", description = " ", enabledByDefault = false)
public class SmartFormationChanger implements Behavior, Configurable<SmartFormationChangerConfig> {

    private final HeroAPI heroAPI;
    private final HeroItemsAPI heroItemsAPI;
    private SmartFormationChangerConfig config;
    private final HeroManager heroManager;
    private final Main main;
    private Config.ShipConfig runningConf;
    private Config.ShipConfig offensiveConfig;

    /**
     * Set when the second configuration's shield falls below 250000 mid-attack. While set, it
     * blocks the switch to runningConf, and it is cleared only after combat once hp is under 85%
     * of max.
     */
    private boolean lowSecondShield = false;

    public SmartFormationChanger(HeroAPI heroAPI, HeroItemsAPI heroItemsAPI, HeroManager heroManager, Main main) {
        this.heroAPI = heroAPI;
        this.heroItemsAPI = heroItemsAPI;
        this.heroManager = heroManager;
        this.main = main;

        // Both configs are created once and compared by reference later, so assigning these same
        // instances to main.config.GENERAL.OFFENSIVE is what lets those checks see which one is
        // active.
        offensiveConfig = new Config.ShipConfig(1, ' ');
        runningConf = new Config.ShipConfig(2, ' ');
    }

    @Override
    public void onTickBehavior() {
        // With no shield to measure, all formation logic is skipped.
        if(heroAPI.getHealth().getMaxShield() == 0)
            return;

        if(heroAPI.getTarget() != null &&
                heroAPI.isAttacking() &&
                heroAPI.getLocationInfo().getCurrent().distanceTo(heroAPI.getTarget().getLocationInfo().getCurrent()) < 1000) {
            int shield = heroAPI.getHealth().getShield();
            if(heroAPI.getConfiguration() == HeroAPI.Configuration.FIRST) {
                // config must already be set by setConfig. Example: with drillShield 300000, a
                // shield of 150000 selects drill, while 80000 falls through to the heart switch
                // below.
                if (shield < config.drillShield && shield > 80000) {
                    if(heroAPI.getFormation() != SelectableItem.Formation.DRILL)
                        heroItemsAPI.useItem(SelectableItem.Formation.DRILL);
                }
                // The reference check makes this run once per drop. After the assignment, later
                // ticks skip it, so heart is used only once.
                if(shield <= 80000 && main.config.GENERAL.OFFENSIVE != runningConf && !lowSecondShield) {
                    main.config.GENERAL.OFFENSIVE = runningConf;
                    heroItemsAPI.useItem(SelectableItem.Formation.HEART);
                }
            } else {
                // For configurations other than the first, the lower bound is 250000. That is the
                // same level at which the second configuration gives up below.
                if(heroAPI.getFormation() != SelectableItem.Formation.DRILL && shield < config.drillShield && shield > 250000) {
                    if(heroAPI.getFormation() != SelectableItem.Formation.DRILL)
                        heroItemsAPI.useItem(SelectableItem.Formation.DRILL);
                }

                if(heroAPI.getConfiguration() == HeroAPI.Configuration.SECOND && heroAPI.getHealth().getShield() < 250000) {
                    lowSecondShield = true;

                    main.config.GENERAL.OFFENSIVE = offensiveConfig;

                    try {
                        // If the target is not an Npc, the cast throws. The exception is caught
                        // and printed, so the rest of the tick still runs.
                        heroAPI.setAttackMode((Npc) heroAPI.getTarget());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            // This branch is also reached when the hero is not attacking. It acts only when there
            // is no target or the target is over 1000 away, so an idle hero with a nearby target
            // changes nothing.
            if(heroAPI.getTarget() == null || heroAPI.getLocationInfo().getCurrent().distanceTo(heroAPI.getTarget().getLocationInfo().getCurrent()) > 1000) {
                if(heroAPI.getFormation() != SelectableItem.Formation.HEART)
                    heroItemsAPI.useItem(SelectableItem.Formation.HEART);

                if(main.config.GENERAL.OFFENSIVE != offensiveConfig)
                    main.config.GENERAL.OFFENSIVE = offensiveConfig;

                // Example: with maxHp 200000 the limit is 170000, so hp 160000 switches to run
                // mode and clears the flag.
                if(lowSecondShield && heroAPI.getHealth().getHp() < heroAPI.getHealth().getMaxHp() * 0.85) {
                    heroAPI.setRunMode();
                    lowSecondShield = false;
                }
            }
        }
    }

    @Override
    public void setConfig(ConfigSetting<SmartFormationChangerConfig> config) {
        this.config = config.getValue();
    }
}
