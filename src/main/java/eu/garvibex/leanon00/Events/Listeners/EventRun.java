/*
 * Callback contract with one method for listeners held by GenericAction.
 */
package eu.garvibex.leanon00.Events.Listeners;

public interface EventRun {

    public void OnEventTriggered();

}
