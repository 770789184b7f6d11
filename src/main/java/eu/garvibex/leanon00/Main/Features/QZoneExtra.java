/*
 * Watches the bot while a module whose string form contains the Quarantine module name is active
 * and the hero is outside Quarantine maps. On the first tick after leaving a Quarantine map, it
 * stops movement and then either leaves because no zone CPU is left or pauses for the configured
 * time. On maps whose name contains "-7" with fewer group members than configured, it switches to
 * a waiter module that moves to a safety spot and invites tagged players until the group is big
 * enough. The isWaiting flag stops a second waiter from starting while one runs. Both nested
 * modules are temporary modules that hand control back through goBack.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.manager.GroupManager;
import com.github.manolo8.garvibex.modules.DisconnectModule;
import com.github.manolo8.garvibex.utils.LegacyModules;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.config.types.PlayerTag;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.ItemFlag;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.GroupAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.api.managers.MovementAPI;
import eu.garvibex.leanon00.Main.configs.QZoneExtraConfig;
import eu.garvibex.shared.modules.TemporalModule;
import eu.garvibex.shared.utils.SafetyFinder;

import java.util.Optional;

@Feature(name = "QZone Extra", description = "-", enabledByDefault = false)
public class QZoneExtra implements eu.garvibex.api.extensions.Module, Behavior, Configurable<QZoneExtraConfig> {
    private final HeroItemsAPI heroItemsAPI;
    private final GroupAPI groupAPI;
    private final GroupManager groupManager;
    private final BotAPI botAPI;
    private final LegacyModules legacyModules;
    private final HeroAPI heroAPI;
    private final MovementAPI movementAPI;
    private final Main main;
    private PlayerTag qzTag;

    public static boolean isWaiting = false;

    public QZoneExtra(HeroItemsAPI heroItemsAPI, Main main,
                      GroupAPI groupAPI,
                      GroupManager groupManager,
                      BotAPI botAPI,
                      LegacyModules legacyModules,
                      HeroAPI heroAPI,
                      MovementAPI movementAPI) {
        this.heroItemsAPI = heroItemsAPI;
        this.groupAPI = groupAPI;
        this.groupManager = groupManager;
        this.botAPI = botAPI;
        this.legacyModules = legacyModules;
        this.heroAPI = heroAPI;
        this.movementAPI = movementAPI;
        this.main = main;
    }

    long wait = 0;
    boolean wasOnQz = false;

    @Override
    public void onTickBehavior() {

        // String.valueOf turns a null module into "null", so the check then fails instead of
        // throwing.
        if (String.valueOf(botAPI.getModule()).contains("eu.garvibex.popcorn.don.QuarantineModule") && !heroAPI.getMap().getName().contains("Quarantine")) {
            // wasOnQz is set while on a Quarantine map, so this branch runs only once after
            // leaving it.
            if (wasOnQz) {
                movementAPI.stop(true);
                if (!TryToLeaveNoCpu()) {
                    // The pause is config.pause seconds; for example, 30 gives 30000 ms.
                    botAPI.setModule(new PauseModule(botAPI, config.pause * 1000L));
                }
                wasOnQz = false;
                wait = config.pause * 1000L;
                return;
            }

            if (TryToLeaveNoCpu()) {
                return;
            }

            // Only one waiter at a time: isWaiting is set here and cleared by the waiter's goBack.
            if (heroAPI.getMap().getName().contains("-7") && !isWaiting) {
                if (groupAPI.getSize() < config.minMembers){
                    botAPI.setModule(new QZoneWaiterModule(botAPI, main, groupAPI, groupManager, heroAPI, movementAPI));
                    isWaiting = true;
                }
            }
        } else if (heroAPI.getMap().getName().contains("Quarantine") && !wasOnQz){
            wasOnQz = true;
        }
    }

    private boolean TryToLeaveNoCpu() {
        // heroItemsLoaded is checked first so that an item list that has not loaded yet, with
        // every quantity at zero, is not taken to mean there are no CPUs.
        if (heroItemsLoaded() && GetQuantityOf(SelectableItem.Cpu.QUARANTINE_ZONE_CPU) <= 0) {
            movementAPI.stop(true);
            botAPI.setModule(new PauseModule(botAPI, 20 * 1000L));
            wait = System.currentTimeMillis() + 70 * 1000L;
            // Queues leaving the group and switches to the configured bot profile before the
            // disconnect module takes over, with a status that names the reason.
            main.guiManager.group.tryQueueLeave();
            main.setConfig(config.BOT_PROFILE);
            this.botAPI.setModule(new DisconnectModule(70000L, "Cpu = 0 || Leaving group"));
            return true;
        }
        return false;
    }

    private boolean heroItemsLoaded() {
        // Returns false only when all four laser ammo quantities are 0 and the CPU item is absent;
        // any one of them present counts as loaded.
        if (GetQuantityOf(SelectableItem.Laser.MCB_25) == 0 &&
                GetQuantityOf(SelectableItem.Laser.MCB_50) == 0 &&
                GetQuantityOf(SelectableItem.Laser.LCB_10) == 0 &&
                GetQuantityOf(SelectableItem.Laser.UCB_100) == 0 &&
                heroItemsAPI.getItem(SelectableItem.Cpu.QUARANTINE_ZONE_CPU).isEmpty())
            return false;

        return true;
    }

    /**
     * Time after which the waiter may send its next round of invites.
     */
    long last = 0;
    private long GetQuantityOf(SelectableItem item) {
        Optional<Item> optItem = heroItemsAPI.getItem(item);
        // A missing item prints a message and counts as quantity 0.
        if (!optItem.isPresent()) {
            System.out.println("Lean stats error: " + item + " has no value!");
            return 0;
        }
        return (long) optItem.get().getQuantity();
    }

    private QZoneExtraConfig config;
    @Override
    public void setConfig(ConfigSetting<QZoneExtraConfig> config) {
        this.config = config.getValue();
    }

    @Override
    public void onTickModule() {

    }

    /**
     * Holds the bot near a safety spot and invites tagged players until the group reaches
     * config.minMembers, then returns control.
     */
    public class QZoneWaiterModule extends TemporalModule {
        private final GroupAPI group;
        private final GroupManager groupManager;
        private final HeroAPI hero;
        private final MovementAPI movement;
        private SafetyFinder.Escaping escape = SafetyFinder.Escaping.REPAIR;
        private Main main;

        protected QZoneWaiterModule(BotAPI bot, Main main,
                                    GroupAPI groupAPI,
                                    GroupManager groupManager,
                                    HeroAPI hero,
                                    MovementAPI movement) {
            super(bot);
            this.group = groupAPI;
            this.groupManager = groupManager;
            this.hero = hero;
            this.movement = movement;
            this.main = main;
        }

        @Override
        public void onTickModule() {
            if (groupAPI.getSize() < config.minMembers) {
                // Chooses the first safety on the current map whose entity is valid and whose run
                // mode is ALWAYS; with none, it does nothing this tick.
                SafetyInfo safetyInfo = main.config.getSafeties(hero.getMap()).stream()
                        .filter(s -> s.getEntity().map(Entity::isValid).orElse(false))
                        .filter(s -> s.getRunMode() == SafetyInfo.RunMode.ALWAYS)
                        .findFirst().orElse(null);

                if (safetyInfo == null) {
                    return;
                }

                // More than 200 units away from the safety means the hero runs there first, and no
                // invites are sent on that tick.
                if (movement.getDistanceBetween(hero.getLocationInfo().getCurrent(), safetyInfo) > 200) {
                    hero.setRunMode();
                    movement.moveTo(safetyInfo);
                    status = "[Safety finder] Inviting all players with [QZGroup] tag!";
                    return;
                }

                status = "[Waiting] " + groupAPI.getSize() + "/" + config.minMembers + " Inviting all players with [QZGroup] tag!";

                // Sends at most one round of invites every 10 s, and each invite gets a 20_000 ms
                // argument.
                if (last < System.currentTimeMillis()) {
                    for (PlayerInfo playerInfo : main.config.getPlayerInfos().values()) {
                        for (PlayerTag tag : playerInfo.getTags().get()) {
                            // A substring match, so a tag named "QZGroup2" also matches a
                            // configured "QZGroup".
                            if (tag.getName().contains(config.TAG.getName())) {
                                groupManager.sendInvite(playerInfo.getUsername(), 20_000L);
                            }
                        }
                    }

                    last = System.currentTimeMillis() + 10_000L;
                }
            } else {
                // With enough members it returns control; goBack also clears isWaiting so that a
                // later waiter can start.
                goBack();
            }
        }

        @Override
        public void goBack() {
            super.goBack();
            isWaiting = false;
        }

        String status = "QZ Helper";

        @Override
        public String getStatus() {
            return status;
        }
    }

    /**
     * Holds the bot until a deadline set at construction to now plus the given wait; for example,
     * 20 * 1000 gives 20 s. The status shows the milliseconds left.
     */
    public class PauseModule extends TemporalModule {

        long wait = 0;

        protected PauseModule(BotAPI bot, long wait) {
            super(bot);
            this.wait = wait+System.currentTimeMillis();
        }

        @Override
        public void onTickModule() {
            if (wait > System.currentTimeMillis()) {
                status = "Waiting for all players... " + (wait - System.currentTimeMillis());
            } else {
                goBack();
            }
        }

        String status = "Waiting...";

        @Override
        public String getStatus() {
            return status;
        }
    }
}
