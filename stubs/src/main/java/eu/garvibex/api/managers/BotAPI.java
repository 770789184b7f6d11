// Stand-in for the host bot's BotAPI: the current module and whether the bot runs; modules set are recorded.
package eu.garvibex.api.managers;

import eu.garvibex.api.extensions.Module;

import java.util.ArrayList;
import java.util.List;

public class BotAPI {
    public Module module = new IdleModule();
    public boolean running;
    public final List<Module> modulesSet = new ArrayList<>();

    public <M extends Module> M setModule(M m) {
        modulesSet.add(m);
        module = m;
        return m;
    }

    public Module getModule() {
        return module;
    }

    public boolean isRunning() {
        return running;
    }

    public static class IdleModule implements Module {
        @Override
        public void onTickModule() {
        }

        @Override
        public String getStatus() {
            return "Idle";
        }
    }
}
