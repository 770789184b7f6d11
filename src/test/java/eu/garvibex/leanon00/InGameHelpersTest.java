/*
 * Exercises the in-game helper features one per test on the test host. host() loads the plug-in,
 * enables one feature and starts the bot. Each test then sets hero, group, entity and item state,
 * ticks, and asserts on the shared clicked-key list, the items used, invites, the bot's module or
 * the pet gear. member() adds a group member with a matching Player entity, and ship() places an
 * entity on the x axis. heal() runs one heal pick followed by a tick of the heal module alone.
 * Some private timers are moved into the past by reflection rather than waited out.
 */
package eu.garvibex.leanon00;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.config.Config;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.config.types.PlayerTag;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.game.entities.Entity;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Pet;
import eu.garvibex.api.game.entities.Player;
import eu.garvibex.api.game.enums.PetGear;
import eu.garvibex.api.game.group.GroupMember;
import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.game.items.SelectableItem.Ability;
import eu.garvibex.api.game.items.SelectableItem.Formation;
import eu.garvibex.api.game.items.SelectableItem.Laser;
import eu.garvibex.api.game.other.Location;
import eu.garvibex.api.managers.AttackAPI;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.api.managers.PetAPI;
import eu.garvibex.leanon00.Main.Features.Debug;
import eu.garvibex.leanon00.Main.Features.GroupCustomEvents;
import eu.garvibex.leanon00.Main.Features.GroupEnforcer;
import eu.garvibex.leanon00.Main.Features.GroupHealing;
import eu.garvibex.leanon00.Main.Features.PetActivator;
import eu.garvibex.leanon00.Main.Features.PvP.PvpHelper;
import eu.garvibex.leanon00.Main.Features.SmartFormationChanger;
import eu.garvibex.leanon00.Main.Features.TempReturnWindowFix;
import eu.garvibex.leanon00.Main.configs.GroupCustomEventsConfig;
import eu.garvibex.leanon00.Main.configs.GroupEnforcerConfig;
import eu.garvibex.leanon00.Main.configs.GroupHealingConfig;
import eu.garvibex.leanon00.Main.configs.SmartFormationChangerConfig;

import org.junit.jupiter.api.Test;

