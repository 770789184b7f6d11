// Stand-in for the host bot's SpinResult: what one galaxy gate spin yielded.
package eu.garvibex.api.game.galaxy;

import eu.garvibex.api.game.items.SelectableItem;

import java.util.EnumMap;
import java.util.Map;

public class SpinResult {
    public int xenomit, multipliers, logFiles, rockets, mines, nanoHull, vouchers;
    public final Map<SelectableItem.Laser, SpinInfo> ammo = new EnumMap<>(SelectableItem.Laser.class);
    public GalaxyGate galaxyGate;
    public SpinInfo parts = new SpinInfo();

    public int getXenomit() {
        return xenomit;
    }

    public int getMultipliers() {
        return multipliers;
    }

    public int getLogFiles() {
        return logFiles;
    }

    public int getRockets() {
        return rockets;
    }

    public int getMines() {
        return mines;
    }

    public int getNanoHull() {
        return nanoHull;
    }

    public int getVouchers() {
        return vouchers;
    }

    public Map<SelectableItem.Laser, SpinInfo> getAmmo() {
        return ammo;
    }

    public GalaxyGate getGalaxyGate() {
        return galaxyGate;
    }

    public SpinInfo getParts() {
        return parts;
    }

    public static class SpinInfo {
        public int obtained, spinsUsed;

        public SpinInfo() {
        }

        public SpinInfo(int obtained, int spinsUsed) {
            this.obtained = obtained;
            this.spinsUsed = spinsUsed;
        }

        public int getObtained() {
            return obtained;
        }

        public int getSpinsUsed() {
            return spinsUsed;
        }
    }
}
