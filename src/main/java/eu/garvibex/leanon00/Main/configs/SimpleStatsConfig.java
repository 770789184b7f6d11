/*
 * Stats settings holding ammo options: eight boolean toggles, all on by default, which
 * getNumOfTrueItems counts.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Option;

public class SimpleStatsConfig {


    @Option("Ammo Options")
    public AmmoOptions ammoOptions = new AmmoOptions();

    public static class AmmoOptions {
        @Option("X1")
        public boolean X1 = true;
    
        @Option("X2")
        public boolean X2 = true;
    
        @Option("X3")
        public boolean X3 = true;
    
        @Option("SAB")
        public boolean SAB = true;
    
        @Option("JOB")
        public boolean JOB = true;
    
        @Option("X4")
        public boolean X4 = true;
    
        @Option("X6")
        public boolean X6 = true;
    
        @Option("ABL")
        public boolean ABL = true;

        /**
         * 8 equals the number of toggles, so with the defaults getNumOfTrueItems returns this
         * value.
         */
        public int numOfMaximSelections = 8;

        /**
         * Adds one for each true toggle, giving a result from 0 to 8. For example, turning off X4
         * and ABL gives 6.
         */
        public int getNumOfTrueItems() {
            int selectedCount = 0;
            
            if (X1) {
                selectedCount++;
            }
            if (X2) {
                selectedCount++;
            }
            if (X3) {
                selectedCount++;
            }
            if (SAB) {
                selectedCount++;
            }
            if (JOB) {
                selectedCount++;
            }
            if (X4) {
                selectedCount++;
            }
            if (X6) {
                selectedCount++;
            }
            if (ABL) {
                selectedCount++;
            }

            return selectedCount;
        }
    }
  
}
