// Stand-in for the host bot's EntitiesAPI: the players, npcs and battle stations in sight.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.entities.BattleStation;
import eu.garvibex.api.game.entities.Npc;
import eu.garvibex.api.game.entities.Player;
import eu.garvibex.api.game.entities.Ship;

import java.util.ArrayList;
import java.util.List;

public class EntitiesAPI {
    public final List<Player> players = new ArrayList<>();
    public final List<Npc> npcs = new ArrayList<>();
    public final List<BattleStation> battleStations = new ArrayList<>();

    public List<Player> getPlayers() {
        return players;
    }

    public List<Npc> getNpcs() {
        return npcs;
    }

    public List<BattleStation> getBattleStations() {
        return battleStations;
    }

    public List<? extends Ship> getShips() {
        return players;
    }
}
