/*
 * Declares a singleton chart type whose constructor takes a BackpageStatsManager and stores no
 * fields.
 */
package eu.garvibex.leanon00.Frontend;

import eu.garvibex.api.API;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Managers.BackpageStatsManager;

public class UniversalChart implements API.Singleton {
    public UniversalChart(BackpageStatsManager backpageStatsManager){
    }

}
