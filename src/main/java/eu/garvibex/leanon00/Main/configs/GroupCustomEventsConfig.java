/*
 * Custom event settings: an HP threshold and five identical key slots. Each slot has an enabled
 * flag, a cooldown in seconds, an optional name, a key, and a runtime next-tick value.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;

import eu.garvibex.api.config.annotations.Percentage;

public class GroupCustomEventsConfig {

    @Option(value = "Min HP For Solace HP ability", description = "")
    @Percentage
    public double HP_TO_USE_ABILITY = 0.85;

    @Option("Key #1")
    public KeyConfig keyConfig1 = new KeyConfig();

    @Option("Key #2")
    public KeyConfig keyConfig2 = new KeyConfig();


    @Option("Key #3")
    public KeyConfig keyConfig3 = new KeyConfig();


    @Option("Key #4")
    public KeyConfig keyConfig4 = new KeyConfig();

    @Option("Key #5")
    public KeyConfig keyConfig5 = new KeyConfig();


    /**
     * The class is static, so slots can be created without an outer instance.
     */
    public static class KeyConfig {

        @Option(value = "Enabled", description = "Check to enable this key")
        public boolean ENABLED = false;

        @Option(value = "Cooldown (sec)", description = "After pressing, how long should this be ignored for")
        @Num(max = 3600)
        public int COOLDOWN = 5;

        @Option(value = "Name (optional)")
        public String NAME;

        @Option(value = "Key to press", description = "The key to press when condition matches")
        public Character KEY = null;

        /**
         * transient keeps this value out of saved config. It starts at 0.
         */
        public transient long NEXT_TICK = 0;

    }

   
}
