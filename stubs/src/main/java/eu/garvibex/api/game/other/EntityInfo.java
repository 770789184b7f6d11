// Stand-in for the host bot's EntityInfo: an entity's name, clan and enemy flag.
package eu.garvibex.api.game.other;

public class EntityInfo {
    public String username = "";
    public String clanTag = "";
    public boolean enemy;

    public String getUsername() {
        return username;
    }

    public boolean isEnemy() {
        return enemy;
    }

    public String getClanTag() {
        return clanTag;
    }
}
