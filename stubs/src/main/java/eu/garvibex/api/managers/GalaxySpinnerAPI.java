// Stand-in for the host bot's GalaxySpinnerAPI: galaxy gate info, queued spin results, spins and places recorded.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.api.game.galaxy.GalaxyInfo;
import eu.garvibex.api.game.galaxy.SpinResult;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

public class GalaxySpinnerAPI {
    public final EventBrokerAPI broker;
    public GalaxyInfo galaxyInfo = new GalaxyInfo();
    public final Deque<SpinResult> spinResults = new ArrayDeque<>();
    public boolean placeAnswer = true;
    public Boolean updateAnswer = true;
    public final List<String> spins = new ArrayList<>();
    public final List<String> places = new ArrayList<>();

    public GalaxySpinnerAPI(EventBrokerAPI broker) {
        this.broker = broker;
    }

    public GalaxyInfo getGalaxyInfo() {
        return galaxyInfo;
    }

    public Boolean updateGalaxyInfos(int expiryTime) {
        return updateAnswer;
    }

    public Optional<SpinResult> spinGate(GalaxyGate gate, int multiplier, int amount, int minWait) {
        spins.add(gate + ":" + amount);
        Optional<SpinResult> result = Optional.ofNullable(spinResults.poll());
        result.ifPresent(r -> broker.sendEvent(new SpinGateEvent(r)));
        return result;
    }

    public boolean placeGate(GalaxyGate gate, int minWait) {
        places.add(String.valueOf(gate));
        if (placeAnswer) broker.sendEvent(new PlaceGateEvent(gate));
        return placeAnswer;
    }

    public static class SpinGateEvent {
        public final SpinResult spinResult;

        public SpinGateEvent(SpinResult spinResult) {
            this.spinResult = spinResult;
        }

        public SpinResult getSpinResult() {
            return spinResult;
        }
    }

    public static class PlaceGateEvent {
        public final GalaxyGate gate;

        public PlaceGateEvent(GalaxyGate gate) {
            this.gate = gate;
        }

        public GalaxyGate getGate() {
            return gate;
        }
    }
}
