// Stand-in for the host bot's ExtraMenus: menu items a feature adds to the bot's menu.
package eu.garvibex.api.extensions;

import eu.garvibex.api.PluginAPI;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.function.Consumer;

public interface ExtraMenus {
    Collection<JComponent> getExtraMenuItems(PluginAPI api);

    default JComponent create(String text, Consumer<ActionEvent> action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.accept(e));
        return item;
    }

    default JComponent createSeparator(String text) {
        return new JLabel(text);
    }
}
