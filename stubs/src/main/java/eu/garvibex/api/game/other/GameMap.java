// Stand-in for the host bot's GameMap: id and name of a map.
package eu.garvibex.api.game.other;

public class GameMap {
    public int id = -1;
    public String name = "";

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
