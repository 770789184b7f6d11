// Stand-in for the host bot's FacadeManager: holds the slot bars.
package com.github.manolo8.garvibex.core.manager;

import com.github.manolo8.garvibex.core.objects.facades.SlotBarsProxy;

public class FacadeManager {
    public final SlotBarsProxy slotBars = new SlotBarsProxy();
}
