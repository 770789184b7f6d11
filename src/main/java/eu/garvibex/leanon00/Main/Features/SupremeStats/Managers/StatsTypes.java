/*
 * Category labels that the stats managers attach to each SupremeStatsItem to group entries such as
 * generals, boosters, ammo and rockets.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Managers;

public class StatsTypes {
    public final static String OreType = "Ore";
    /**
     * The in-game manager files its ore and EE entries under this label too.
     */
    public final static String GeneralsType = "General";
    public final static String BoosterType = "Booster";
    public final static String AmmoType = "Ammo";
    public final static String RocketsType = "Rockets";
    public final static String MineType = "Mine";
    public final static String CpuType = "Cpu";
    public final static String TechType = "Tech";
    public final static String SpecialType = "Special";
}
