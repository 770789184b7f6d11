/*
 * Configuration holding one event type chosen from a dropdown whose entries come from
 * EventTypeSupplier, defaulting to BasicStatsNotChanged.
 */
package eu.garvibex.leanon00.Main.Features.SupremeDiscordEventsSender;

import com.github.manolo8.garvibex.config.types.Option;

import eu.garvibex.api.config.annotations.Dropdown;

public class DiscordEventSenderConfig {

    @Option("DiscordWebhook (Optional)")
    @Dropdown(options = EventTypeSupplier.class)
    public EventTypeSupplier.EventType eventType = new EventTypeSupplier.EventType(EventTypeSupplier.EventType.EventTag.BasicStatsNotChanged);

    /**
     * Non-static inner class, so each instance needs an enclosing config object; defaults are the
     * name None, an interval of 5 and a value of 500.
     */
    public class SendEvent{
        public String name = "None";
        public int checkInterval = 5;
        public double value = 500;
    }

}
