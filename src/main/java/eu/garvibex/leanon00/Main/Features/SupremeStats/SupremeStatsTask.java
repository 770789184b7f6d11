/*
 * Runs the stats feature: it adds a menu entry that opens a non-modal stats dialog, refreshes
 * chart data on a 30 second timer, and reacts to update and reset events. The constructor checks
 * that this class is signed by the same signers as VerifierChecker, otherwise throwing
 * SecurityException, and verifies the auth API. It then registers this object with
 * SupremeStatsEvents and publishes itself in the static instance field. Panel buttons trigger
 * Reset(true) or UpdateStats. Begin, backpage-finished and resources-finished callbacks drive the
 * panel, charts and stats manager in a fixed order.
 */
package eu.garvibex.leanon00.Main.Features.SupremeStats;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.objects.facades.InventoryProxy;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.extensions.Behavior;
import eu.garvibex.api.extensions.ExtraMenus;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.PluginInfo;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.BackpageAPI;
import eu.garvibex.api.managers.ExtensionsAPI;
import eu.garvibex.api.managers.HeroAPI;
import eu.garvibex.api.managers.RepairAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Events.StatsTaskEvents;
import eu.garvibex.leanon00.Frontend.LeanChartsAPI;
import eu.garvibex.leanon00.Frontend.SupremeStatsPanel;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.IStatsEventsListener;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Events.SupremeStatsEvents;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Managers.SupremeStatsManager;
import eu.garvibex.leanon00.utils.VerifierChecker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JDialog;

@Feature(name = "Stats Manager", description = "See stats", enabledByDefault = true)
public class SupremeStatsTask implements ExtraMenus, Task, Behavior, IStatsEventsListener {
    /**
     * Set to the most recently constructed task, so later constructions replace earlier ones.
     */
    public static SupremeStatsTask instance;
    /**
     * Stays null until the first menu build, then holds a possibly empty Optional, so the plugin
     * search runs at most once.
     */
    private Optional<? extends PluginInfo> pluginInfo;
    /**
     * Epoch millisecond before which onTickTask skips the chart refresh.
     */
    private long nextSend = 0;

    // API
    private final ExtensionsAPI extensionsAPI;
    private final StatsAPI statsAPI;
    private final RepairAPI repairAPI;
    private final HeroAPI heroAPI;
    private BackpageAPI backpageAPI;
    private SupremeStatsPanel statsPanel;
    private SupremeStatsManager statsManager;
    private final LeanChartsAPI leanChartsAPI;
    private final InventoryProxy inventoryAPI;
    private final StatsTaskEvents statsTaskEvents;
    /**
     * Toggled by the window listener: true after the dialog opens, false after it closes.
     */
    private boolean hasOpenedStatsWindow;
    // UI
    private JDialog diag = new JDialog();

    public SupremeStatsTask(PluginAPI pluginAPI, SupremeStatsManager SupremeManager, SupremeStatsPanel statsPanel, LeanChartsAPI leanChartsAPI,
                            InventoryProxy inventoryAPI, Main main, StatsTaskEvents statsTaskEvents) {
        // Services
        this.leanChartsAPI = leanChartsAPI;
        this.inventoryAPI = inventoryAPI;
        this.statsTaskEvents = statsTaskEvents;
        AuthAPI authAPI = pluginAPI.getAPI(AuthAPI.class);
        // Arrays.equals also treats two null signer arrays as equal, so two unsigned classes pass
        // this check.
        if (!Arrays.equals(VerifierChecker.class.getSigners(), this.getClass().getSigners())) {
            throw new SecurityException();
        }
        VerifierChecker.verifyAuthApi(authAPI);
        SupremeStatsEvents.addListener(this);
        instance = this;
        // API
        this.extensionsAPI = pluginAPI.getAPI(ExtensionsAPI.class);
        this.statsAPI = pluginAPI.getAPI(StatsAPI.class);
        this.repairAPI = pluginAPI.getAPI(RepairAPI.class);
        this.backpageAPI = pluginAPI.getAPI(BackpageAPI.class);
        this.heroAPI = pluginAPI.getAPI(HeroAPI.class);

        this.statsManager = SupremeManager;
        this.statsPanel = statsPanel;
        // The first button resets API stats too; the second only refreshes.
        statsPanel.registerButtonsListeners(x -> Reset(true), a -> UpdateStats());
    }

