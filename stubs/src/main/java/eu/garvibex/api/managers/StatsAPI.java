// Stand-in for the host bot's StatsAPI: earned and total currencies, level, cargo, ping and running time.
package eu.garvibex.api.managers;

import java.time.Duration;

public class StatsAPI {
    public double earnedUridium, earnedCredits, earnedHonor, earnedExperience;
    // A signed-in hero's totals are never 0; the start's world begins with these.
    public double uridium = 10_000, credits = 1_000_000, honor = 50_000, experience = 2_000_000;
    public int level;
    public double cargo, maxCargo;
    public int ping;
    public Duration runningTime = Duration.ZERO;

    public double getEarnedUridium() {
        return earnedUridium;
    }

    public double getEarnedCredits() {
        return earnedCredits;
    }

    public double getEarnedHonor() {
        return earnedHonor;
    }

    public double getEarnedExperience() {
        return earnedExperience;
    }

    public double getTotalUridium() {
        return uridium;
    }

    public double getTotalCredits() {
        return credits;
    }

    public double getTotalHonor() {
        return honor;
    }

    public double getTotalExperience() {
        return experience;
    }

    public int getLevel() {
        return level;
    }

    public double getCargo() {
        return cargo;
    }

    public double getMaxCargo() {
        return maxCargo;
    }

    public int getPing() {
        return ping;
    }

    public Duration getRunningTime() {
        return runningTime;
    }

    public void resetStats() {
        earnedUridium = earnedCredits = earnedHonor = earnedExperience = 0;
        runningTime = Duration.ZERO;
    }
}
