/*
 * Lays ACM_01 mines in rings around the first non-enemy battle station hull, starting only after
 * the menu action calls restartMines. On the next tick the ring points are built from the enabled
 * ring configs and queued. Whenever a mine is ready and the hero is not moving, the next reachable
 * point is taken, a mine is used at the current spot, and the hero moves there. When the queue
 * empties the module stops itself and can switch the bot profile. Progress is shown through
 * getStatus.
 */
package eu.garvibex.leanon00.Main.Features;

import com.github.manolo8.garvibex.Main;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.ExtraMenus;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.Module;
import eu.garvibex.api.game.entities.BattleStation;
import eu.garvibex.api.game.items.Item;
import eu.garvibex.api.game.items.SelectableItem;
import eu.garvibex.api.managers.EntitiesAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.HeroItemsAPI;
import eu.garvibex.api.managers.MovementAPI;
import eu.garvibex.leanon00.Main.configs.BomberConfig;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Optional;
import java.util.Queue;

import javax.swing.JComponent;

@Feature(name = "StationBomber", description = "BOMB~!!")
public class StationBomber implements Module, ExtraMenus , Configurable<BomberConfig> {

    private final HeroAPI heroAPI;
    private final MovementAPI movementAPI;
    private final HeroItemsAPI itemsAPI;
    private final EntitiesAPI entitiesAPI;
    private final Main configAPI;

    private BomberConfig config;

    /**
     * A null value means the points must be rebuilt on the next tick; restartMines sets it that
     * way.
     */
    private Queue<Point2D> points = new LinkedList<>();
    /**
     * Gates the whole tick. The menu action sets it, and it is cleared when the last point is
     * taken.
     */
    private boolean canStart = false;
    /**
     * Suppresses the mine at the first stop, since the hero has not yet reached a ring point.
     */
    private boolean firstMine = true;

    public StationBomber(HeroAPI heroAPI, MovementAPI movementAPI, HeroItemsAPI itemsAPI, EntitiesAPI entitiesAPI, Main configAPI) {
        this.heroAPI = heroAPI;
        this.movementAPI = movementAPI;
        this.itemsAPI = itemsAPI;
        this.entitiesAPI = entitiesAPI;
        this.configAPI = configAPI;
    }

    @Override
    public void onTickModule() {
        if(!canStart)
            return;
        Collection<? extends BattleStation> stations = entitiesAPI.getBattleStations();
        if(stations == null)
            return;
        // Only hull-type stations that are not enemies qualify, and the first one found becomes
        // the centre of every ring.
        Optional<? extends BattleStation> allyStation = stations.stream().filter(s -> !s.getEntityInfo().isEnemy() && s instanceof BattleStation.Hull).findFirst();
        if(!allyStation.isPresent())
            return;

        // The formation key is clicked on each tick until the item reports itself as selected.
        Item item = itemsAPI.getItem(config.FORMATION_KEY);
        if(config.FORMATION_KEY != null && item != null && !item.isSelected()) {
            Main.API.keyboardClick(config.FORMATION_KEY);
        }

        // Points are built once per restart, around the station position truncated to int.
        if(points == null) {
            int x = (int) allyStation.get().getX();
            int y = (int) allyStation.get().getY();

            points = new LinkedList<>();

            // When true, rings follow the config list order; otherwise they are added in reverse.
            // Within a ring, points go by increasing angle.
            if(config.START_FROM_NEAR_STATION) {
                for (BomberConfig.MineCircleLogic configMine : config.getConfigs()) {
                    if (!configMine.ENABLED)
                        continue;
                    points.addAll(calculatePoints(x, y, configMine.range, configMine.minMineDistance));
                }
            } else {
                for (int i = config.getConfigs().size() - 1; i >= 0; i--) {
                    BomberConfig.MineCircleLogic configMine = config.getConfigs().get(i);
                    if(!configMine.ENABLED)
                        continue;
                    points.addAll(calculatePoints(x, y, configMine.range, configMine.minMineDistance));
                }
            }
        }

        Optional<Item> mine = itemsAPI.getItem(SelectableItem.Mine.ACM_01);
        // Waiting for the hero to stop and for the mine to be ready gives one mine per arrival.
        if(!points.isEmpty() && !movementAPI.isMoving() && mine.isPresent() && mine.get().isReadyToUse()) {
            int iteration = 0;
            int max = 50;
            Point2D point = points.remove();

            // Skips at most 50 unreachable points. After that, or when none are left, the last one
            // taken is used even if unreachable.
            while (iteration < max && !points.isEmpty() && !movementAPI.canMove(point.getX(), point.getY())) {
                point = points.remove();
                iteration++;
            }

            // In TEST mode the hero walks the route without using any mines.
            if(!config.TEST) {
                if(!this.firstMine)
                    itemsAPI.useItem(SelectableItem.Mine.ACM_01);
                this.firstMine = false;
            }
            movementAPI.moveTo(point.getX(), point.getY());
            // The move to the final point is issued before the module stops.
            if (points.isEmpty()) {
                canStart = false;

                // Hands control to another bot profile once the route is done.
                if(config.changeConfigAfter)
                    configAPI.setConfig(config.BOT_PROFILE);

                return;
            }
        }
    }

    /**
     * Builds points evenly spaced on a circle, starting at angle 0 and going by increasing angle.
     * Rounding the count up keeps neighbours no farther apart than minDistance. If minDistance is
     * over twice the radius, asin gives NaN, the count becomes 0 and the queue is empty.
     */
    public static Queue<Point2D> calculatePoints(int centerX, int centerY, int radius, int minDistance) {
        Queue<Point2D> points = new LinkedList<>();

        // Angle whose chord on the circle equals minDistance
        double angleIncrement = 2 * Math.asin(minDistance / (2.0 * radius));
        // Example: radius 1000 and minDistance 500 give an increment of about 0.505 rad. 2π
        // divided by that is 12.43, rounded up to 13 points, about 479 apart.
        int numPoints = (int) Math.ceil(2 * Math.PI / angleIncrement);

        double angleBetweenPoints = 2 * Math.PI / numPoints;

        for (int i = 0; i < numPoints; i++) {
            double x = centerX + radius * Math.cos(i * angleBetweenPoints);
            double y = centerY + radius * Math.sin(i * angleBetweenPoints);

            points.add(new Point2D.Double(x, y));
        }

        return points;
    }

    @Override
    public void setConfig(ConfigSetting<BomberConfig> config) {
        this.config = config.getValue();
    }

    @Override
    public String getStatus() {
        // Shows NONE both before the points are built and after they run out.
        return "[BL-M] Kabooming | Left: " + (points != null && !points.isEmpty() ? points.size() : "NONE");
    }

    /**
     * Nulling the queue makes the next tick rebuild the rings around the station found at that
     * moment.
     */
    private void restartMines() {
        this.canStart = true;
        this.points = null;
    }

    @Override
    public Collection<JComponent> getExtraMenuItems(PluginAPI api) {
        // These menu entries are the only way to start a mining run.
        return Arrays.asList(
            createSeparator("[BL-M]"),
            create("[ StartNewMines ]", event -> restartMines())
        );
    }
}
