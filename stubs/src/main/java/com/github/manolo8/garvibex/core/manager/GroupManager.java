// Stand-in for the host bot's GroupManager: records invites and leave requests over GroupAPI.
package com.github.manolo8.garvibex.core.manager;

import eu.garvibex.api.managers.GroupAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupManager extends GroupAPI {
    public final List<String> invites = Collections.synchronizedList(new ArrayList<>());
    public boolean leaveQueued;

    public void sendInvite(String username, long timeout) {
        invites.add(username + ":" + timeout);
    }

    public void tryQueueLeave() {
        leaveQueued = true;
    }
}
