// Stand-in for the host bot's Configurable: a feature that receives its config.
package eu.garvibex.api.extensions;

import eu.garvibex.api.config.ConfigSetting;

public interface Configurable<T> {
    void setConfig(ConfigSetting<T> config);
}
