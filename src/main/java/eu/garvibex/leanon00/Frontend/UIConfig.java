/*
 * Holds fixed panel sizes for the frontend: a 900 by 600 pixel default and a table row percentage
 * of 5.
 */
package eu.garvibex.leanon00.Frontend;

import java.awt.Dimension;

public class UIConfig {

    public static class PanelDimensions {
        public static final int width = 900;
        public static final int height = 600;
        public static final Dimension defaultDimension = new Dimension(width, height);
        public static final int tableRowPercentage = 5;
    }
}
