/*
 * Broadcasts show, update and reset calls to every registered StatsActionsListener, in the order
 * the listeners were added.
 */
package eu.garvibex.leanon00.Events;

import eu.garvibex.api.API;
import eu.garvibex.leanon00.Events.Listeners.StatsActionsListener;

import java.util.ArrayList;

public class StatsTaskEvents implements API.Singleton {

    public StatsTaskEvents(){}

    /**
     * An ArrayList, so a listener added twice is called twice per broadcast, and RemoveListener
     * drops only its first occurrence.
     */
    public ArrayList<StatsActionsListener> listeners = new ArrayList<>();

    public void AddListener(StatsActionsListener l){
        listeners.add(l);
    }

    public void RemoveListener(StatsActionsListener l){
        listeners.remove(l);
    }

    public void ShowStats() {
        for(StatsActionsListener l : listeners){
            l.ShowStats();
        }
    }

    public void Update() {
        for(StatsActionsListener l : listeners){
            l.Update();
        }
    }

    public void Reset() {
        for(StatsActionsListener l : listeners){
            l.Reset();
        }
    }
}
