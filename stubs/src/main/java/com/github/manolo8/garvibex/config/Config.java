// Stand-in for the host bot's Config: legacy bot settings, player infos and safeties.
package com.github.manolo8.garvibex.config;

import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.config.types.SafetyInfo;
import eu.garvibex.api.game.enums.PetGear;
import eu.garvibex.api.game.other.GameMap;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Config {
    public final Pet PET = new Pet();
    public final General GENERAL = new General();
    public final Map<Integer, PlayerInfo> playerInfos = new LinkedHashMap<>();
    public final Map<Integer, List<SafetyInfo>> safeties = new LinkedHashMap<>();

    public Map<Integer, PlayerInfo> getPlayerInfos() {
        return playerInfos;
    }

    public Collection<SafetyInfo> getSafeties(GameMap map) {
        return safeties.getOrDefault(map.id, Collections.emptyList());
    }

    public static class Pet {
        public boolean ENABLED;
        public PetGear MODULE_ID = PetGear.PASSIVE;
    }

    public static class General {
        public ShipConfig OFFENSIVE = new ShipConfig(1, '8');
        public Safety SAFETY = new Safety();
    }

    public static class Safety {
        public PercentRange REPAIR_HP_RANGE = new PercentRange(0.4, 0.95);
    }

    public static class PercentRange {
        public double min, max;

        public PercentRange() {
        }

        public PercentRange(double min, double max) {
            this.min = min;
            this.max = max;
        }
    }

    public static class ShipConfig {
        public int CONFIG;
        public Character FORMATION;

        public ShipConfig() {
        }

        public ShipConfig(int config, char formation) {
            this.CONFIG = config;
            this.FORMATION = formation;
        }
    }
}
