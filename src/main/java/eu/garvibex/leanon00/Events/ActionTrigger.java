/*
 * Keeps a set of listeners of type T, which must extend EventBase; adding a listener already
 * present leaves a single entry.
 */
package eu.garvibex.leanon00.Events;

import eu.garvibex.leanon00.Events.Listeners.EventBase;

import java.util.HashSet;

public class ActionTrigger <T extends EventBase>{
    private HashSet<EventBase> listeners = new HashSet<>();

    public ActionTrigger(){}

    public void AddListener(T listener){
        listeners.add(listener);
    }

    public void RemoveListener(T listener){
        listeners.remove(listener);
    }


}
