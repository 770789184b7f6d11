/*
 * Automates attacking enemy players while the bot is in its stopped state. onTickStopped rescans
 * the player collection at most every 200 ms for valid enemies whose distance to the hero is below
 * 1000. It keeps the one findAny returns from a distance-sorted stream in lastPlayer. At most
 * every 100 ms it then either makes that player the attack target or, once it already is, asks for
 * a lock. onStoppedBehavior chooses laser ammo for a current enemy or NPC target, and
 * getStoppedStatus renders the cached target plus enemy names.
 */
package eu.garvibex.leanon00.Main.Features.PvP;

import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Ship;
import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.AttackAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.HeroItemsAPI;

import java.util.Collection;
import java.util.Comparator;
import java.util.Optional;

@Feature(name = "Pvp Helper", description = "PVP.", enabledByDefault = true)
public class PvpHelper implements eu.garvibex.api.extensions.Module, Behavior {

    private final AttackAPI attackAPI;
    private final HeroAPI heroAPI;
    private final HeroItemsAPI itemsAPI;
    /**
     * Taken once from getPlayers() in the constructor; every later scan and the status text read
     * this same reference.
     */
    protected Collection<? extends Ship> allShips;
    private Ship lastPlayer;

    /**
     * Epoch millisecond after which a rescan is allowed; it starts at 0, so the first call always
     * scans.
     */
    private long lastCheck;
    /**
     * Earliest epoch millisecond for the next target or lock action; each action pushes it 100 ms
     * ahead.
     */
    private long sinceLastAttack;

    public PvpHelper(AttackAPI attackAPI, EntitiesAPI entitiesAPI, HeroAPI heroAPI, HeroItemsAPI itemsAPI) {
        this.attackAPI = attackAPI;
        this.heroAPI = heroAPI;
        this.itemsAPI = itemsAPI;
        this.allShips = entitiesAPI.getPlayers();
    }

    @Override
    public void onTickModule() {
    }

    @Override
    public void onTickBehavior() {

    }

    @Override
    public void onTickStopped() {
        if (this.lastCheck < System.currentTimeMillis()) {
            Optional<? extends Ship> player = this.allShips.stream()
                    .filter(Entity::isValid)
                    .filter(x -> x.getEntityInfo().isEnemy() && x.getLocationInfo().distanceTo(this.heroAPI) < 1000)
                    .sorted(Comparator.comparingDouble(s -> s.getLocationInfo().distanceTo(this.heroAPI)))
                    .findAny();
            // The cooldown is set after the scan, so a scan at t=1000 blocks rescans until t=1200,
            // and calls in between reuse the cached lastPlayer.
            this.lastCheck = System.currentTimeMillis() + 200;

            // With no enemy in range the cached target is cleared and this call skips the attack
            // step entirely.
            if (!player.isPresent()) {
                this.lastPlayer = null;
                return;
            }
            this.lastPlayer = player.get();
        }

        if (this.lastPlayer == null || this.sinceLastAttack >= System.currentTimeMillis()) {
            return;
        }
        this.sinceLastAttack = System.currentTimeMillis() + 100;

        // Returning right after setTarget means the lock is only tried on a later call, at least
        // 100 ms on, once the target already matches lastPlayer.
        if (!this.attackAPI.hasTarget() || this.attackAPI.getTarget() != this.lastPlayer) {
            this.attackAPI.setTarget(lastPlayer);
            return;
        }

        if (!this.attackAPI.isLocked() || this.attackAPI.getTarget() != this.lastPlayer) {
            this.attackAPI.tryLockTarget();
        }
    }

    @Override
    public void onStoppedBehavior() {
        if (this.attackAPI.hasTarget() && (this.attackAPI.getTarget().getEntityInfo().isEnemy() || this.attackAPI.getTarget() instanceof Npc)) {
            // RSB_75 takes priority whenever the hero has it and it is ready to use.
            Item rsb = this.itemsAPI.getItem(SelectableItem.Laser.RSB_75).orElse(null);
            if (rsb != null && rsb.isReadyToUse()) {
                this.itemsAPI.useItem(SelectableItem.Laser.RSB_75);
            } else if (!this.heroAPI.isAttacking() || !this.itemsAPI.getItem(SelectableItem.Laser.UCB_100).get().isSelected()) {
                this.itemsAPI.useItem(SelectableItem.Laser.UCB_100);
            }
        }
    }

    @Override
    public String getStoppedStatus() {
        // An empty collection gives a newline followed by none; a non-empty one without enemies
        // gives an empty string, and each enemy appends a line with its clan tag in brackets
        // followed by its username.
        String enemyes = "\nnone";
        if (!allShips.isEmpty()) {
            enemyes = "";
            for (Ship x : allShips) {
                if (x.getEntityInfo().isEnemy()) {
                    enemyes += "\n[" + x.getEntityInfo().getClanTag() + "]" + x.getEntityInfo().getUsername();
                }
            }
        }
        return "Lean PVP | Target " + (lastPlayer == null ? "none " : lastPlayer.getEntityInfo().getUsername()) + "\n--InRange-- " + enemyes;
    }

}
