// Stand-in for the host bot's StatsManager: legacy names over StatsAPI.
package com.github.manolo8.garvibex.core.manager;

import eu.garvibex.api.managers.StatsAPI;

public class StatsManager extends StatsAPI {
    public long runningTime() {
        return runningTime.toMillis();
    }

    public void resetValues() {
        resetStats();
    }
}
