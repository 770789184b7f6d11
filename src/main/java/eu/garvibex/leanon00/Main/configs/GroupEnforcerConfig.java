/*
 * Settings stored under "group.enforcer": a minimum group size from 2 to 10, defaulting to 2, and
 * a player tag that is null until chosen.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Option;

import eu.garvibex.api.config.annotations.Configuration;
import eu.garvibex.api.config.types.PlayerTag;

@Configuration("group.enforcer")
public class GroupEnforcerConfig {
    @Option(value = "Minim members in group", description = "")
    @eu.garvibex.api.config.annotations.Number(min = 2, max = 10, step = 1)
    public int MIN_MEMBERS = 2;
    @Option(value = "Tag", description = "")
    public PlayerTag TAG = null;

   
}
