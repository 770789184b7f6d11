/*
 * Spins the configured galaxy gate as a background task and reports progress in a status label. On
 * each tick that is enabled and not paused, it makes up to BURST spin attempts and stops at the
 * first one that fails. An attempt refreshes galaxy info, places a finished gate and pauses for 10
 * seconds, or checks the energy and uridium limits before spinning. The spin batch size comes from
 * how complete the gate is, and the wait passed to each spin adapts to successes and failures.
 */
package eu.garvibex.leanon00.Main.Features;

import eu.garvibex.api.PluginAPI;
import eu.garvibex.api.config.ConfigSetting;
import eu.garvibex.api.extensions.Configurable;
import eu.garvibex.api.extensions.ExtraMenus;
import eu.garvibex.api.extensions.Feature;
import eu.garvibex.api.extensions.InstructionProvider;
import eu.garvibex.api.extensions.Task;
import eu.garvibex.api.game.galaxy.GalaxyGate;
import eu.garvibex.api.game.galaxy.GalaxyInfo;
import eu.garvibex.api.game.galaxy.GateInfo;
import eu.garvibex.api.managers.AuthAPI;
import eu.garvibex.api.managers.GalaxySpinnerAPI;
import eu.garvibex.leanon00.Main.configs.SpinnerConfig;
import eu.garvibex.leanon00.utils.GalaxyGateSupplier;
import eu.garvibex.util.Popups;

import java.text.DecimalFormat;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

@Feature(name = "@examplemaker Copy of GG spinner", description = "Copy of @examplemaker spinner!!!! Simple, fast & efficient background task to spin galaxy gates")
public class GGSpinner implements Task, Configurable<SpinnerConfig>, ExtraMenus, InstructionProvider {
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final GalaxySpinnerAPI galaxyManager;
    private SpinnerConfig config;

    private String status;
    private final JLabel label = new JLabel();
    private final JButton beforeConfig = new JButton("Show spinner status");

    /**
     * Passed to each spin. A success lowers it by WAIT_DECAY, down to 0, and a failure raises it
     * by WAIT_ADD, up to WAIT_MAX.
     */
    private int waitTime = 0;
    /**
     * Epoch millis before which ticks do nothing; -1 is always in the past, so there is no pause
     * at start.
     */
    private long pausedUntil = -1;

    private double completion = 0;

    private int spinAmount = 0;

    public GGSpinner(GalaxySpinnerAPI galaxyAPI, AuthAPI api) {
        this.galaxyManager = galaxyAPI;
        // Runs before any config is set, which is why setStatus checks config for null before
        // logging.
        this.setStatus(null);
        beforeConfig.addActionListener(e -> this.showStatus());
    }

    @Override
    public void setConfig(ConfigSetting<SpinnerConfig> spinnerConfig) {
        this.config = spinnerConfig.getValue();
    }

    @Override
    public void onTickTask() {
        if (!this.config.ENABLED) {
            this.setStatus("Disabled in config");
            return;
        }
        if (pausedUntil > System.currentTimeMillis()) {
            return;
        }
        for (int i = 0; i < this.config.ADVANCED.BURST; i++) {
            // attemptSpin returns false for every outcome other than a successful spin, so a
            // placement, a money limit or a failed spin ends the burst.
            if (!this.attemptSpin()) break;
        }
    }

    private boolean attemptSpin() {
        var updated = this.galaxyManager.updateGalaxyInfos(30000);
        // A null result skips both the failure check and the log; only an explicit false aborts
        // the attempt.
        if (updated != null) {
            if (!updated) {
                this.setStatus("Failed to update galaxy infos");
                return false;
            }
            if (this.config.ADVANCED.LOG_STATUS) {
                System.out.println(this.galaxyManager.getGalaxyInfo());
            }
        }

        GalaxyGate finishedGate = checkGateFinished(this.config.GATE);

        if (finishedGate != null) {
            GateInfo g = this.galaxyManager.getGalaxyInfo().getGateInfo(finishedGate);
            // When the finished gate is already on the map, galaxy info is refreshed and logged
            // once more before the placement decision.
            if (g.isOnMap()) {
                Boolean update = this.galaxyManager.updateGalaxyInfos(-1000);
                System.out.println("Updated before try: " + (update == null ? "-" : update));
                System.out.println("About to try to place gate, updating " + galaxyManager.getGalaxyInfo());
            }
            // Placement is skipped only when the gate is both completed and on the map. Either way
            // the task then pauses 10 seconds and ends the burst.
            if (!(g.isCompleted() && g.isOnMap())) {
                this.setStatus(GalaxyGateSupplier.toDisplayText(this.config.GATE) + " finished. Placing gate...");
                boolean placed = this.galaxyManager.placeGate(finishedGate, 5000);
                this.setStatus(GalaxyGateSupplier.toDisplayText(this.config.GATE) + " finished. Placed gate, success: " + placed);
            } else {

                this.setStatus(GalaxyGateSupplier.toDisplayText(this.config.GATE) + " is 2/2. Waiting.");
            }
            this.pausedUntil = System.currentTimeMillis() + 10_000;
            return false;
        }

        String status = this.checkMoneyConditions();
        if (status != null) {
            this.setStatus(status);
            return false;
        }

        this.completion = getCompletion(this.config.GATE);
        // Completion is a fraction compared against three thresholds, and the first threshold
        // above it wins. Example: with thresholds 0.25, 0.5 and 0.75, a completion of 0.6 gives 5,
        // and 0.8 gives 1.
        var spinAmount = this.config.QUICKEST_SPIN > completion ? 100 :
                this.config.QUICKER_SPIN > completion ? 10 :
                        this.config.QUICK_SPIN > completion ? 5 : 1;

        this.setStatus("Spinning " + GalaxyGateSupplier.toDisplayText(this.config.GATE) + " (" + this.getPieces(this.config.GATE)+ ")...\n" +
                "URI: " + galaxyManager.getGalaxyInfo().getUridium() + ", EE: " + galaxyManager.getGalaxyInfo().getFreeEnergy()+ "\n" +
                "Completion: " + (new DecimalFormat("#.0#").format(completion*100)) +
                "%\n"+
                "CurrentSpinAmount: " + spinAmount +
                "\n"+
                "Wait time " + this.waitTime);


        // A present Optional counts as a successful spin.
        boolean spin = this.galaxyManager.spinGate(this.config.GATE, 1, spinAmount, this.waitTime ).isPresent();
        if (spin) {
            this.waitTime = Math.max(0, this.waitTime - this.config.ADVANCED.WAIT_DECAY);
        } else {
            this.waitTime = Math.min(this.config.ADVANCED.WAIT_MAX, this.waitTime + this.config.ADVANCED.WAIT_ADD);
        }
        return spin;
    }

