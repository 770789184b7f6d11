/*
 * Receives its configuration through setConfig and stores the unwrapped value, while its per-tick
 * task hook has an empty body, so each tick does no work.
 */
package eu.garvibex.leanon00.Main.Features.SupremeDiscordEventsSender;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Task;

@Feature(name = "Discord Events Sender", description = "", enabledByDefault = false)
public class DiscordEventSender implements Task, Configurable<DiscordEventSenderConfig> {

private DiscordEventSenderConfig config;

    @Override
    public void setConfig(ConfigSetting<DiscordEventSenderConfig> config) {
        // Stores the value held by the setting at the time of the call, not the setting wrapper
        // itself.
        this.config = config.getValue();
    }


    @Override
    public void onTickTask() {

    }
}
