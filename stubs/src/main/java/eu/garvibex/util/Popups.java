// Stand-in for the host bot's Popups: non-blocking popups; each one shown is recorded.
package eu.garvibex.util;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Popups {
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());

    public static Builder of(String title, JOptionPane pane) {
        return new Builder(title, pane, null, JOptionPane.PLAIN_MESSAGE);
    }

    public static Builder of(String title, String message, int messageType) {
        return new Builder(title, null, message, messageType);
    }

    public static class Builder {
        public final String title;
        public final JOptionPane pane;
        public final String message;
        public final int messageType;

        Builder(String title, JOptionPane pane, String message, int messageType) {
            this.title = title;
            this.pane = pane;
            this.message = message;
            this.messageType = messageType;
        }

        public void showAsync() {
            Object msg = pane != null ? pane.getMessage() : message;
            shown.add(msg instanceof String ? title + ": " + msg : title);
            if (GraphicsEnvironment.isHeadless()) return;
            SwingUtilities.invokeLater(() -> {
                JOptionPane p = pane != null ? pane : new JOptionPane(message, messageType);
                JDialog d = p.createDialog(title);
                d.setModal(false);
                d.setVisible(true);
            });
        }
    }
}
