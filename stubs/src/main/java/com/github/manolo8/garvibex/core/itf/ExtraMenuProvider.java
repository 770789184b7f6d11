// Stand-in for the host bot's ExtraMenuProvider: legacy extra menu items.
package com.github.manolo8.garvibex.core.itf;

import com.github.manolo8.garvibex.Main;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.function.Consumer;

public interface ExtraMenuProvider {
    Collection<JComponent> getExtraMenuItems(Main main);

    default JComponent create(String text, Consumer<ActionEvent> action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.accept(e));
        return item;
    }

    default JComponent createSeparator(String text) {
        return new JLabel(text);
    }
}
