// Stand-in for the host bot's Installable: a feature told when it is installed and removed.
package eu.garvibex.api.extensions;

import eu.garvibex.api.PluginAPI;

public interface Installable {
    void install(PluginAPI api);

    default void uninstall() {
    }
}