import java.lang.reflect.Field;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InGameHelpersTest {
    /**
     * The list is reached through a static field, so it is shared by every host; host() clears it
     * so each test starts from an empty record.
     */
    private static final List<Character> CLICKED = Main.API.clicked;

    /** Loads the plug-in, enables the feature and starts the bot. */
    private static HostFixture host(Class<?> feature) throws Exception {
        HostFixture host = new HostFixture();
        host.main.load();
        host.enable(feature);
        host.main.bot.running = true;
        // Cleared after load and enable, so keys pressed while starting up are not counted.
        CLICKED.clear();
        return host;
    }

    /**
     * Members have 500,000 max hp and shield, so hp 100_000 counts as 0.2; each also gets a Player
     * at the same x in the entities list, named with an _x suffix.
     */
    private static GroupMember member(HostFixture host, String name, double x, int hp, int shield) {
        GroupMember m = new GroupMember();
        m.username = name;
        m.location = new Location(x, 0);
        m.memberInfo.maxHp = m.memberInfo.maxShield = 500_000;
        m.memberInfo.hp = hp;
        m.memberInfo.shield = shield;
        host.main.guiManager.group.members.add(m);
        host.main.getAPI(EntitiesAPI.class).players.add(ship(new Player(), name + "_x", x, false));
        return m;
    }

    /**
     * Sets only name, enemy flag and position (x, 0); everything else keeps its default.
     */
    private static <S extends Entity> S ship(S ship, String name, double x, boolean enemy) {
        ship.entityInfo.username = name;
        ship.entityInfo.enemy = enemy;
        ship.locationInfo.current = new Location(x, 0);
        return ship;
    }

    /**
     * With the 0.5 threshold, ann (0.2) and cid (0.4) are low and ben (0.8) is not.
     */
    @Test
    void groupCustomEventsClicksEachEnabledKeyPerLowMemberOncePerCooldown() throws Exception {
        try (HostFixture host = host(GroupCustomEvents.class)) {
            GroupCustomEventsConfig config = new GroupCustomEventsConfig();
            config.HP_TO_USE_ABILITY = 0.5;
            config.keyConfig1.ENABLED = config.keyConfig2.ENABLED = config.keyConfig3.ENABLED = true;
            config.keyConfig1.KEY = '1';
            config.keyConfig1.COOLDOWN = 30;
            config.keyConfig1.NAME = "first";
            config.keyConfig2.KEY = '2';
            config.keyConfig2.COOLDOWN = 0;
            config.keyConfig4.KEY = '4'; // not enabled; slot 3 is enabled without a key
            host.feature(GroupCustomEvents.class).setConfig(new ConfigSetting<>(config));

            host.tick(1);
            assertEquals(List.of(), CLICKED); // no group
            member(host, "ann", 0, 100_000, 0);
            member(host, "ben", 0, 400_000, 0);
            member(host, "cid", 0, 200_000, 0);
            host.tick(1);
            // Key 1 fires once although two members are low; key 2 has no cooldown and fires once
            // per low member.
            assertEquals(List.of('1', '2', '2'), CLICKED);
            host.tick(1);
            // On the second tick key 1 is still within its 30 s cooldown, and key 2 fires again
            // for both low members.
            assertEquals(List.of('1', '2', '2', '2', '2'), CLICKED);
            DefaultListModel<?> log = (DefaultListModel<?>) ((JList<?>) Debug.listScroller.getViewport().getView()).getModel();
            // cid's 200,000 of 500,000 is logged as 0.4.
            assertEquals("Low hp member: cid hp: 0.4", log.lastElement());
            assertTrue(log.contains("executed: first"));
        }
    }

    /**
     * Adds three known players under the next free integer keys: ann and cid tagged mates, ben
     * tagged other; MIN_MEMBERS is 3.
     */
    private static GroupEnforcerConfig enforce(HostFixture host, String tag) {
        GroupEnforcerConfig config = new GroupEnforcerConfig();
        config.MIN_MEMBERS = 3;
        config.TAG = tag == null ? null : new PlayerTag(tag);
        host.feature(GroupEnforcer.class).setConfig(new ConfigSetting<>(config));
        for (String name : List.of("ann:mates", "ben:other", "cid:mates")) {
            PlayerInfo info = new PlayerInfo();
            info.username = name.split(":")[0];
            info.tags.tags.add(new PlayerTag(name.split(":")[1]));
            host.main.config.playerInfos.put(host.main.config.playerInfos.size(), info);
        }
        return config;
    }

    @Test
    void groupEnforcerInvitesTaggedPlayersWhenGroupIsMissingOrSmall() throws Exception {
        try (HostFixture host = host(GroupEnforcer.class)) {
            List<String> invites = host.main.guiManager.group.invites;
            GroupEnforcerConfig config = enforce(host, null);
            host.tick(1);
            assertEquals(List.of(), invites); // no tag
            config.TAG = new PlayerTag("mates");
            // Three members meet MIN_MEMBERS 3, so nothing is sent.
            for (int i = 0; i < 3; i++) member(host, "m" + i, 0, 1, 1);
            host.tick(1);
            assertEquals(List.of(), invites); // group big enough
            // Two members are too few, but canInvite is off.
            host.main.guiManager.group.members.remove(0);
            host.main.guiManager.group.canInvite = false;
            host.tick(1);
            assertEquals(List.of(), invites); // may not invite
            host.main.guiManager.group.members.clear();
            // ben carries the other tag and is never invited.
            host.tick(2);
            assertEquals(List.of("ann:8000", "cid:8000"), invites); // no group: the hero invites, once per 7 s
        }
        // A fresh host with one member: the group is below 3 and canInvite keeps its default, so
        // the tagged players are invited on the first tick.
        try (HostFixture host = host(GroupEnforcer.class)) {
            enforce(host, "mates");
            member(host, "m", 0, 1, 1);
            host.tick(1);
            assertEquals(List.of("ann:8000", "cid:8000"), host.main.guiManager.group.invites);
        }
    }

    /** One behavior tick picks the heal, then the module ticks alone; returns the items used. */
    private static List<SelectableItem> heal(HostFixture host) {
        HeroItemsAPI items = host.main.getAPI(HeroItemsAPI.class);
        items.used.clear();
        // The first tick lets the feature pick a member; after disabling it, the second tick runs
        // only the heal module it set.
        host.enable(GroupHealing.class);
        host.tick(1);
        host.definition(GroupHealing.class).setEnabled(false);
        host.tick(1);
        // A copy is returned because used is cleared on the next call.
        return List.copyOf(items.used);
    }

    /**
     * Ann starts at 20% hp with full shield and ben is full; the hero is full and every Ability is
     * in the items map.
     */
    @Test
    void ambulanceHealsTheMemberWithTheReadyAbilitiesItNeeds() throws Exception {
        try (HostFixture host = host(GroupHealing.class)) {
            GroupHealingConfig config = new GroupHealingConfig();
            host.feature(GroupHealing.class).setConfig(new ConfigSetting<>(config));
            HeroAPI hero = host.main.hero;
            hero.health.hp = hero.health.maxHp = 1_000_000;
            hero.health.shield = hero.health.maxShield = 500_000;
            HeroItemsAPI items = host.main.getAPI(HeroItemsAPI.class);
            for (Ability a : Ability.values()) items.items.put(a, new Item());
            // The module running before any heal, compared against after each round.
            Module idle = host.main.bot.module;
            GroupMember ann = member(host, "ann", 100, 100_000, 500_000);
            GroupMember ben = member(host, "ben", 150, 500_000, 500_000);

            assertEquals(List.of(Ability.AEGIS_HP_REPAIR), heal(host));
            // Ann was added first, so her Player is index 0.
            Player annShip = host.main.getAPI(EntitiesAPI.class).players.get(0);
            assertTrue(annShip.selected);
            assertTrue(host.main.hero.drive.moves.contains("100.0,0.0"));
            // The heal module was set and then given back: modulesSet lists it first, yet the
            // running module is idle again.
            assertEquals(2, host.main.bot.modulesSet.size());
            assertTrue(host.main.bot.modulesSet.get(0) instanceof GroupHealing.HealMemberModule);
            assertSame(idle, host.main.bot.module);

            ann.memberInfo.shield = 300_000;
            // Shield is at 60% and the HP repair is not ready, so only the shield repair is used.
            items.items.get(Ability.AEGIS_HP_REPAIR).readyToUse = false;
            assertEquals(List.of(Ability.AEGIS_SHIELD_REPAIR), heal(host));
            items.items.get(Ability.AEGIS_HP_REPAIR).readyToUse = true;
            assertEquals(List.of(Ability.AEGIS_SHIELD_REPAIR, Ability.AEGIS_HP_REPAIR), heal(host));
            SafetyInfo safety = new SafetyInfo();
            safety.entity = new Entity();
            host.main.config.safeties.put(-1, List.of(safety));
            // A safety entry with an entity, stored under key -1, adds the repair pod to the two
            // repairs.
            assertEquals(List.of(Ability.AEGIS_SHIELD_REPAIR, Ability.AEGIS_HP_REPAIR, Ability.AEGIS_REPAIR_POD), heal(host));
            host.main.config.safeties.clear();

            ann.memberInfo.hp = ann.memberInfo.shield = 500_000;
            assertEquals(List.of(), heal(host)); // nobody hurt
            hero.health.shield = 0; // the hero's own deficit: both members qualify, one heal module at a time
            // modulesSet is emptied so that the size check below counts only this round.
            host.main.bot.modulesSet.clear();
            assertEquals(List.of(Ability.AEGIS_SHIELD_REPAIR), heal(host));
            assertEquals(2, host.main.bot.modulesSet.size());
            assertSame(idle, host.main.bot.module);
            hero.health.shield = 500_000;

            ann.memberInfo.hp = 100_000;
            ann.location = new Location(5000, 0);
            annShip.locationInfo.current = ann.location;
            assertEquals(List.of(), heal(host)); // too far: gives up
            // It still drove toward her position at 5000 before giving up.
            assertTrue(host.main.hero.drive.moves.contains("5000.0,0.0"));
            assertSame(idle, host.main.bot.module);

            ann.location = annShip.locationInfo.current = new Location(100, 0);
            config.focusLeader = true;
            assertEquals(List.of(), heal(host)); // ann is not the leader
            ben.leader = true;
            ben.memberInfo.hp = 100_000;
            assertEquals(List.of(Ability.AEGIS_HP_REPAIR), heal(host)); // the leader after her
            ben.leader = false;
            ben.memberInfo.hp = 500_000;
            ann.leader = true;
            // With ann as leader, she is healed again.
            assertEquals(List.of(Ability.AEGIS_HP_REPAIR), heal(host));
            config.focusLeader = false;

            host.enable(GroupHealing.class);
            host.tick(1);
            // Her ship disappears between the pick and the heal module's own tick.
            host.main.getAPI(EntitiesAPI.class).players.remove(annShip);
            host.definition(GroupHealing.class).setEnabled(false);
            host.tick(1);
            assertSame(idle, host.main.bot.module); // in reach but no longer visible: gives up
            assertEquals(List.of(), host.main.errors);
            host.main.getAPI(EntitiesAPI.class).players.add(annShip);
            host.enable(GroupHealing.class);
            host.tick(1);
            host.main.bot.setModule(idle); // the heal module is replaced, so its goBack never runs
            // timer is private, so reflection is used to set it.
            Field timer = GroupHealing.class.getDeclaredField("timer");
            timer.setAccessible(true);
            timer.set(host.feature(GroupHealing.class), 0L); // its 10 s are over
            assertEquals(List.of(Ability.AEGIS_HP_REPAIR), heal(host));

            host.main.getAPI(EntitiesAPI.class).players.remove(annShip);
            ann.memberInfo.hp = 500_000;
            ben.memberInfo.hp = 100_000;
            assertEquals(List.of(Ability.AEGIS_HP_REPAIR), heal(host)); // ann not visible: ben still healed

            // With useSolace on and nobody hurt, nothing is used.
            config.useSolace = true;
            host.main.getAPI(EntitiesAPI.class).players.add(annShip);
            ben.memberInfo.hp = 500_000;
            assertEquals(List.of(), heal(host));
            hero.health.hp = 400_000;
            assertEquals(List.of(Ability.SOLACE, Ability.SOLACE), heal(host)); // hero under half
            hero.health.hp = 1_000_000;
            // ben at 400,000 of 500,000 gets a single SOLACE while the hero is full.
            ben.memberInfo.hp = 400_000;
            assertEquals(List.of(Ability.SOLACE), heal(host));
            items.items.get(Ability.SOLACE).readyToUse = false;
            // A SOLACE that is not ready is skipped and no other ability takes its place.
            assertEquals(List.of(), heal(host));
            assertSame(idle, host.main.bot.module);
        }
    }

    @Test
    void petActivatorWakesThePetAndPicksGearByTarget() throws Exception {
        try (HostFixture host = host(PetActivator.class)) {
            PetAPI pet = host.main.getAPI(PetAPI.class);
            Config.Pet config = host.main.config.PET;
            Pet ship = new Pet();
            host.main.hero.pet = ship;
            pet.active = true;
            host.tick(1);
            // The first tick, with the pet active and no target, presses 'e' once.
            assertEquals(List.of('e'), CLICKED);
            ship.target = new Player();
            config.ENABLED = true;
            host.tick(1);
            assertEquals(List.of('e'), CLICKED); // idle pet with a target: nothing
            assertEquals(null, pet.gear);

            pet.attacking = true;
            host.tick(1);
            // An attacking pet aimed at a Player gets PASSIVE gear, written both to the API and to
            // config, and pet use is turned off in config.
            assertEquals(PetGear.PASSIVE, pet.gear);
            assertSame(pet, host.main.guiManager.pet);
            assertEquals(PetGear.PASSIVE, config.MODULE_ID);
            assertFalse(config.ENABLED);
            // An Npc target switches to GUARD, turns pet use back on and presses 'r'.
            ship.target = new Npc();
            host.tick(1); // the pet use it turned off comes back on
            assertEquals(PetGear.GUARD, pet.gear);
            assertEquals(PetGear.GUARD, config.MODULE_ID);
            assertTrue(config.ENABLED);
            assertEquals(List.of('e', 'r'), CLICKED);
            config.ENABLED = false;
            ship.target = new Player();
            host.tick(1);
            assertEquals(PetGear.GUARD, pet.gear); // pet use the user turned off is left alone
        }
    }

    @Test
    void pvpHelperTargetsLocksAndShootsTheNearestEnemyWhileStopped() throws Exception {
        try (HostFixture host = host(PvpHelper.class)) {
            PvpHelper pvp = host.feature(PvpHelper.class);
            // The module is set while the bot is stopped, so the stopped-state behavior is what
            // gets tested.
            host.main.bot.setModule(pvp);
            host.main.bot.running = false;
            List<Player> players = host.main.getAPI(EntitiesAPI.class).players;
            Player cid = ship(new Player(), "cid", 300, true);
            Player gone = ship(new Player(), "gone", 50, true);
            gone.valid = false;
            // Five players: friend at 100 who is no enemy, far at 1500, ben at 600, cid at 300,
            // and gone at 50 but invalid.
            players.addAll(List.of(ship(new Player(), "friend", 100, false), ship(new Player(), "far", 1500, true),
                    ship(new Player(), "ben", 600, true), cid, gone));
            // Index 2 is ben.
            players.get(2).entityInfo.clanTag = "AB";
            HeroItemsAPI items = host.main.getAPI(HeroItemsAPI.class);
            items.items.put(Laser.RSB_75, new Item());
            items.items.put(Laser.UCB_100, new Item());
            AttackAPI attack = host.main.getAPI(AttackAPI.class);

            host.tick(1);
            // cid is the nearest valid enemy; gone is nearer but invalid, and friend is not an
            // enemy.
            assertSame(cid, attack.getTarget());
            assertFalse(attack.isLocked());
            // The first tick sets the target and uses RSB_75 but does not lock yet.
            assertEquals(List.of(Laser.RSB_75), items.used);
            // The next tick, at least 150 ms later, finds the target locked.
            Thread.sleep(150);
            host.tick(1);
            assertTrue(attack.isLocked());
            assertTrue(pvp.getStoppedStatus().startsWith("Lean PVP | Target cid\n"));
            // The status lists each enemy in list order, the invalid one included and the friend
            // left out, with its clan tag in brackets.
            assertTrue(pvp.getStoppedStatus().endsWith("\n[]far\n[AB]ben\n[]cid\n[]gone"));

            items.used.clear();
            players.clear();
            Thread.sleep(250);
            // With RSB_75 not ready, UCB_100 is the laser left to use.
            items.items.get(Laser.RSB_75).readyToUse = false;
            items.items.get(Laser.UCB_100).selected = true;
            host.tick(1);
            assertEquals(List.of(), items.used); // attacking with UCB already selected
            items.items.get(Laser.UCB_100).selected = false;
            host.tick(1);
            assertEquals(List.of(Laser.UCB_100), items.used);
            attack.setTarget(new Npc());
            host.tick(1);
            // An Npc target also gets UCB_100.
            assertEquals(List.of(Laser.UCB_100, Laser.UCB_100), items.used);
            items.items.remove(Laser.RSB_75);
            host.tick(1);
            assertEquals(List.of(Laser.UCB_100, Laser.UCB_100, Laser.UCB_100), items.used); // no RSB held
            attack.setTarget(new Player());
            host.tick(1);
            assertEquals(3, items.used.size()); // not an enemy
            assertTrue(pvp.getStoppedStatus().startsWith("Lean PVP | Target none"));
        }
    }

    @Test
    void smartFormationChangerSwitchesByShieldInCombatAndRestoresOutOfIt() throws Exception {
        try (HostFixture host = host(SmartFormationChanger.class)) {
            host.feature(SmartFormationChanger.class).setConfig(new ConfigSetting<>(new SmartFormationChangerConfig()));
            HeroAPI hero = host.main.hero;
            List<SelectableItem> used = host.main.getAPI(HeroItemsAPI.class).used;
            hero.health.hp = hero.health.maxHp = hero.health.maxShield = 1_000_000;
            // The hero, at full hp with 1,000,000 max shield, attacks an Npc at x 500 under the
            // default config.
            Npc npc = ship(new Npc(), "npc", 500, false);
            hero.target = npc;
            hero.attacking = true;

            hero.health.shield = 500_000;
            host.tick(1);
            // Shield at 50% picks DRILL.
            assertEquals(List.of(Formation.DRILL), used);
            hero.formation = Formation.DRILL;
            // With DRILL on and shield at 8%, two ticks switch to HEART and set offensive config
            // 2.
            hero.health.shield = 80_000;
            host.tick(2);
            assertEquals(List.of(Formation.DRILL, Formation.HEART), used);
            assertEquals(2, host.main.config.GENERAL.OFFENSIVE.CONFIG);

            // On the second configuration with shield back at 20%, offensive config returns to 1
            // and the mode goes from roam to attack.
            hero.configuration = HeroAPI.Configuration.SECOND;
            hero.health.shield = 200_000;
            hero.mode = "roam";
            host.tick(1);
            assertEquals(1, host.main.config.GENERAL.OFFENSIVE.CONFIG);
            assertEquals("attack", hero.mode);

            used.clear();
            // The Npc moves to 1500 and hp drops to 90%.
            npc.locationInfo.current = new Location(1500, 0);
            hero.health.hp = 900_000;
            host.tick(1);
            // hero.formation still reads DRILL, so HEART is used again.
            assertEquals(List.of(Formation.HEART), used);
            assertEquals("attack", hero.mode); // hp still above 85%
            hero.target = null;
            // With no target and hp at 80%, the mode turns to run.
            hero.health.hp = 800_000;
            host.tick(1);
            assertEquals("run", hero.mode);
            hero.mode = "roam";
            host.tick(1);
            assertEquals("roam", hero.mode); // once per low shield
        }
    }

    @Test
    void stuckHelperClicksHOnceAfterEachInactiveWindowWhileRunning() throws Exception {
        try (HostFixture host = host(TempReturnWindowFix.class)) {
            TempReturnWindowFix fix = host.feature(TempReturnWindowFix.class);
            // validTime is private; setting it some milliseconds into the past has the same effect
            // here as waiting that long.
            Field validTime = TempReturnWindowFix.class.getDeclaredField("validTime");
            validTime.setAccessible(true);
            HeroAPI hero = host.main.hero;
            hero.map.id = 4;

            validTime.set(fix, System.currentTimeMillis() - 14_000);
            host.tick(1);
            // 14 s back is not enough on map 4, while 16 s back below leads to one H within two
            // ticks.
            assertEquals(List.of(), CLICKED);
            validTime.set(fix, System.currentTimeMillis() - 16_000);
            host.tick(2);
            assertEquals(List.of('H'), CLICKED);

            // On map -1, 16 s back is not enough but 196 s is, so its limit lies between them.
            hero.map.id = -1;
            validTime.set(fix, System.currentTimeMillis() - 16_000);
            host.tick(1);
            assertEquals(List.of('H'), CLICKED);
            validTime.set(fix, System.currentTimeMillis() - 196_000);
            host.tick(1);
            assertEquals(List.of('H', 'H'), CLICKED);

            // hp is 1000 of 1000 and shield stays 0 of 1000.
            hero.health.hp = hero.health.maxHp = hero.health.maxShield = 1000; // hp full, shield empty
            validTime.set(fix, System.currentTimeMillis() - 200_000);
            host.tick(1);
            assertEquals(2, CLICKED.size()); // still for over 20 s and looks alive
            hero.locationInfo.loaded = false;
            validTime.set(fix, System.currentTimeMillis() - 200_000);
            host.tick(1);
            // With the location not loaded, H is pressed even though hp is full.
            assertEquals(3, CLICKED.size());
            hero.locationInfo.loaded = true;
            host.main.hero.drive.lastMoved = System.currentTimeMillis();
            validTime.set(fix, System.currentTimeMillis() - 200_000);
            host.tick(1);
            assertEquals(4, CLICKED.size()); // stopped moving just now
            hero.locationInfo.moving = true;
            hero.health.hp = 500;
            hero.health.hpDown = true;
            hero.health.hpChangedAt = System.currentTimeMillis();
            validTime.set(fix, System.currentTimeMillis() - 200_000);
            host.tick(1);
            assertEquals(4, CLICKED.size()); // moving and hp changing

            // With the bot stopped nothing is pressed, even with the location not loaded.
            host.main.bot.running = false;
            hero.locationInfo.loaded = false;
            validTime.set(fix, System.currentTimeMillis() - 200_000);
            host.tick(1);
            assertEquals(4, CLICKED.size());
        }
    }
}
