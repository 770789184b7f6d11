// Stand-in for the host bot's GateInfo: parts and state of one galaxy gate.
package eu.garvibex.api.game.galaxy;

public class GateInfo {
    public int currentParts, totalParts;
    public boolean completed, onMap;

    public int getCurrentParts() {
        return currentParts;
    }

    public int getTotalParts() {
        return totalParts;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isOnMap() {
        return onMap;
    }
}
