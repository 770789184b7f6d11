// Stand-in for the host bot's GroupMember: one member of the hero's group, its member info a Health.
package eu.garvibex.api.game.group;

import eu.garvibex.api.game.other.Health;
import eu.garvibex.api.game.other.Location;

public class GroupMember {
    public String username;
    public boolean leader;
    public final Health memberInfo = new Health();
    public Location location = new Location();
    public int id;

    public Health getMemberInfo() {
        return memberInfo;
    }

    public String getUsername() {
        return username;
    }

    public boolean isLeader() {
        return leader;
    }

    public Location getLocation() {
        return location;
    }

    public int getId() {
        return id;
    }
}
