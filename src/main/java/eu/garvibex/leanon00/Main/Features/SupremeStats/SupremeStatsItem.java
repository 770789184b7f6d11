/*
 * Tracks one statistic as a starting quantity and a latest quantity, derives the session gain and
 * a per-hour rate from them, and records a time series for charting. Callers feed values through
 * InitOrUpdate or the setters, then call setPerH with the running time in milliseconds, which
 * recomputes perH and appends one chart point. The three constructors cover a plain stat, a keyed
 * column stat and a backpage or equipment loot stat identified by lootId. Display names are
 * derived from keyName by taking its last underscore-separated part.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats;

import eu.garvibex.leanon00.utils.NumberStringOperations;
import eu.garvibex.leanon00.utils.NumberToBeautyStringConverter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SupremeStatsItem {

    /**
     * Both series start with a single 0 point, and setPerH appends to both together, so they stay
     * the same length with (0, 0) as the first point.
     */
    public List<Double> xData = new ArrayList<Double>(50) {{add(0d);}};
    public List<Double> yData = new ArrayList<Double>(50) {{add(0d);}};

    public boolean isFavorite = false;
    public double initQuantity = 0;
    public double updatedQuantity = 0;
    public String key;
    public boolean isBackpageStat;
    public boolean isEquipmentStat;

    public String collumnType = "";
    public int level = 1;

    public int lootId;
    public String itemId;
    public String keyName;
    public String ships;
    public String summary;

    public long perH;

    public final Date registeredDate;
    /**
     * Shared by every item's registeredDate toString, giving output such as 14:05:09 03-21.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss MM-dd");
    private final static DecimalFormat numberFormat = new DecimalFormat("#.00");

    public SupremeStatsItem(double quantity) {
        this.initQuantity = quantity;
        this.updatedQuantity = quantity;
        // Anonymous Date subclass whose toString prints the creation time through the shared
        // formatter instead of Date's default text.
        this.registeredDate = new Date(System.currentTimeMillis()) {
            @Override
            public String toString() {
                return formatter.format(registeredDate);
            }
        };
    }

    public SupremeStatsItem(double quantity, String key, String collumnType) {
        this.initQuantity = quantity;
        this.updatedQuantity = quantity;
        this.key = key;
        this.collumnType = collumnType;
        this.registeredDate = new Date(System.currentTimeMillis()) {
            @Override
            public String toString() {
                return formatter.format(registeredDate);
            }
        };
    }

    public SupremeStatsItem(int lootId, boolean isEquipmentStat) {
        this.initQuantity = 0;
        this.lootId = lootId;
        this.isEquipmentStat = isEquipmentStat;
        // Every item built by this constructor is marked as a backpage stat, while updatedQuantity
        // keeps its default of 0 until set.
        this.isBackpageStat = true;

        this.registeredDate = new Date(System.currentTimeMillis()) {
            @Override
            public String toString() {
                return formatter.format(registeredDate);
            }
        };
    }

    public String getInitQuantity() {
            return NumberToBeautyStringConverter.coolFormat(initQuantity);
    }

    public String getUpdatedQuantity() {
            return NumberToBeautyStringConverter.coolFormat(updatedQuantity);
    }
    public String getSessionQuantity() {
            // Session gain; for example 1000 at start and 1500 now is shown as the formatted value
            // of 500.
            return NumberToBeautyStringConverter.coolFormat((updatedQuantity - initQuantity));
    }

    public String getPerH() {
        return NumberToBeautyStringConverter.coolFormat(perH);
    }

    public String getKey() {
        return key;
    }

    /**
     * Copies only the two quantities; key, chart series, perH and flags stay unchanged.
     */
    public void CopyQuantities(SupremeStatsItem other) {
        this.initQuantity = other.initQuantity;
        this.updatedQuantity = other.updatedQuantity;
    }

    /**
     * Non-positive readings are ignored; for example, with init 0, reading 100 sets both to 100, a
     * later 150 sets only updated, and 0 changes nothing.
     */
    public void InitOrUpdate(double newValue) {
        if (newValue <= 0) return;
            this.updatedQuantity = newValue;
        // initQuantity is fixed by the first positive reading and then stays put while it is above
        // zero.
        if (initQuantity <= 0) {
            this.initQuantity = newValue;
        }
    }
    /**
     * Divides the quantity by elapsed hours, with 3600000 ms per hour; for example 500 over
     * 1800000 ms is 0.5 h, giving 1000, and -500 gives -1000.
     */
    private static long getPerH (double quantity, double runningMillis) {
        // A zero quantity or zero running time returns 0 before any division happens.
        if (quantity == 0) return 0;
        if (runningMillis == 0) return 0;
        // The cast truncates toward zero, so 0.9 units per hour becomes 0.
        if (quantity < 0)
            return (long) -(Math.abs(quantity) / (runningMillis / 3600000d));
        else
            return (long) ((quantity) / (runningMillis / 3600000d));
    }
    /**
     * runningTime is in milliseconds; it is stored as seconds on the x axis, so 90000 ms becomes
     * 90.0 paired with the current gain.
     */
    public void setPerH(long runningTime) {
        double deltaQuantity = updatedQuantity - initQuantity;
        this.perH = getPerH(deltaQuantity,runningTime);
        xData.add(runningTime/1000d);
        yData.add(deltaQuantity);
    }

    /**
     * Resets both quantities to the given amount, so the session gain restarts at zero.
     */
    public void setBackpageIdAndInitQuantity(String itemid, long quantity) {
        itemId = itemid;
        initQuantity = quantity;
        updatedQuantity = quantity;
    }
    public void setShipModule(String ships, String summary) {
        this.ships = ships;
        this.summary = summary;
    }
    public void setLevel(int lv) {
        this.level = lv;
    }

    public int getLevel() {
        // Levels of zero or below are reported as 1.
        return level > 0 ? level : 1;
    }
    public void setKeyName(String name) {
        this.keyName = name;
    }
    /**
     * Needs keyName set through setKeyName first for backpage or equipment items.
     */
    public String getNameOrParsedLootName() {
        if (isBackpageStat || isEquipmentStat) {
            String[] parsed = keyName.split("_");
            String val = NumberStringOperations.capitalize(parsed[parsed.length - 1]);
            // As a side effect, key is overwritten with the capitalized last part of keyName, for
            // example the part after the final underscore in ammo_laser_ucb.
            this.key = val;
            // Equipment items return that short name, while other backpage items return the full
            // keyName.
            return isEquipmentStat ? this.key : keyName;
        } else {
            return key;
        }
    }

    /**
     * Same last-segment rule as above, without touching any instance state.
     */
    public static String getName(String fullName) {
            String[] parsed = fullName.split("_");
            return NumberStringOperations.capitalize(parsed[parsed.length - 1]);
    }

    public String getParsedShipsNames() {
        // String.replace removes every occurrence, so ship_a,ship_b becomes a,b.
        return ships.replace("ship_","");
    }
    @Override
    public String toString() {
        return "SupremeStatsItem{" +
                "isFavorite=" + isFavorite +
                ", initQuantity=" + initQuantity +
                ", updatedQuantity=" + updatedQuantity +
                ", key='" + key + '\'' +
                ", level=" + level +
                ", lootId=" + lootId +
                ", itemId='" + itemId + '\'' +
                ", keyName='" + keyName + '\'' +
                ", ships='" + ships + '\'' +
                ", summary='" + summary + '\'' +
                ", registeredDate=" + registeredDate +
                '}';
    }



}
