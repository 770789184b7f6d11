/*
 * Invites every saved player whose tags include the configured tag, at most once every 7 seconds,
 * while the group is missing or smaller than MIN_MEMBERS. The checks at the top of onTickBehavior
 * gate each round in order: enough members or no tag, then no invite right, then no player infos
 * or the pause still running.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.manager.GroupManager;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.config.types.PlayerInfo;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.managers.GroupAPI;
import eu.garvibex.leanon00.Main.configs.GroupEnforcerConfig;

@Feature(name = "GroupEnforcer", description = "Will try to send invites if group < x or group null.")
public class GroupEnforcer implements Behavior, Configurable<GroupEnforcerConfig> {

    public final GroupAPI groupAPI;
    public final GroupManager groupManager;
    public final Main main;
    private GroupEnforcerConfig config;

    long last = 0L;

    public GroupEnforcer(GroupAPI groupAPI, GroupManager groupManager, Main main) {
        this.groupAPI = groupAPI;
        this.groupManager = groupManager;
        this.main = main;
    }

    @Override
    public void onTickBehavior() {
        // && binds tighter than ||, so this reads "(in a group and size >= MIN_MEMBERS) or TAG is
        // null". With no group at all, invites go ahead.
        if(groupAPI.hasGroup() && groupAPI.getSize() >= config.MIN_MEMBERS || config.TAG == null) return;
        if(groupAPI.hasGroup() && !groupAPI.canInvite())return;
        if(main.config.getPlayerInfos().values().isEmpty() || last >= System.currentTimeMillis()) return;

        for (PlayerInfo playerInfo : main.config.getPlayerInfos().values()){
            if(playerInfo.getTags().contains(config.TAG)){
                groupManager.sendInvite(playerInfo.getUsername(),8000L);
            }
        }
        // The deadline is set even when no player matched the tag, so the next attempt always
        // waits 7000 ms.
        last = System.currentTimeMillis()+7000L;

    }

    @Override
    public void setConfig(ConfigSetting<GroupEnforcerConfig> config) {
        this.config = config.getValue();
    }
}
