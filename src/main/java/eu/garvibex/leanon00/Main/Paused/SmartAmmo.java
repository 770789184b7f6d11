/*
 * A task registered as a feature enabled by default. It stores the hero API from its constructor,
 * and its tick handler has an empty body, so running it does nothing.
 */
package eu.garvibex.leanon00.Main.Paused;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.backpage.hangar.Ret;

import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.HeroAPI;

@Feature(name = "Smart Ammo Supplier", description = " ", enabledByDefault = true)
public class SmartAmmo implements Task {

    private final HeroAPI hero;
    private Ret retManager;
    private Main main;

    public SmartAmmo(HeroAPI hero){
        this.hero = hero;
    }

	@Override
	public void onTickTask() {
    }
}
