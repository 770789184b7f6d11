/*
 * Switches the pet between passive and guard gear each tick, depending on what the pet is
 * targeting, and keeps the bot's pet config and its GUI in step. While the hero is not attacking
 * and the pet is active but not attacking, it presses 'e' if the pet has no target and then ends
 * the tick. Otherwise, a non-NPC target sets passive gear and turns pet use off. A later NPC
 * target, when guard gear is not already set, sets guard, turns pet use back on and presses 'r'.
 * Exceptions from the pet lookups are printed and do not escape the tick.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.entities.Npc;
import com.github.manolo8.garvibex.core.entities.Ship;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.entities.Pet;
import eu.garvibex.api.game.enums.PetGear;
import eu.garvibex.api.managers.PetAPI;
import eu.garvibex.leanon00.Main.configs.PetActivatorConfig;

@Feature(name = "PetActivator [BETA]", description = "")
public class PetActivator implements Behavior {
    public final Main main;
    private final PetAPI petAPI;

    private PetActivatorConfig config;
    /**
     * Set while pet use is off because of a non-NPC target, so an NPC target can turn it on again.
     */
    private boolean turnedPetOff = false;

    public PetActivator(Main main, PetAPI petAPI) {
        this.main = main;
        this.petAPI = petAPI;
    }

    @Override
    public void onTickBehavior() {

        try {
            if (!main.hero.isAttacking()){
                if  (petAPI.isActive() && !petAPI.isAttacking()){
                    Entity enemy = ((Pet) main.hero.getPet().get()).getTarget();
                    if (enemy == null){
                        Main.API.keyboardClick('e');
                    }
                    // Ends the tick here whether or not the key was pressed.
                    return;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // Continues when pet use is enabled, or when this class turned it off and may need to turn
        // it back on.
        if (!main.config.PET.ENABLED && !turnedPetOff) return;

        try {
            Entity enemy = ((Pet) main.hero.getPet().get()).getTarget();

            if (enemy == null) return;

            // A non-NPC target sets the pet to passive and turns pet use off in the bot config,
            // until an NPC target turns it on again below.
            if (!(enemy instanceof Npc)) {
                petAPI.setGear(PetGear.PASSIVE);
                main.config.PET.MODULE_ID = PetGear.PASSIVE;
                this.main.guiManager.pet.setGear(PetGear.PASSIVE);
                main.config.PET.ENABLED = false;
                turnedPetOff = true;
                return;
            }

            // Acts only when guard gear is missing, so later ticks with the same NPC target change
            // nothing.
            if (!petAPI.hasGear(PetGear.GUARD)){
                petAPI.setGear(PetGear.GUARD);
                main.config.PET.MODULE_ID = PetGear.GUARD;
                this.main.guiManager.pet.setGear(PetGear.GUARD);
                main.config.PET.ENABLED = true;
                turnedPetOff = false;
                Main.API.keyboardClick('r');
                return;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private boolean isAttackingMyPet(Ship ship) {
        // True only when the ship is attacking the hero's pet.
        if (ship.isAttacking(main.hero.pet)){
            return true;
        }
        return false;
    }

    public void setConfig(ConfigSetting<PetActivatorConfig> config) {
        this.config = config.getValue();
    }
}
