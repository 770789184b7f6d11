/*
 * Heals group members with Aegis or Solace abilities. On each tick with a group, onTickBehavior
 * walks the members and finds the visible player whose username starts with the member's name. It
 * takes the first valid ALWAYS-mode safety point on the current map, then tries either an Aegis
 * heal or Solace. TryAegisHeal works out which Aegis repairs are both needed and ready, installs a
 * HealMemberModule carrying that choice, and starts a 10-second timer. The module moves to the
 * member, selects them and uses the chosen abilities. The healConfig field is scratch state that
 * is always NONE again when TryAegisHeal returns.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.entities.Player;
import eu.garvibex.api.game.group.GroupMember;
import eu.garvibex.api.game.items.ItemFlag;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.AttackAPI;
import eu.garvibex.api.managers.BotAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.GroupAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.api.managers.MovementAPI;
import eu.garvibex.leanon00.Main.configs.GroupHealingConfig;
import eu.garvibex.shared.modules.TemporalModule;

import java.util.Optional;

@Feature(name = "Ambulance [Beta]", description = "Heal group members", enabledByDefault =  false)
public class GroupHealing implements Behavior, Configurable<GroupHealingConfig> {

    private final GroupAPI groupAPI;
    private final HeroAPI heroAPI;
    private final MovementAPI movementAPI;
    private final HeroItemsAPI heroItemsAPI;
    private final AttackAPI attackAPI;
    private final EntitiesAPI entitiesAPI;
    private final BotAPI botAPI;
    private final Main main;
    private GroupHealingConfig config;

    /**
     * Built up inside TryAegisHeal from NONE to SHIELD, HEALTH, BOTH or ALL. No code in this class
     * assigns POD to it.
     */
    private EHealConfig healConfig = EHealConfig.NONE;

    /**
     * Set when a HealMemberModule is installed and cleared in its goBack. While it is set,
     * onTickBehavior does nothing until the timer runs out.
     */
    private boolean waiting = false;

    /**
     * Holds the member last handled by onTickBehavior, either the one whose module was installed
     * or the last one processed by the loop.
     */
    private GroupMember memberToHeal;

    private GroupHealing.HealMemberModule HealMemberModule;

    public GroupHealing(GroupAPI groupAPI, HeroAPI heroAPI, MovementAPI movementAPI, HeroItemsAPI heroItemsAPI, AttackAPI attackAPI, EntitiesAPI entitiesAPI, BotAPI botAPI,Main main) {
        this.groupAPI = groupAPI;
        this.heroAPI = heroAPI;
        this.movementAPI = movementAPI;
        this.heroItemsAPI = heroItemsAPI;
        this.attackAPI = attackAPI;
        this.entitiesAPI = entitiesAPI;
        this.botAPI = botAPI;
        this.main = main;
    }

    @Override
    public void onTickBehavior() {
        if (!groupAPI.hasGroup())return;
        // Ticks are skipped only while both waiting is set and the 10000 ms timer is still
        // running. Once the timer passes, the scan runs again even if goBack has not cleared
        // waiting.
        if (waiting && System.currentTimeMillis() < timer)return;
        for (GroupMember member : groupAPI.getMembers()) {
            int hp = member.getMemberInfo().getHp();
            int shield = member.getMemberInfo().getShield();

            // get player
            Optional<Player> found = Optional.empty();
            for (Player player : entitiesAPI.getPlayers()) {
              // This is a prefix match: the visible username only has to start with the member's
              // name. The break below ends the search at the first match.
              if (!player.getEntityInfo().getUsername().startsWith(member.getUsername())) continue;
                // With focusLeader on, a first match that is not the leader yields empty, so only
                // the leader's player can be picked.
                if(config.focusLeader){
                    if(member.isLeader()){
                        found = Optional.of(player);
                    }else{
                        found = Optional.empty();
                    }
                }else {
                    found = Optional.of(player);
                }

              break;
            }

            // If no visible player matches this member, the members later in the list are still
            // checked.
            if (found.isEmpty()) {
                System.out.println("[Lean Plugin] No such player found!!");
                continue;
            }
            var targetPlayer = found.get();

            // get if there is a safety point
            Optional<SafetyInfo> safetyInfo = Optional.empty();
            // Only safeties whose entity is valid and whose run mode is ALWAYS count, and the
            // first such one is used.
            for (SafetyInfo s : main.config.getSafeties(heroAPI.getMap())) {
                if (s.getEntity().map(Entity::isValid).orElse(false) && s.getRunMode() == SafetyInfo.RunMode.ALWAYS) {
                    safetyInfo = Optional.of(s);
                    break;
                }
            }

            // When the hero's own hp percent is below the repair range minimum and a safety point
            // is more than 200 units away, the whole tick ends and no member is handled.
            if (safetyInfo.isPresent() && heroAPI.getHealth().hpPercent() < main.config.GENERAL.SAFETY.REPAIR_HP_RANGE.min && heroAPI.distanceTo(safetyInfo.get()) > 200) return;

            if (!config.useSolace) {
                // The repair pod may only be chosen when the hero is within 200 units of the
                // safety point.
                if (TryAegisHeal(member, shield, hp, targetPlayer, safetyInfo.isPresent() && heroAPI.distanceTo(safetyInfo.get()) < 200)) {
                    // One heal module at a time: the members after this one wait for its goBack.
                    memberToHeal = member;
                    return;
                }
            } else {
                // Solace installs no module and returns nothing, so the loop goes on to the next
                // member.
                TrySolaceHeal(member);
            }
            memberToHeal = member;

        }
    }

    /**
     * Epoch-millisecond deadline, set 10000 ms after a module is installed and read by
     * onTickBehavior while waiting is true.
     */
    long timer = 0;

    private boolean TryAegisHeal(GroupMember member, int shield, int hp, Player targetPlayer, boolean useBeacon) {
        // && binds tighter than ||, so shield repair is picked when the member is alive and short
        // by more than 100000 shield, or when the hero's own shield is 0. Either way the ability
        // must be ready.
        if ((member.getMemberInfo().getHp() > 0 && shield < member.getMemberInfo().getMaxShield() - 100000 || heroAPI.getHealth().getShield() == 0) && heroItemsAPI.getItem(SelectableItem.Ability.AEGIS_SHIELD_REPAIR, ItemFlag.READY).isPresent())
            healConfig = EHealConfig.SHIELD;
        // Hp repair applies when the member is alive and more than 230000 below max hp, or when
        // the hero is below 350000 hp. For example, max 500000 and hp 250000 gives 250000 <
        // 270000. A prior SHIELD pick turns this into BOTH.
        if ((member.getMemberInfo().getHp() > 0 && hp < member.getMemberInfo().getMaxHp() - 230000 || heroAPI.getHealth().getHp() < 350000) && heroItemsAPI.getItem(SelectableItem.Ability.AEGIS_HP_REPAIR, ItemFlag.READY).isPresent()) {
            if (healConfig == EHealConfig.NONE)
                healConfig = EHealConfig.HEALTH;
            else
                healConfig = EHealConfig.BOTH;
        }
        // A pod pick replaces any earlier choice with ALL, and the module then uses all three
        // abilities.
        if (useBeacon && (member.getMemberInfo().getHp() > 0 && hp < member.getMemberInfo().getMaxHp() - 230000 || heroAPI.getHealth().getHp() < 350000) && heroItemsAPI.getItem(SelectableItem.Ability.AEGIS_REPAIR_POD, ItemFlag.READY).isPresent())
            healConfig = EHealConfig.ALL;

        if (healConfig == EHealConfig.NONE) return false;

        heroAPI.setRoamMode();
        // The module keeps its own copy of the enum value, so resetting the field two lines below
        // does not change what it will use.
        botAPI.setModule(new HealMemberModule(botAPI, heroAPI, movementAPI, heroItemsAPI, healConfig, groupAPI, member));
        waiting = true;
        timer = System.currentTimeMillis() + 10000L;
        healConfig = EHealConfig.NONE;
        System.out.println(targetPlayer.getEntityInfo().getUsername());

        return true;

    }

    private void TrySolaceHeal(GroupMember member) {
        // Solace is used when the member's hp percent is below HP_TO_USE_ABILITY or the hero's is
        // below 0.5, and only while the ability is ready.
        if ((member.getMemberInfo().hpPercent() < config.HP_TO_USE_ABILITY || heroAPI.getHealth().hpPercent() < 0.5) &&
                heroItemsAPI.getItem(SelectableItem.Ability.SOLACE, ItemFlag.READY).isPresent()
        ) {
            heroItemsAPI.useItem(SelectableItem.Ability.SOLACE);
        }
    }

    @Override
    public void setConfig(ConfigSetting<GroupHealingConfig> config) {
        this.config = config.getValue();
    }

    public enum EHealConfig {
        NONE,
        SHIELD,
        HEALTH,
        POD,
        BOTH,
        ALL
    }

    /**
     * Non-static inner class, so it reads the outer entitiesAPI and clears the outer waiting flag.
     * Each instance serves one member and one healing choice.
     */
    public class HealMemberModule extends TemporalModule {
        private final HeroAPI heroAPI;
        private final MovementAPI movementAPI;
        private final HeroItemsAPI heroItemsAPI;
        private final GroupAPI groupAPI;
        private EHealConfig healConfig;
        private String statusString = "[Lean] Group Heal Module";
        private final GroupMember groupMember;

        protected HealMemberModule(BotAPI bot, HeroAPI heroAPI, MovementAPI movementAPI, HeroItemsAPI heroItemsAPI, EHealConfig healConfig, GroupAPI groupAPI, GroupMember groupMember) {
            super(bot);
            this.heroAPI = heroAPI;
            this.movementAPI = movementAPI;
            this.heroItemsAPI = heroItemsAPI;
            this.healConfig = healConfig;
            this.groupAPI = groupAPI;
            this.groupMember = groupMember;
        }

        @Override
        public void onTickModule() {
            // goBack here does not return, so the tick still moves toward the member. The NONE
            // check in the near branch then ends it.
            if (healConfig == EHealConfig.NONE){
                goBack();
            }
            movementAPI.moveTo(groupMember.getLocation());

            // Beyond 200 units the module only moves. It calls goBack past 2000 units or when no
            // visible player matches the member.
            if(heroAPI.distanceTo(groupMember.getLocation()) > 200) {
                statusString = "[Lean] Nino Nino, Moving to hurt player...";
                if(heroAPI.distanceTo(groupMember.getLocation()) > 2000) goBack();
                try {
                    // Uses the same username prefix match as onTickBehavior, but takes any match
                    // rather than the first.
                    Player targetPlayer = entitiesAPI.getPlayers().stream().filter(player -> player.getEntityInfo().getUsername().startsWith(groupMember.getUsername())).findAny().orElse(null);
                    if (targetPlayer == null)
                        goBack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Player targetPlayer = entitiesAPI.getPlayers().stream().filter(player -> player.getEntityInfo().getUsername().startsWith(groupMember.getUsername())).findAny().orElse(null);
                if (targetPlayer == null || healConfig == EHealConfig.NONE) {
                    goBack();
                    return;
                }

                statusString = "[Lean] Nino Nino, Nursing hurt player...";
                targetPlayer.trySelect(false);
                movementAPI.moveTo(groupMember.getLocation());

                // Abilities are used once in this tick and goBack follows, so each installed
                // module heals at most once.
                switch (healConfig) {
                    case SHIELD -> heroItemsAPI.useItem(SelectableItem.Ability.AEGIS_SHIELD_REPAIR);
                    case HEALTH -> heroItemsAPI.useItem(SelectableItem.Ability.AEGIS_HP_REPAIR);
                    case BOTH -> {
                        heroItemsAPI.useItem(SelectableItem.Ability.AEGIS_SHIELD_REPAIR);
                        heroItemsAPI.useItem(SelectableItem.Ability.AEGIS_HP_REPAIR);
                    }
                    case ALL -> {
                        heroItemsAPI.useItem(SelectableItem.Ability.AEGIS_SHIELD_REPAIR);
                        heroItemsAPI.useItem(SelectableItem.Ability.AEGIS_HP_REPAIR);
                        heroItemsAPI.useItem(SelectableItem.Ability.AEGIS_REPAIR_POD);
                    }
                    // NONE and POD use nothing.
                    default -> {
                    }
                }

                System.out.println(targetPlayer.getEntityInfo().getUsername() + " Repaired!!!");

                goBack();
            }
        }

        @Override
        public void goBack() {
            // Clearing waiting lets onTickBehavior scan again before the 10-second timer runs out.
            super.goBack();
            waiting = false;
        }

        @Override
        public boolean canRefresh() {
            return false;
        }

        @Override
        public String getStatus() {
            return statusString;
        }
    }
}
