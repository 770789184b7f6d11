// Stand-in for the host bot's SlotBarsProxy: holds the category bar.
package com.github.manolo8.garvibex.core.objects.facades;

public class SlotBarsProxy {
    public final CategoryBar categoryBar = new CategoryBar();
}
