// Stand-in for the host bot's Module: what the bot does while running.
package eu.garvibex.api.extensions;

public interface Module {
    void onTickModule();

    default String getStatus() {
        return null;
    }

    default boolean canRefresh() {
        return true;
    }

    default void onTickStopped() {
    }

    default String getStoppedStatus() {
        return null;
    }
}
