// Stand-in for the host bot's LegacyAPI: legacy key clicks recorded through WindowAPI.
package com.github.manolo8.garvibex.core.api;

import eu.garvibex.api.managers.WindowAPI;

public class LegacyAPI extends WindowAPI {
    public void keyboardClick(char key) {
        keyClick(key);
    }

    public void keyboardClick(Character key) {
        keyClick(key);
    }
}
