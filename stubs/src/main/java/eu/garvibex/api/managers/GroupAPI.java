// Stand-in for the host bot's GroupAPI: the group members and whether invites are possible.
package eu.garvibex.api.managers;

import eu.garvibex.api.game.group.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupAPI {
    public final List<GroupMember> members = new ArrayList<>();
    public boolean canInvite = true;

    public boolean hasGroup() {
        return !members.isEmpty();
    }

    public int getSize() {
        return members.size();
    }

    public List<GroupMember> getMembers() {
        return members;
    }

    public boolean canInvite() {
        return canInvite;
    }
}
