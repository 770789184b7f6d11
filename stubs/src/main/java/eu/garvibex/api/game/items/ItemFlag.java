// Stand-in for the host bot's ItemFlag: conditions an item lookup can require.
package eu.garvibex.api.game.items;

public enum ItemFlag {
    READY, USABLE, AVAILABLE, NOT_SELECTED
}
