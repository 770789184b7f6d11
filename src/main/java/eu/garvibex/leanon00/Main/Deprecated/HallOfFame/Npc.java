/*
 * Holds one NPC's kill and rank-point counts both from its first sighting and from the latest
 * parse; the constructor sets both pairs to the same values and Update replaces only the latest
 * pair.
 */
package eu.garvibex.leanon00.Main.Deprecated.HallOfFame;

public class Npc {
    public String name;
    public Long initKills;
    public Long updatedKills;
    public Long initRankPoints;
    public Long updatedRankPoints;

    public Npc(String name,long kills,long rankPoints){
        this.name = name;
        this.initKills = kills;
        this.initRankPoints = rankPoints;
        this.updatedKills = kills;
        this.updatedRankPoints = rankPoints;
    }
    public void Update(long kills,long rankPoints){
        this.updatedKills = kills;
        this.updatedRankPoints = rankPoints;
    }

    @Override
    public String toString() {
        return "Npc{" +
                "name='" + name + '\'' +
                ", initKills=" + initKills +
                ", updatedKills=" + updatedKills +
                ", initRankPoints=" + initRankPoints +
                ", updatedRankPoints=" + updatedRankPoints +
                '}';
    }
}
