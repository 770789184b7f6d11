/*
 * Supplies the entries for an event-type dropdown. A static initializer fills one shared list with
 * an EventType for each of the two tags. options() hands that list to the dropdown, and getText
 * labels an entry by its tag's enum name.
 */
package eu.garvibex.leanon00.Main.Features.SupremeDiscordEventsSender;

import eu.garvibex.api.config.annotations.Dropdown;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventTypeSupplier implements Dropdown.Options<EventTypeSupplier.EventType> {
    /**
     * Built once per class load and returned as-is by options(), so any change a caller makes to
     * it changes the options for every dropdown.
     */
    private static final List<EventType> OPTIONS = new ArrayList<>();

    static {
        OPTIONS.add(new EventType(EventTypeSupplier.EventType.EventTag.BasicStatsNotChanged));
        OPTIONS.add(new EventType(EventType.EventTag.SawNpc));
    }

    @Override
    public Collection<EventTypeSupplier.EventType> options() {
        return OPTIONS;
    }

    @Override
    public @NotNull String getText(@Nullable EventTypeSupplier.EventType option) {
        // A null selection is shown as a dash instead of failing on the tag lookup.
        if (option == null)
            return "-";

        // Uses the enum constant name, so an entry with tag SawNpc is shown as SawNpc.
        return option.tag.name();
    }

    public static class EventType {
        public EventTag tag;

        public EventType(EventTag tag) {
            this.tag = tag;
        }

        public enum EventTag {
            BasicStatsNotChanged,
            SawNpc
        }
    }

}
