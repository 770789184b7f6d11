// Stand-in for the host bot's Task: a feature ticked always.
package eu.garvibex.api.extensions;

public interface Task {
    void onTickTask();
}
