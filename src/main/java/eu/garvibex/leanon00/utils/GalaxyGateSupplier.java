/*
 * Offers every GalaxyGate value to a dropdown in enum order and labels each through toDisplayText,
 * which other code can also call directly.
 */
package eu.garvibex.leanon00.utils;

import eu.garvibex.api.config.annotations.Dropdown;
import eu.garvibex.api.game.galaxy.GalaxyGate;

import java.util.Arrays;
import java.util.Collection;

public class GalaxyGateSupplier implements Dropdown.Options<GalaxyGate> {

    @Override
    public Collection<GalaxyGate> options() {
        return Arrays.asList(GalaxyGate.values());
    }

    @Override
    public String getText(GalaxyGate gate) {
        return toDisplayText(gate);
    }

    /**
     * ALPHA stands for the whole ABG set.
     */
    public static String toDisplayText(GalaxyGate gate) {
        // A null gate shows as "-".
        if (gate == null) return "-";
        return gate == GalaxyGate.ALPHA ? "ABG" : gate.getName();
    }
}
