/*
 * Keeps a set of EventRun listeners of type T; duplicates collapse to one entry, and removing an
 * absent listener changes nothing.
 */
package eu.garvibex.leanon00.Events;

import eu.garvibex.leanon00.Events.Listeners.EventRun;

import java.util.HashSet;

public class GenericAction <T extends EventRun> {
    private HashSet<EventRun> listeners = new HashSet<>();

    public GenericAction(){}

    public void AddListener(T listener){
        listeners.add(listener);
    }

    public void RemoveListener(T listener){
        listeners.remove(listener);
    }







}
