// Stand-in for the host bot's legacy Popups: records and shows a modal option pane.
package com.github.manolo8.garvibex.gui.utils;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Popups {
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<>());

    public static void showMessageSync(String title, JOptionPane pane) {
        Object message = pane.getMessage();
        shown.add(message instanceof String ? title + ": " + message : title);
        JDialog dialog = pane.createDialog(title);
        dialog.setModal(true);
        dialog.setVisible(true);
    }
}
