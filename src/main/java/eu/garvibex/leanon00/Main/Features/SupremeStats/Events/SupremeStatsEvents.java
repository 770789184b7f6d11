/*
 * Holds one shared static list of stats listeners and broadcasts each event by calling the
 * matching callback on every registered listener, in registration order and on the caller's
 * thread.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats.Events;

import java.util.ArrayList;

public class SupremeStatsEvents {
    /**
     * Duplicates are allowed, so a listener added twice is notified twice, and removeListener
     * drops only the first match.
     */
    public static ArrayList<IStatsEventsListener> listeners;

    static {
        listeners = new ArrayList<>(20);
    }


    public static void addListener(IStatsEventsListener listener)
    {listeners.add(listener);}

    public static void removeListener(IStatsEventsListener listener)
    {listeners.remove(listener);}

    public static void invokeOnBeginUpdate()
    {
        // Listeners must not add or remove themselves from inside a callback, since the for-each
        // iterator would then throw ConcurrentModificationException.
        for (IStatsEventsListener listener : listeners) {
            listener.onBeginUpdate();
        }
    }

    public static void invokeOnBackpageFinishUpdate()
    {
        for (IStatsEventsListener listener : listeners) {
            listener.onBackpageFinishUpdate();
        }
    }

    public static void invokeOnResourcesFinishUpdate()
    {
        for (IStatsEventsListener listener : listeners) {
            listener.onResourcesFinishUpdate();
        }
    }

    public static void invokeOnReset()
    {
        for (IStatsEventsListener listener : listeners) {
            listener.onStatsReset();
        }
    }
}
