// Stand-in for the host bot's GalaxyInfo: uridium, energy and the state of every gate.
package eu.garvibex.api.game.galaxy;

import java.util.EnumMap;
import java.util.Map;

public class GalaxyInfo {
    public int uridium, freeEnergy, energyCost;
    public final Map<GalaxyGate, GateInfo> gates = new EnumMap<>(GalaxyGate.class);

    public GalaxyInfo() {
        for (GalaxyGate g : GalaxyGate.values()) gates.put(g, new GateInfo());
    }

    public GateInfo getGateInfo(GalaxyGate gate) {
        return gates.get(gate);
    }

    public int getUridium() {
        return uridium;
    }

    public int getFreeEnergy() {
        return freeEnergy;
    }

    public int getEnergyCost() {
        return energyCost;
    }

    @Override
    public String toString() {
        return "GalaxyInfo{uridium=" + uridium + ", freeEnergy=" + freeEnergy + ", energyCost=" + energyCost + "}";
    }
}
