/*
 * Helper settings: four key bindings, with emp and rockets both defaulting to '4', a ship config
 * used when infecting self, and a cooldown for mine placement and travel between 3 and 60,
 * defaulting to 5.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.Config;
import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;

public class GalacticStrifeHelperConfig {

    @Option("Shield Mine mine key")
    public Character INFECT_KEY = '2';


    @Option("clock key")
    public Character clock_KEY = '3';

    @Option("Emp key")
    public Character emp_KEY = '4';

    @Option("Rockets key")
    public Character rockets_KEY = '4';

    @Option(value = "Shield config",description = "uses this config when infecting self")
    public Config.ShipConfig INFECT_CONFIG = new Config.ShipConfig(2, '9');


    @Option("Mine placement/ mine travel cooldown")
    @Num(min = 3, max = 60)
    public long COOLDOWN = 5;

   
}
