// Stand-in for the host bot's InventoryProxy: nothing the plug-in uses.
package com.github.manolo8.garvibex.core.objects.facades;

public class InventoryProxy {
}
