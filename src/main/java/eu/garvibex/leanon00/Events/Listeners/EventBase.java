/*
 * Empty marker type that bounds the listeners ActionTrigger accepts.
 */
package eu.garvibex.leanon00.Events.Listeners;

public interface EventBase{}
