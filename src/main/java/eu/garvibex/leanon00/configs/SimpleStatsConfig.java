/*
 * Holds statistics settings as a nested group of eight ammo-type flags, all true by default. Each
 * flag is marked with @Option, which gives the config library its label and description.
 * getNumOfTrueItems reports how many flags are currently on.
 */
package eu.garvibex.leanon00.configs;

import com.github.manolo8.garvibex.config.types.Option;

public class SimpleStatsConfig {
    public SimpleStatsConfig() {

    }

    @Option("Ammo Options")
    public AmmoOptions ammoOptions = new AmmoOptions();

    public static class AmmoOptions {
        public AmmoOptions() {

        }

        @Option(value = "X1", description = "Send the statistics of ammo")
        public boolean X1 = true;

        @Option(value = "X2", description = "Send the statistics of ammo")
        public boolean X2 = true;

        @Option(value = "X3", description = "Send the statistics of ammo")
        public boolean X3 = true;

        @Option(value = "SAB", description = "Send the statistics of ammo")
        public boolean SAB = true;

        @Option(value = "JOB", description = "Send the statistics of ammo")
        public boolean JOB = true;

        @Option(value = "X4", description = "Send the statistics of ammo")
        public boolean X4 = true;

        @Option(value = "X6", description = "Send the statistics of ammo")
        public boolean X6 = true;

        @Option(value = "ABL", description = "Send the statistics of ammo")
        public boolean ABL = true;

        /**
         * Holds 8, which equals the number of ammo flags, so getNumOfTrueItems can never return
         * more than this value.
         */
        public int numOfMaximSelections = 8;

        /**
         * Adds one for each true flag, so the result lies between 0 and 8. With the defaults it
         * returns 8, and with X2 and ABL set to false it returns 6.
         */
        public int getNumOfTrueItems() {
            int selectedCount = 0;

            if (X1)
                selectedCount++;
            if (X2)
                selectedCount++;
            if (X3)
                selectedCount++;
            if (X4)
                selectedCount++;
            if (X6)
                selectedCount++;
            if (SAB)
                selectedCount++;
            if (ABL)
                selectedCount++;
            if (JOB)
                selectedCount++;

            return selectedCount;
        }
    }
}
