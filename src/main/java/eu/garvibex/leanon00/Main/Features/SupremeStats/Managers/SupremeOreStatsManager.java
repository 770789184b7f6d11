/*
 * Tracks four ore stat items (lasers, rockets, generators, shields), starting at zero quantity,
 * and listens for stats events from the moment it is built. trySetGuiVisible opens the refinement
 * GUI once whenever needUpdate is set. update calls updateRefinementUI only while that GUI is
 * visible and a 750 ms start delay has passed. A stats reset zeroes all four items.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Managers;

import com.github.manolo8.garvibex.core.objects.gui.RefinementGui;
import com.github.manolo8.garvibex.core.objects.swf.ObjArray;

import eu.garvibex.api.API;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;
import eu.garvibex.leanon00.utils.LeanOre;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SupremeOreStatsManager implements API.Singleton, IStatsEventsListener {

    public final String laserKey = "Lasers-ore";
    public final String rocketsKey = "Rockets-ore";
    public final String generatorsKey = "Generators-ore";
    public final String shieldsKey = "Shields-ore";

    /**
     * The constructor fills this map with the four fixed keys, in the order lasers, rockets,
     * generators, shields.
     */
    public LinkedHashMap<String, SupremeStatsItem> oreStatsMap = new LinkedHashMap<>(4);

    private final ObjArray upgradableOresArr = ObjArray.ofArrObj();
    private final List<LeanOre> upgradableOres = new ArrayList<>();

    private RefinementGui refinementGui;
    /**
     * The constructor replaces the initial 750 with an absolute epoch-millisecond deadline.
     */
    private long closeRefTime = 750;

    public boolean needUpdate;
 
    public SupremeOreStatsManager(RefinementGui refinementGui) {
        this.refinementGui = refinementGui;
        oreStatsMap.put(laserKey, new SupremeStatsItem(0, laserKey, StatsTypes.OreType));
        oreStatsMap.put(rocketsKey, new SupremeStatsItem(0, rocketsKey, StatsTypes.OreType));
        oreStatsMap.put(generatorsKey, new SupremeStatsItem(0, generatorsKey, StatsTypes.OreType));
        oreStatsMap.put(shieldsKey, new SupremeStatsItem(0, shieldsKey, StatsTypes.OreType));

        // Registering here means onStatsReset can reach this instance as soon as it exists.
        SupremeStatsEvents.addListener(this);
        // For example, an instance built at 10_000 ms makes update return false until the clock
        // passes 10_750.
        closeRefTime = System.currentTimeMillis() + 750;
    }
    
    /**
     * needUpdate is cleared after showing the GUI, so each request opens it only once.
     */
    public void trySetGuiVisible() {
        if (needUpdate) {
            refinementGui.setVisible(true);
            needUpdate = false;
        }
    }

    public boolean update() {
        // The >= comparison keeps the result false at exactly the deadline.
        if (!refinementGui.visible || closeRefTime >= System.currentTimeMillis()) return false;

        updateRefinementUI();
        return true;
    }

    public void updateRefinementUI() {
    }

    @Override
    public void onBeginUpdate() {

    }

    @Override
    public void onBackpageFinishUpdate() {

    }

    @Override
    public void onResourcesFinishUpdate() {

    }

    /**
     * Only the initial and updated quantities are zeroed. The keys and item objects remain in
     * place.
     */
    @Override
    public void onStatsReset() {
        for (SupremeStatsItem supremeStatsItem : oreStatsMap.values()) {
            supremeStatsItem.initQuantity = 0;
            supremeStatsItem.updatedQuantity = 0;
        }
    }

}
