/*
 * Defines a quest task feature that holds one Quest object and exposes it through getCurrentQuest.
 * Its install, update and tick hooks have empty bodies. Quest extends Auto and carries the quest's
 * state, id, category, title, description and number of conditions through read-only getters.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.core.BotInstaller;
import com.github.manolo8.garvibex.core.itf.Updatable;
import com.github.manolo8.garvibex.core.manager.FacadeManager;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Installable;
import eu.garvibex.api.extensions.Task;

import org.jetbrains.annotations.Nullable;

@Feature(name = "LeanQuests [BETA]", description = "")
public class QuestProxy extends Updatable implements Task, Installable {
    /**
     * Created when the proxy is constructed and not replaced in this class, so each call to
     * getCurrentQuest returns the same object.
     */
    private Quest currentQuest = new Quest();
    private FacadeManager fm;
    private final BotInstaller botInstaller;

    public QuestProxy(FacadeManager fm, BotInstaller botInstaller) {
        this.fm = fm;
        this.botInstaller = botInstaller;
    }

    @Override
    public void install(PluginAPI pluginAPI) {
    }

    @Override
    public void update() {

    }

    @Nullable
    public Quest getCurrentQuest() {
        return currentQuest;
    }

    long lastUpdate = System.currentTimeMillis()+2000;

    @Override
    public void onTickTask() {
    }

    /**
     * A read-only view of one quest. Its toString puts each field, along with the inherited
     * address, on its own line.
     */
    public static class Quest extends Auto {
        private boolean active;
        private String category;
        private String description;
        private String title;
        private int conditionsCount;
        private int id;

        @Override
        public void update() {

        }

        public int getId() {
            return id;
        }

        public boolean isActive() {
            return active;
        }

        public String getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public int getConditionsCount() {
            return conditionsCount;
        }

        @Override
        public String toString() {
            return "Quest{" +
                    "\nactive=" + active +
                    ",\ncategory='" + category + '\'' +
                    ",\ndescription='" + description + '\'' +
                    ",\ntitle='" + title + '\'' +
                    ",\nconditionsCount=" + conditionsCount +
                    ",\nid=" + id +
                    ",\naddress=" + address +
                    '}';
        }
    }
}
