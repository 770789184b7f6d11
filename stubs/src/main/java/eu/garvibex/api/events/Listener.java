// Stand-in for the host bot's Listener: marker for objects with event handlers.
package eu.garvibex.api.events;

public interface Listener {
}
