// Stand-in for the host bot's MainButton: a plain JButton.
package com.github.manolo8.garvibex.gui.components;

import javax.swing.JButton;

public class MainButton extends JButton {
    public MainButton(String text) {
        super(text);
    }
}