    @Override
    public Collection<JComponent> getExtraMenuItems(PluginAPI api) {
        if (this.pluginInfo == null) {
            // Picks the first plugin whose author starts with !pluginmaker; an empty result makes
            // the labels show that the version was not detected.
            this.pluginInfo = this.extensionsAPI.getPluginInfos().stream()
                    .filter(pluginInfo -> pluginInfo.getAuthor().startsWith("!pluginmaker"))
                    .findAny();
        }

        return Arrays.asList(
                createSeparator("LeanStats"),
                create("[ LeanStats " + (!pluginInfo.isPresent() ? "Version: not detected"  : pluginInfo.get().getVersion()) +" ]", event -> {
                    showStats();
                })
        );
    }

    @Override
    public void onTickTask() {
        // Nothing happens until the stats manager reports it is initialized.
        if (!this.statsManager.ensureInitialized()) return;
        if (this.nextSend > System.currentTimeMillis() || !this.backpageAPI.isInstanceValid())
            return;
        leanChartsAPI.UpdateData();
        // Throttles chart updates to one per 30 seconds; while the backpage instance is invalid,
        // nextSend is not advanced, so the update runs on the first valid tick.
        this.nextSend =  30000 + System.currentTimeMillis();
    }

    @Override
    public void onTickBehavior() {

    }


    /**
     * Reached only from the menu item built in getExtraMenuItems, after pluginInfo has been
     * assigned, so it is non-null here.
     */
    private void showStats() {
        statsManager.update();
        statsTaskEvents.ShowStats();
        // If the dialog is already open it gets focus, but the rest of the setup below still runs.
        if (this.hasOpenedStatsWindow)
            diag.requestFocus();
        if (diag == null) {
            diag = new JDialog();
        }
        diag.setResizable(false);
        // A new listener is added on each call, and each one keeps hasOpenedStatsWindow in sync
        // with the dialog.
        diag.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                hasOpenedStatsWindow = true;
                super.windowOpened(e);
            }

            @Override
            public void windowClosed(WindowEvent e) {
                hasOpenedStatsWindow = false;
                super.windowClosed(e);
            }
        });
        diag.setVisible(true);
        diag.setSize(960,700);
        diag.setModal(false);
        diag.add(statsPanel.container);
        // A null argument centers the dialog on the screen.
        diag.setLocationRelativeTo(null);
        diag.setTitle("    [ LeanStats " + (!pluginInfo.isPresent() ? "Version: not detected"   : pluginInfo.get().getVersion()) + " - " + heroAPI.getEntityInfo().getUsername() + "  ]");
    }

    /**
     * Clears the panel, optionally the API's stats and death counts, then charts, the manager,
     * event listeners and task events, and finally refreshes so the emptied state is filled again.
     */
    public void Reset(boolean resetApiStats) {
        this.statsPanel.Reset();
        if (resetApiStats) {
            this.statsAPI.resetStats();
            this.repairAPI.resetDeaths();
        }
        this.leanChartsAPI.Reset();
        this.statsManager.reset();
        SupremeStatsEvents.invokeOnReset();
        statsTaskEvents.Reset();
        UpdateStats();
    }


    // Refreshes the panel and the stats manager while the backpage instance is valid
    private void UpdateStats() {
        if (!backpageAPI.isInstanceValid())
            return;

        // The panel is put into update mode before the manager recomputes, so the panel receives
        // the new data during the update.
        statsPanel.startUpdate();
        statsManager.update();
        statsTaskEvents.Update();
    }
    @Override
    public void onBeginUpdate() {
        this.statsPanel.startUpdate();
        this.leanChartsAPI.UpdateData();
    }

    @Override
    public void onBackpageFinishUpdate() {
        // Favorites are fetched before the chart view and tables refresh, so those reflect the
        // latest favorite stats.
        statsManager.fetchFavoriteStats();
        leanChartsAPI.UpdateView();
        statsPanel.refreshTables();
        // Ends the panel update with the stats API's running time in milliseconds.
        statsPanel.EndUpdate(statsAPI.getRunningTime().toMillis());
        statsPanel.EndBackpageUpdate();
    }

    @Override
    public void onResourcesFinishUpdate() {
        // Refreshes the in-game table, then re-fetches favorites so the favorites tab shows
        // current values.
        statsPanel.ingameStatsTable.Refresh();
        // Refresh Lean LiveTabs
        statsManager.fetchFavoriteStats();
        statsPanel.favoritesLeanTableTab.Refresh();
    }

    @Override
    public void onStatsReset() {
    }
}
