// Stand-in for the host bot's BoosterAPI: the active boosters.
package eu.garvibex.api.managers;

import java.util.ArrayList;
import java.util.List;

public class BoosterAPI {
    public final List<Booster> boosters = new ArrayList<>();

    public List<Booster> getBoosters() {
        return boosters;
    }

    public static class Booster {
        public String small;
        public double amount, remainingTime;

        public String getSmall() {
            return small;
        }

        public double getAmount() {
            return amount;
        }

        public double getRemainingTime() {
            return remainingTime;
        }
    }
}