    private void setStatus(String status) {
        if (status == null) {
            status = "No status yet, is the bot running?";
        }

        status = LocalTime.now().format(FORMAT) + " " + status;
        if (this.config != null && this.config.ADVANCED.LOG_STATUS) {
            System.out.println(status);
        }
        // JLabel shows line breaks only as HTML, so multi-line statuses are wrapped and their
        // newlines become br tags.
        if (status.contains("\n")) {
            status = "<html>" + status.replace("\n", "<br>") + "</html>";
        }

        // The timestamp is part of the text, so the label is skipped only when the same message
        // repeats within the same second.
        if (status.equals(this.status)) return;

        this.status = status;
        this.label.setText(status);
    }

    private String checkMoneyConditions() {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        // Free extra energy always allows a spin. Without it, EE_ONLY, a cost above MAX_SPIN_COST
        // or uridium below MIN_URI each block the spin with a reason.
        if (info.getFreeEnergy() > 0) return null;
        if (this.config.EE_ONLY) return "EE only & no extra energy left";
        if (info.getEnergyCost() > config.MAX_SPIN_COST) return "Spin cost too high";
        if (info.getUridium() < config.MIN_URI) return "Not enough uri";
        return null;
    }

    private GalaxyGate checkGateFinished(GalaxyGate gate) {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        if (info.getGateInfo(gate).isCompleted()) {
            // For ALPHA, a completed BETA or GAMMA also counts as finished, checked in that order.
            return gate;
        }
        if (gate == GalaxyGate.ALPHA && info.getGateInfo(GalaxyGate.BETA).isCompleted()) {
            return GalaxyGate.BETA;
        }
        if (gate == GalaxyGate.ALPHA && info.getGateInfo(GalaxyGate.GAMMA).isCompleted()) {
            return GalaxyGate.GAMMA;
        }
        return null;
    }

    private String getPieces(GalaxyGate gate) {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        String result = info.getGateInfo(gate).getCurrentParts() + "/" + info.getGateInfo(gate).getTotalParts();
        // For ALPHA the BETA and GAMMA part counts are appended, e.g. "10/34 5/48 2/82".
        if (gate == GalaxyGate.ALPHA) {
            result += " " + getPieces(GalaxyGate.BETA);
            result += " " + getPieces(GalaxyGate.GAMMA);
        }
        return result;
    }

    @Override
    public JComponent beforeConfig() {
        return this.beforeConfig;
    }

    private double getCompletion(GalaxyGate gate) {
        GalaxyInfo info = galaxyManager.getGalaxyInfo();
        double completion = (double)info.getGateInfo(gate).getCurrentParts() / info.getGateInfo(gate).getTotalParts();
        // For ALPHA the highest completion of the three gates is used. Example: 17/34 = 0.5 beats
        // BETA at 12/48 = 0.25.
        if (gate == GalaxyGate.ALPHA) {
            completion = Math.max(completion, getCompletion(GalaxyGate.BETA));
            completion = Math.max(completion, getCompletion(GalaxyGate.GAMMA));
        }
        return completion;
    }

    private void showStatus() {
        Popups.of("Spinner status", new JOptionPane(this.label)).showAsync();
    }

    @Override
    public Collection<JComponent> getExtraMenuItems(PluginAPI api) {
        // The separator and menu entry open the same status popup as the config button.
        return Arrays.asList(
                createSeparator("Donor"),
                create("GG spinner", e -> this.showStatus())
        );
    }
}
