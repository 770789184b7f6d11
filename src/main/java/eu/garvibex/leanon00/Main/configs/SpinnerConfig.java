/*
 * Holds the settings of a galaxy-gate spinner as public fields. Their annotations tell the
 * configuration UI how to label and bound each one. The settings are an on/off switch, a gate
 * picked through GalaxyGateSupplier's dropdown, three completion thresholds, limits on extra
 * energy, spin cost and uridium, and a nested Advanced group. Users of the settings read the
 * fields directly, and the initial values here are what a new configuration starts with.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;

import eu.garvibex.api.config.annotations.Dropdown;
import eu.garvibex.api.config.annotations.Percentage;
import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.leanon00.utils.GalaxyGateSupplier;

public class SpinnerConfig {

    @Option("Enabled")
    public boolean ENABLED = false;

    @Option("Gate")
    @Dropdown(options = GalaxyGateSupplier.class)
    public GalaxyGate GATE = GalaxyGate.ALPHA;

    /**
     * Completion fractions: below the first spin 100 at once, below the second 10, below the third 5,
     * else 1.
     */
    @Option(value = "Spin x100 under completion", description = "")
    @Percentage
    public double QUICKEST_SPIN = 0.5;

    /**
     * The defaults rise 0.5, 0.75, 0.9. By the rule above, a gate 80% complete is past 0.75 but
     * under 0.9, so it spins 5 at a time.
     */
    @Option(value = "Spin x10 under completion", description = "")
    @Percentage
    public double QUICKER_SPIN = 0.75;

    @Option(value = "Spin x5 under completion", description = "")
    @Percentage
    public double QUICK_SPIN = 0.9;

    @Option(value = "Only use extra energy", description = "")
    public boolean EE_ONLY = true;

    /**
     * The UI keeps this between 0 and 100 in steps of 1, and the default sits at the top of that
     * range.
     */
    @Option(value = "Max spin cost", description = "")
    @Num(min = 0, max = 100, step = 1)
    public int MAX_SPIN_COST = 100;

    /**
     * The UI allows 0 to 9,000,000 in steps of 1000.
     */
    @Option(value = "Min uridium", description = "")
    @Num(min = 0, max = 9_000_000, step = 1000)
    public int MIN_URI = 0;

    @Option("Advanced")
    public Advanced ADVANCED = new Advanced();

    /**
     * These are nested settings shown under the "Advanced" option. Each SpinnerConfig gets its own
     * instance, created with the field.
     */
    public static class Advanced {
        @Option(value = "Spins per tick", description = "")
        @Num(min = 1, max = 100, step = 1)
        public int BURST = 1;

        @Option("Log status")
        public boolean LOG_STATUS = false;

        @Option(value = "Wait decay (ms)", description = "")
        @Num(min = 0, max = 1000, step = 10)
        public int WAIT_DECAY = 10;

        @Option(value = "Wait max (ms)", description = "")
        @Num(min = 0, max = 5000, step = 50)
        public int WAIT_MAX = 1000;

        @Option(value = "Wait add (ms)", description = "")
        @Num(min = 0, max = 1000, step = 10)
        public int WAIT_ADD = 50;
    }
}
