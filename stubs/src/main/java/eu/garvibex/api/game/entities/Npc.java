// Stand-in for the host bot's Npc (new API): an npc ship with its npc type id.
package eu.garvibex.api.game.entities;

public class Npc extends com.github.manolo8.garvibex.core.entities.Npc {
    public int npcId;

    public int getNpcId() {
        return npcId;
    }
}
