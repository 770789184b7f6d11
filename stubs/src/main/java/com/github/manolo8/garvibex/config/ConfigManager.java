// Stand-in for the host bot's ConfigManager: the profile in use and the profiles available.
package com.github.manolo8.garvibex.config;

import java.util.ArrayList;
import java.util.List;

public class ConfigManager {
    public String configName = "config";
    public final List<String> availableConfigs = new ArrayList<>(List.of("config"));

    public String getConfigName() {
        return configName;
    }

    public List<String> getAvailableConfigs() {
        return availableConfigs;
    }
}
