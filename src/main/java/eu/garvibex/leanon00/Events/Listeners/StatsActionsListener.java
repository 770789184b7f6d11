/*
 * Callbacks that StatsTaskEvents invokes on every registered listener per broadcast.
 */
package eu.garvibex.leanon00.Events.Listeners;

public interface StatsActionsListener  {
    void ShowStats();
    void Update();
    void Reset();
}
