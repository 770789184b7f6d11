/*
 * Same three callbacks, but extending EventBase so ActionTrigger can hold it.
 */
package eu.garvibex.leanon00.Events.Listeners;

public interface StatsTaskListener extends EventBase{
    void ShowStats();
    void Update();
    void Reset();
}
