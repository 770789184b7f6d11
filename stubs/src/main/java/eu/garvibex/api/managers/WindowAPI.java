// Stand-in for the host bot's WindowAPI: keys clicked are recorded.
package eu.garvibex.api.managers;

import java.util.ArrayList;
import java.util.List;

public class WindowAPI {
    public final List<Character> clicked = new ArrayList<>();

    public void keyClick(Character key) {
        clicked.add(key);
    }
}
