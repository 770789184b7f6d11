// Stand-in for the host bot's TemporalModule: a module that replaces the current one until goBack.
package eu.garvibex.shared.modules;

import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.managers.BotAPI;

public abstract class TemporalModule implements Module {
    protected final BotAPI bot;
    protected Module back;

    public TemporalModule(BotAPI bot) {
        this.bot = bot;
        this.back = bot.getModule();
    }

    public void goBack() {
        bot.setModule(back);
    }
}
