/*
 * On every tick while the hero is in a group, each member's hp percentage is compared with the
 * configured threshold. For every member below it, up to five configured keys are pressed, and
 * each key is gated by its own enabled flag and cooldown. tickKey keeps the cooldown state in the
 * key's own config object, so a press for one low member also blocks that key for other members in
 * the same tick and in later ticks.
 */
package eu.garvibex.leanon00.Main.Features;

import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.game.group.GroupMember;
import eu.garvibex.api.managers.GroupAPI;
import eu.garvibex.api.managers.WindowAPI;
import eu.garvibex.leanon00.Main.configs.GroupCustomEventsConfig;

@Feature(name = "Group Custom Events", description = "...", enabledByDefault =  false)
public class GroupCustomEvents implements Behavior, Configurable<GroupCustomEventsConfig> {

    private final GroupAPI groupAPI;

    private final WindowAPI windowAPI;

    private GroupCustomEventsConfig config;

    public GroupCustomEvents(GroupAPI groupAPI, WindowAPI windowAPI) {
        this.groupAPI = groupAPI;
        this.windowAPI = windowAPI;
    }

    @Override
    public void onTickBehavior() {
       if(groupAPI.hasGroup()){
           for (GroupMember member:groupAPI.getMembers()){
               // Strict less-than means a member exactly at HP_TO_USE_ABILITY triggers nothing.
               // All five keys are attempted for each low member.
               if(member.getMemberInfo().hpPercent() < config.HP_TO_USE_ABILITY){
                   tickKey(config.keyConfig1);
                   tickKey(config.keyConfig2);
                   tickKey(config.keyConfig3);
                   tickKey(config.keyConfig4);
                   tickKey(config.keyConfig5);

               Debug.Log("Low hp member: "+member.getUsername()+" hp: "+member.getMemberInfo().hpPercent());
               }
           }
       }
    }

    private void tickKey(GroupCustomEventsConfig.KeyConfig config){
        if(!config.ENABLED || config.KEY == null) return;
        // NEXT_TICK is an epoch-millisecond deadline, and the key is skipped until it passes.
        if(config.NEXT_TICK > System.currentTimeMillis())return;
        windowAPI.keyClick(config.KEY);
        // COOLDOWN is in seconds and multiplying by 1000L gives milliseconds in long arithmetic.
        // For example, a COOLDOWN of 3 sets the deadline 3000 ms after this press.
        config.NEXT_TICK = System.currentTimeMillis() + config.COOLDOWN * 1000L;
        Debug.Log("executed: "+config.NAME);
    }

    @Override
    public void setConfig(ConfigSetting<GroupCustomEventsConfig> config) {
        this.config = config.getValue();
    }
}
