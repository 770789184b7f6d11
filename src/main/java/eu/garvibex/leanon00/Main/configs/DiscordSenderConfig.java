/*
 * Discord sender settings: an optional webhook string that is null by default, and a send interval
 * from 1 to 1000, defaulting to 1.
 */
package eu.garvibex.leanon00.Main.configs;

import com.github.manolo8.garvibex.config.types.Num;
import com.github.manolo8.garvibex.config.types.Option;

public class DiscordSenderConfig {

    @Option("DiscordWebhook (Optional)")
    public String configDiscordWebhook;

    @Option("Discord Send interval (Optional)")
    @Num(min = 1,max = 1000,step = 1)
    public int configSendInterval = 1;
   
}
