/*
 * Runs a timed action cycle each tick for the galactic strife event. Attacks are stopped at the
 * start of every tick, then four independent timers fire the infect step, the clock key, a target
 * lock plus the rockets key, and the EMP key. Their intervals are fixed multiples of COOLDOWN
 * seconds. The infect step presses its key and moves the hero to a visible type-3 mine, or else
 * steps it back and forth between two fixed offsets.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Player;
import eu.garvibex.api.managers.AttackAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.leanon00.Main.configs.GalacticStrifeHelperConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

@Feature(name = "GalacticStrife Helper [Beta]",
        description = "Help complete galactic strife",
        enabledByDefault = false)
public class GalacticStrifeHelper implements eu.garvibex.api.extensions.Module, Configurable<GalacticStrifeHelperConfig> {
    private GalacticStrifeHelperConfig config;
    public boolean moved;
    private final Main main;
    private final AttackAPI attackAPI;
    private final EntitiesAPI entitiesAPI;

    public GalacticStrifeHelper(Main main, AttackAPI attackAPI, EntitiesAPI entitiesAPI) {
        this.main = main;
        this.attackAPI = attackAPI;
        this.entitiesAPI = entitiesAPI;
    }


    public void infect() {
        // onTickModule clears moved right after each call, so on that path the drive is stopped on
        // every infect.
        if (!moved) {
            moved = true;
            main.hero.drive.stop(true);
        }

        main.hero.setMode(config.INFECT_CONFIG);
        if(!main.hero.drive.isMoving()) {
            Main.API.keyboardClick(config.INFECT_KEY);
            // Head to an infection mine if one is visible, otherwise wander between the offsets
            main.mapManager.entities.mines.stream().filter(m -> m.typeId == 3)
                    .findFirst()
                    .ifPresentOrElse(infectionMine -> main.hero.drive.move(infectionMine), travelToNextOffset());

        }

    }

    /**
     * The index advances only when the runnable runs, so the hero alternates between +30,+30 and
     * -30,-30 relative to where it stands.
     */
    private Runnable travelToNextOffset() {
        return () -> {
            var offset = places.get((curOffsetidx++)%places.size());
            main.hero.drive.move(main.hero.locationInfo.x() + offset.x, main.hero.locationInfo.y() + offset.y);
        };
    }

    public boolean canRefresh() {
        return false;
    }

    /**
     * All timers start at 0, so each action fires on the first tick.
     */
    long nextInfect = 0, nextClock = 0, nextRockets = 0, nextEmp = 0;

    public class Offset{
        public final int x;
        public final int y;

        public Offset(int x, int y){
            this.x=x;
            this.y=y;
        }
    }

    public List<Offset> places = Arrays.asList(new Offset(30,30), new Offset(-30,-30));

    public int curOffsetidx = 0;

    @Override
    public void onTickModule() {
        // The stop happens before the timed actions, so a lock set in the rockets branch lasts
        // only until the next tick starts.
        attackAPI.stopAttack();
        if(nextInfect < System.currentTimeMillis()) {
            infect();
            // COOLDOWN is in seconds. Example: a COOLDOWN of 10 gives infect every 10 s, clock
            // every 11 s, rockets every 20 s and EMP every 30 s.
            nextInfect = System.currentTimeMillis() + config.COOLDOWN * 1000L;
            moved = false;
        }

        if(nextClock < System.currentTimeMillis()){
            nextClock = System.currentTimeMillis() + config.COOLDOWN * 1100L;
            Main.API.keyboardClick(config.clock_KEY);
        }

        if(nextRockets < System.currentTimeMillis()){
            nextRockets = System.currentTimeMillis() + config.COOLDOWN * 2000L;
            // Any visible player is taken; the lock is tried only when nothing is already locked,
            // and the rockets key is pressed either way.
            Optional<? extends Player> p = entitiesAPI.getPlayers().stream().findAny();
            if(!p.isEmpty() && !attackAPI.isLocked()){
                attackAPI.setTarget(p.get());
                attackAPI.tryLockTarget();
            }
            Main.API.keyboardClick(config.rockets_KEY);
        }

        if(nextEmp < System.currentTimeMillis()){
            nextEmp = System.currentTimeMillis() + config.COOLDOWN * 3000L;
            Main.API.keyboardClick(config.emp_KEY);
        }

    }

    @Override
    public void setConfig(ConfigSetting<GalacticStrifeHelperConfig> config) {
        this.config = config.getValue();
    }
}
