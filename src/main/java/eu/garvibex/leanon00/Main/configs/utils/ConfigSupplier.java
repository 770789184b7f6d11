/*
 * Fills a dropdown with the profile names the ConfigManager reports, showing each name as its own
 * text. The list is asked for again on every options() call.
 */
package eu.garvibex.leanon00.Main.configs.utils;

import com.github.manolo8.garvibex.config.ConfigManager;

import eu.garvibex.api.config.annotations.Dropdown;

import java.util.Collection;

/**
 * The bot's profile names, for the fields that switch profile.
 */
public class ConfigSupplier implements Dropdown.Options<String> {
    private final ConfigManager configManager;

    public ConfigSupplier(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public Collection<String> options() {
        return configManager.getAvailableConfigs();
    }

    @Override
    public String getText(String option) {
        // A null selection, such as a field with no profile chosen, shows as "-".
        return option == null ? "-" : option;
    }
}
