/*
 * Keeps a table of account counters read from the game APIs: currencies, experience, honor, level,
 * cargo, ore, galaxy energy, booster hours and the stock of each hero item. initialize() must run
 * first, since it creates every entry with its starting value and category. update() then looks
 * those entries up by fixed keys and feeds them the new readings. The four ore entries are copied
 * from the ore stats manager, whose needUpdate flag both methods set. update() throttles itself
 * through lastUpdate to one pass per second, and runs only while the hero is valid.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Managers;

import eu.garvibex.api.API;
import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.BoosterAPI;
import eu.garvibex.api.managers.GalaxySpinnerAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.api.managers.OreAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;

import java.util.LinkedHashMap;
import java.util.Optional;

public class InGameStatsManager implements API.Singleton{
    /**
     * Keys are display names, booster names with an hours suffix, or enum constant names;
     * insertion order is kept.
     */
    public LinkedHashMap<String, SupremeStatsItem> inGameStatsMap;
    private  final StatsAPI statsAPI ;
    private  final HeroAPI heroAPI;
    private  final GalaxySpinnerAPI galaxySpinnerAPI;
    private final OreAPI oreAPI;
    private final HeroItemsAPI heroItemsAPI;
    private final BoosterAPI boosterAPI;
    private final SupremeOreStatsManager supremeOreStatsManager;

    public boolean isInitialized = false;
    /**
     * Earliest epoch millisecond at which the next update() may run; it is zero before the first
     * pass, so the first check passes.
     */
    public long lastUpdate;


    public InGameStatsManager(PluginAPI pluginAPI, HeroAPI heroAPI, SupremeOreStatsManager supremeOreStatsManager)
    {
        this.statsAPI = pluginAPI.getAPI(StatsAPI.class);
        this.galaxySpinnerAPI = pluginAPI.getAPI(GalaxySpinnerAPI.class);
        this.oreAPI = pluginAPI.getAPI(OreAPI.class);
        this.heroItemsAPI = pluginAPI.getAPI(HeroItemsAPI.class);
        this.boosterAPI = pluginAPI.getAPI(BoosterAPI.class);
        this.heroAPI = heroAPI;
        this.supremeOreStatsManager = supremeOreStatsManager;
        this.inGameStatsMap =  new LinkedHashMap<String, SupremeStatsItem>(20);
    }

    public boolean canUpdate()
    {return heroAPI.isValid() && lastUpdate < System.currentTimeMillis();}

    public void update()
    {
        if(!canUpdate()) return;
        try {
            // A spinner refresh failure is only printed, and the EE reading below still uses
            // whatever galaxy info the API holds.
            galaxySpinnerAPI.updateGalaxyInfos(1000);
        } catch (Exception e) {
            System.out.println("Galaxy spinner update failed: " + e.getMessage());
        }

        // Flags the ore stats manager for a refresh before its ore entries are copied below.
        this.supremeOreStatsManager.needUpdate = true;
        // Each get() relies on initialize() having created the key; after reset() without a new
        // initialize(), these lookups return null and the call throws.
        this.inGameStatsMap.get("Uridium").InitOrUpdate(statsAPI.getTotalUridium());
        this.inGameStatsMap.get("Credits").InitOrUpdate(statsAPI.getTotalCredits());
        this.inGameStatsMap.get("Experience").InitOrUpdate(statsAPI.getTotalExperience());
        this.inGameStatsMap.get("Honor").InitOrUpdate(statsAPI.getTotalHonor());
        // Rank adds experience divided by 100,000 to honor divided by 100, e.g. 2,000,000
        // experience and 50,000 honor give 20 + 500 = 520.
        this.inGameStatsMap.get("Exp+Hon Rank").InitOrUpdate((statsAPI.getTotalExperience()/100000D)+(statsAPI.getTotalHonor()/100D));
        this.inGameStatsMap.get("Cargo").InitOrUpdate(statsAPI.getCargo());
        // Ore entries take their quantities from the matching entry of the ore stats manager
        // instead of reading the ore API here.
        this.inGameStatsMap.get("Lasers-ore").CopyQuantities(this.supremeOreStatsManager.oreStatsMap.get("Lasers-ore"));
        this.inGameStatsMap.get("Rockets-ore").CopyQuantities(this.supremeOreStatsManager.oreStatsMap.get("Rockets-ore"));
        this.inGameStatsMap.get("Generators-ore").CopyQuantities(this.supremeOreStatsManager.oreStatsMap.get("Generators-ore"));
        this.inGameStatsMap.get("Shields-ore").CopyQuantities(this.supremeOreStatsManager.oreStatsMap.get("Shields-ore"));
        this.inGameStatsMap.get("Level").InitOrUpdate(statsAPI.getLevel());
        this.inGameStatsMap.get("EE").InitOrUpdate(galaxySpinnerAPI.getGalaxyInfo().getFreeEnergy());
        // Extra palladium credited for energy gained since the start: EE rising from 10 to 14
        // gives (14 - 10) * 15 = 60, while no rise or a drop gives 0.
        double energyLeechOreDiff = this.inGameStatsMap.get("EE").updatedQuantity - this.inGameStatsMap.get("EE").initQuantity > 0 ? (this.inGameStatsMap.get("EE").updatedQuantity - this.inGameStatsMap.get("EE").initQuantity) * 15D : 0D;
        // Palladium tracks the current ore amount plus that extra, e.g. 200 held plus 60 gives
        // 260.
        this.inGameStatsMap.get("Palladium").InitOrUpdate( oreAPI.getAmount(OreAPI.Ore.PALLADIUM) + energyLeechOreDiff);
        for (BoosterAPI.Booster b : this.boosterAPI.getBoosters()) {
            // A booster first seen after initialize() gets a new entry here, created with its
            // hours at that moment.
            if(!inGameStatsMap.containsKey(getBoosterKey(b.getSmall())))
            {
                // Hours left count only while the booster amount is above zero: 7,200 seconds
                // remaining give 2.0 hours, and a zero amount gives 0.
                this.inGameStatsMap.put( getBoosterKey(b.getSmall()), new SupremeStatsItem( capBoosterValue(b.getAmount() > 0 ? getHFromSeconds(b.getRemainingTime()) : 0), getBoosterKey(b.getSmall()), StatsTypes.BoosterType));
            }
            else {
                SupremeStatsItem obj = this.inGameStatsMap.get(( getBoosterKey(b.getSmall())));
                if(obj != null) {
                    obj.InitOrUpdate(capBoosterValue(b.getAmount() > 0 ? getHFromSeconds(b.getRemainingTime()) : 0));
                }
            }
        }
        // Every constant of these item enums needs an entry from initialize(); items the hero does
        // not hold read as 0.
        for (SelectableItem.Laser type : SelectableItem.Laser.values()) {
            this.inGameStatsMap.get(type.name()).InitOrUpdate(GetQuantityOf(type));
        }
        for (SelectableItem.Rocket type : SelectableItem.Rocket.values()) {
            this.inGameStatsMap.get(type.name()).InitOrUpdate(GetQuantityOf(type));
        }
        for (SelectableItem.RocketLauncher type : SelectableItem.RocketLauncher.values()) {
            this.inGameStatsMap.get(type.name()).InitOrUpdate(GetQuantityOf(type));
        }
        for (SelectableItem.Tech type : SelectableItem.Tech.values()) {
            this.inGameStatsMap.get(type.name()).InitOrUpdate(GetQuantityOf(type));
        }
        for (SelectableItem.Special type : SelectableItem.Special.values()) {
            this.inGameStatsMap.get(type.name()).InitOrUpdate(GetQuantityOf(type));
        }
        for (SelectableItem.Cpu type : SelectableItem.Cpu.values()) {
            this.inGameStatsMap.get(type.name()).InitOrUpdate(GetQuantityOf(type));
        }
        for (SelectableItem.Mine type : SelectableItem.Mine.values()) {
            this.inGameStatsMap.get(type.name()).InitOrUpdate(GetQuantityOf(type));
        }
        // Next pass is allowed one second from now.
        this.lastUpdate = 1000 + System.currentTimeMillis();
    }
    public void reset()
    {
        // Empties the whole table but leaves isInitialized true, so initialize() has to be called
        // again before update().
        this.inGameStatsMap.clear();
    }
    public void initialize()
    {
        this.supremeOreStatsManager.needUpdate = true;
        this.inGameStatsMap.put("Uridium", new SupremeStatsItem( statsAPI.getTotalUridium(), "Uridium", StatsTypes.GeneralsType ));
        this.inGameStatsMap.put("Credits", new SupremeStatsItem( statsAPI.getTotalCredits(), "Credits", StatsTypes.GeneralsType ));
        this.inGameStatsMap.put("Experience", new SupremeStatsItem( statsAPI.getTotalExperience(), "Experience" , StatsTypes.GeneralsType));
        this.inGameStatsMap.put("Honor", new SupremeStatsItem( statsAPI.getTotalHonor(), "Honor", StatsTypes.GeneralsType));
        this.inGameStatsMap.put("Exp+Hon Rank", new SupremeStatsItem( (statsAPI.getTotalExperience()/100000D)+(statsAPI.getTotalHonor()/100D), "Exp+Hon Rank", StatsTypes.GeneralsType ));
        this.inGameStatsMap.put("Cargo", new SupremeStatsItem( statsAPI.getCargo(), "Cargo", StatsTypes.GeneralsType ));
        // The ore entries start at 0 and are filled from the ore stats manager on the first
        // update().
        this.inGameStatsMap.put("Lasers-ore", new SupremeStatsItem( 0D,"Lasers-ore", StatsTypes.GeneralsType ));
        this.inGameStatsMap.put("Rockets-ore", new SupremeStatsItem( 0D, "Rockets-ore", StatsTypes.GeneralsType ));
        this.inGameStatsMap.put("Generators-ore", new SupremeStatsItem( 0D, "Generators-ore", StatsTypes.GeneralsType ));
        this.inGameStatsMap.put("Shields-ore", new SupremeStatsItem( 0D, "Shields-ore", StatsTypes.GeneralsType ));
        this.inGameStatsMap.put("Level", new SupremeStatsItem( statsAPI.getLevel(), "Level", StatsTypes.GeneralsType ));
        try {
            galaxySpinnerAPI.updateGalaxyInfos(1000);
        } catch (Exception e) {
            System.out.println("Galaxy spinner update failed: " + e.getMessage());
        }
        // The starting EE is the baseline that update() subtracts when crediting extra palladium.
        this.inGameStatsMap.put("EE", new SupremeStatsItem( galaxySpinnerAPI.getGalaxyInfo().getFreeEnergy(), "EE", StatsTypes.GeneralsType ));
        // Unlike update(), the starting palladium has no EE-derived addition.
        this.inGameStatsMap.put("Palladium", new SupremeStatsItem( oreAPI.getAmount(OreAPI.Ore.PALLADIUM) , "Palladium", StatsTypes.GeneralsType ));
        for (BoosterAPI.Booster b : this.boosterAPI.getBoosters()) {
            // Booster entries use the same hours conversion and cap as update().
            this.inGameStatsMap.put( getBoosterKey(b.getSmall()), new SupremeStatsItem( capBoosterValue(b.getAmount() > 0 ? getHFromSeconds(b.getRemainingTime()) : 0), getBoosterKey(b.getSmall()), StatsTypes.BoosterType));
        }
        // Categories per enum: lasers as ammo, rockets and launchers as rockets, then mines, CPUs,
        // tech and specials each under their own label.
        for (SelectableItem.Laser obj : SelectableItem.Laser.values()) {
            this.inGameStatsMap.put(obj.name(), new SupremeStatsItem( GetQuantityOf(obj), obj.name(), StatsTypes.AmmoType));
        }
        for (SelectableItem.Rocket obj : SelectableItem.Rocket.values()) {
            this.inGameStatsMap.put(obj.name(), new SupremeStatsItem( GetQuantityOf(obj), obj.name(), StatsTypes.RocketsType));
        }
        for (SelectableItem.RocketLauncher obj : SelectableItem.RocketLauncher.values()) {
            this.inGameStatsMap.put(obj.name(), new SupremeStatsItem( GetQuantityOf(obj), obj.name(), StatsTypes.RocketsType));
        }
        for (SelectableItem.Mine obj : SelectableItem.Mine.values()) {
            this.inGameStatsMap.put(obj.name(), new SupremeStatsItem( GetQuantityOf(obj) , obj.name(), StatsTypes.MineType));
        }
        for (SelectableItem.Cpu obj : SelectableItem.Cpu.values()) {
            this.inGameStatsMap.put(obj.name(), new SupremeStatsItem( GetQuantityOf(obj), obj.name(), StatsTypes.CpuType));
        }
        for (SelectableItem.Tech obj : SelectableItem.Tech.values()) {
            this.inGameStatsMap.put(obj.name(), new SupremeStatsItem( GetQuantityOf(obj), obj.name(), StatsTypes.TechType));
        }
        for (SelectableItem.Special obj : SelectableItem.Special.values()) {
            this.inGameStatsMap.put(obj.name(), new SupremeStatsItem( GetQuantityOf(obj), obj.name(), StatsTypes.SpecialType));
        }
        this.isInitialized = true;
    }
    public double GetQuantityOf(SelectableItem item)
    {
        Optional<Item> optItem = heroItemsAPI.getItem(item);
        // Items the hero items API does not return count as 0 instead of failing.
        return optItem.map(value -> value.getQuantity()).orElse(0D);
    }
    public String getBoosterKey(String boosterName)
    {return boosterName + " (hours)";}

    /**
     * Values over 10,000 become 999, e.g. 12,000 hours shows as 999 while exactly 10,000 stays as
     * is.
     */
    public double capBoosterValue(double initVal)
    {return initVal > 10000 ? 999 : initVal;}

    /**
     * Seconds to hours, e.g. 5,400 seconds become 1.5.
     */
    private double getHFromSeconds(double secs)
    {return (secs) / 3600D;}
}
