/*
 * Detects when the hero seems stalled and presses H to recover. validTime holds the last moment
 * the hero looked active. It is refreshed on install, on ticks where movement and health checks
 * pass, and whenever the bot is not running. Once it is older than the allowed gap while the bot
 * runs, H is pressed and the timer restarts.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.manager.HeroManager;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Installable;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.BotAPI;

@Feature(name = "Stuck Helper", description = "Press 'h' if bot gets stuck", enabledByDefault = true)
public class TempReturnWindowFix implements Task, Installable {

    private final HeroManager hero;
    private final Main main;
    private final BotAPI botAPI;

    /**
     * Timestamp in milliseconds of the last tick judged active.
     */
    private long validTime;

    public TempReturnWindowFix(HeroManager hero, Main main, BotAPI botAPI) {
        this.hero = hero;
        this.main = main;
        this.botAPI = botAPI;
    }

    @Override
    public void onTickTask() {
        // The hero counts as active while moving (or idle for a while) and hp/shield still look sane
        if (hero.locationInfo.isLoaded() && (
                hero.locationInfo.isMoving() ||
                        System.currentTimeMillis() - hero.drive.lastMoved > 20000
        )) {
            // Both an hp test and a shield test must pass. For hp, it may be full, have changed
            // within 30 seconds, or the hero may be attacking its target. For shield, it may be
            // full, empty, or have changed within 30 seconds.
            if ((hero.health.hpIncreasedIn(30000) ||
                    hero.health.hpDecreasedIn(30000) ||
                    hero.health.hpPercent() == 1 ||
                    (hero.hasTarget() && hero.isAttacking(hero.getLocalTarget()))) &&
                    (hero.health.shIncreasedIn(30000) ||
                            hero.health.shDecreasedIn(30000) ||
                            hero.health.shieldPercent() == 1 ||
                            hero.health.shieldPercent() == 0))
                validTime = System.currentTimeMillis();
        }
        checkInvalid();
    }

    private void checkInvalid() {
        // Example: on map id -1 the allowed gap becomes 15000 + 180000 = 195000 ms.
        if (main.isRunning() && System.currentTimeMillis() - validTime > 15000 + (this.main.hero.map.id == -1 ? 180000 : 0)) {
            System.out.println("[LeanPlugin] Got stuck try hiding windows!!");
            Main.API.keyboardClick('H');
            // Resetting the timer means H is pressed at most once per gap.
            this.validTime = System.currentTimeMillis();
        }
        // Keeping the timer current while stopped stops an immediate press on resume.
        if (!main.isRunning())
            validTime = System.currentTimeMillis();
    }

    @Override
    public void install(PluginAPI pluginAPI) {
        // Starts the timer so the first check has a baseline.
        this.validTime = System.currentTimeMillis();
    }

    @Override
    public void uninstall() {

    }
}
