/*
 * Callbacks that a stats listener implements to hear when updates start or finish, and when stats
 * are reset.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Events;

public interface  IStatsEventsListener {
    void onBeginUpdate();

    void onBackpageFinishUpdate();

    void onResourcesFinishUpdate();

    void onStatsReset();
}
