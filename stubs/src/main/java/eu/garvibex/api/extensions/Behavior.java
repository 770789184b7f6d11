// Stand-in for the host bot's Behavior: a feature ticked beside the module.
package eu.garvibex.api.extensions;

public interface Behavior {
    void onTickBehavior();

    default void onStoppedBehavior() {
    }
}
