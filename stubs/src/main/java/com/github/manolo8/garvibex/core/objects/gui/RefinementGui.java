// Stand-in for the host bot's RefinementGui: refinement window visibility and ore amounts (from OreAPI).
package com.github.manolo8.garvibex.core.objects.gui;

import eu.garvibex.api.managers.OreAPI;

public class RefinementGui {
    public final OreAPI ore;
    public boolean visible;

    public RefinementGui() {
        this(null);
    }

    public RefinementGui(OreAPI ore) {
        this.ore = ore;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getAmount(OreAPI.Ore o) {
        return ore == null ? 0 : ore.getAmount(o);
    }
}
