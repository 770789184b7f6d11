/*
 * Extends the backpage Item with two extra string fields that Gson fills from the JSON keys "SUS"
 * and "SUM". They are exposed as ships and summary. The constructor passes the first ten arguments
 * to Item in order and keeps the last two.
 */
package eu.garvibex.leanon00.utils.backpage;

import com.github.manolo8.garvibex.backpage.entities.Item;
import com.google.gson.annotations.SerializedName;

    @SuppressWarnings({"FieldCanBeLocal", "unused", "FieldMayBeFinal"})
    public class UpdatedItem extends Item {

        // Gson maps the JSON key "SUS" to this field and "SUM" to summary.
        @SerializedName("SUS")
        private String ships;
        @SerializedName("SUM")
        private String summary;

        public UpdatedItem(int lootId, String equipedConfi, String itemId, String equipedHangar, String equipedTarget, int level, String loads, int quantity, int shieldUpgradeLevel, int damageUpgradeLevel, String ships, String summary) {
            // The argument order must match Item's constructor exactly, because several adjacent
            // parameters share the same type.
            super(lootId, equipedConfi, itemId, equipedHangar, equipedTarget, level, loads, quantity, shieldUpgradeLevel, damageUpgradeLevel);
            this.ships = ships;
            this.summary = summary;
        }

        public String getShips() {
            return ships;
        }

        public String getSummary() {
            return summary;
        }
    }
