// Stand-in for the host bot's PlayerInfo: a known player's name and tags.
package eu.garvibex.api.config.types;

public class PlayerInfo {
    public String username;
    public final PlayerTags tags = new PlayerTags();

    public String getUsername() {
        return username;
    }

    public PlayerTags getTags() {
        return tags;
    }
}
