// Stand-in for the host bot's Item (new API): quantity and state of one hero item.
package eu.garvibex.api.game.items;

public class Item {
    public double quantity;
    public boolean readyToUse = true, selected;

    public double getQuantity() {
        return quantity;
    }

    public boolean isReadyToUse() {
        return readyToUse;
    }

    public boolean isSelected() {
        return selected;
    }
}
