/*
 * QZ settings: a minimum member count from 2 to 8, defaulting to 3, a group tag that starts null,
 * a pause in seconds, and a bot profile.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Editor;
import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;
import com.github.manolo8.garvibex.config.types.Options;
import com.github.manolo8.garvibex.gui.tree.components.JListField;

import eu.garvibex.api.config.types.PlayerTag;
import eu.garvibex.leanon00.Main.configs.utils.ConfigSupplier;

public class QZoneExtraConfig {

    @Option(value = "Minimum members", description = "Minimum members in group to join QZ")
    @Num(min = 2, max = 8, step = 1)
    public int minMembers = 3;

    @Option(value = "QZGroupTag", description = "")
    public PlayerTag TAG = null;

    /**
     * From 0 to 360 in steps of 10 there are 37 values; the default is 90.
     */
    @Option(value = "Pause After QZ(sec)", description = "Pause after QZ to fetch all data -> use 90 if you want to work as supposed!!!!")
    @Num(min = 0, max = 360, step = 10)
    public int pause = 90;

        
    /**
     * The choices come from ConfigSupplier, and "config" is the default name.
     */
    @Option("Bot profile to set when cpu = 0")
    @Editor(JListField.class)
    @Options(ConfigSupplier.class)
    public String BOT_PROFILE = "config";

   
}
