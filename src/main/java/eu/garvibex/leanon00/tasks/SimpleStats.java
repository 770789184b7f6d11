/*
 * Shows a popup with money stats, ammo counts and running time, for a host program that calls tick
 * and adds the extra menu items. The first tick records how much of each ammo kind is held, and
 * the ammo table shows each current count minus that baseline as the session value. The money rows
 * come straight from the host's stats manager. showStats builds the Swing panel once and
 * afterwards only refreshes its data. resetValues clears the host counters and records a new ammo
 * baseline.
 */
package eu.garvibex.leanon00.tasks;

import com.github.manolo8.garvibex.Main;
import com.github.manolo8.garvibex.core.itf.Configurable;
import com.github.manolo8.garvibex.core.itf.ExtraMenuProvider;
import com.github.manolo8.garvibex.core.itf.InstructionProvider;
import com.github.manolo8.garvibex.core.itf.Task;
import com.github.manolo8.garvibex.extensions.features.Feature;
import com.github.manolo8.garvibex.gui.components.MainButton;
import com.github.manolo8.garvibex.gui.utils.Popups;

import eu.garvibex.leanon00.utils.VerifierChecker;
import eu.garvibex.leanon00.configs.SimpleStatsConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

@Feature(name = "StatsManager", description = "Calculate some simple stats.")
public class SimpleStats implements Task, Configurable<SimpleStatsConfig>, InstructionProvider, ExtraMenuProvider {
    /**
     * Set only by install, and only when both checks there pass; every stats method reads it.
     */
    private Main main;
    private SimpleStatsConfig statsConfig;
    /**
     * Taken from statsConfig on the first ammoStatsData call and kept after that, so later calls
     * read the same options object.
     */
    private SimpleStatsConfig.AmmoOptions ammoOptions;
    /**
     * Default-locale formatter shared by both tables, so grouping and decimal signs follow the
     * platform locale.
     */
    private final NumberFormat format = NumberFormat.getInstance();
    private JPanel mainPanel;
    private DefaultTableModel moneyTableModel;
    private DefaultTableModel ammoTableModel;
    private JTable moneyTable;
    private JTable ammoTable;
    /**
     * Passed again to every setDataVector call so the three column names are kept.
     */
    private final Object[] tableHeader = new Object[]{"Name", "Session", "Total"};
    /**
     * Created with the instance, but its listener is added only when the panel is first built, so
     * a click runs resetValues once.
     */
    private final JButton resetButton = new MainButton("Reset Stats");
    private JLabel timeLabel;

    /**
     * Item ids looked up in the category bar; each one pairs with the init field below it that
     * holds its baseline count.
     */
    private static final String x1 = "ammunition_laser_lcb-10";
    private double initX1;
    private static final String x2 = "ammunition_laser_mcb-25";
    private double initX2;
    private static final String x3 = "ammunition_laser_mcb-50";
    private double initX3;
    private static final String sab = "ammunition_laser_sab-50";
    private double initSab;
    private static final String job = "ammunition_laser_job-100";
    private double initJob;
    private static final String x4 = "ammunition_laser_ucb-100";
    private double initX4;
    private static final String X6 = "ammunition_laser_rsb-75";
    private double initX6;
    private final String abl = "ammunition_laser_a-bl";
    private double initAbl;

    /**
     * If the signer sets differ or the donor check fails, this returns before main is assigned.
     */
    @Override
    public void install(Main main) {
        // Only installs when signed like the verifier and the user is a donor
        if (!Arrays.equals(VerifierChecker.class.getSigners(), getClass().getSigners()))
            return;
        if (!VerifierChecker.getAuthApi().requireDonor())
            return;
        this.main = main;
    }

    @Override
    public void setConfig(SimpleStatsConfig simpleStatsConfig) {
        this.statsConfig = simpleStatsConfig;
    }

    private void populateArrayItem(String name, String session, String total, Object[][] data, int row) {
        data[row][0] = name;
        data[row][1] = session;
        data[row][2] = total;
    }

    /**
     * Rows follow a fixed order, and only the kinds switched on in the options appear. Each row is
     * label, current minus baseline, current count. For example, a baseline of 1000 and 750 now
     * gives -250 for the session.
     */
    private Object[][] ammoStatsData() {
        if (ammoOptions == null)
            ammoOptions = statsConfig.ammoOptions;
        int selectedCount = ammoOptions.getNumOfTrueItems();
        // When every option is selected, the full eight-row table is returned directly; otherwise
        // the array is sized to exactly the selected count, so zero selections give an empty
        // table.
        if (selectedCount != ammoOptions.numOfMaximSelections) {
            Object[][] selectedData = new Object[selectedCount][3];
            int occupiedIdx = 0;
            // occupiedIdx moves on only after a row is written, so selected rows stay packed from
            // row 0 in this order.
            if (ammoOptions.X1) {
                populateArrayItem(" x1 ", format.format(calculateDiff(initX1, GetQtyById(x1))), format.format(GetQtyById(x1).doubleValue()), selectedData, occupiedIdx);
                occupiedIdx++;
            }
            if (ammoOptions.X2) {
                populateArrayItem(" x2 ", format.format(calculateDiff(initX2, GetQtyById(x2))), format.format(GetQtyById(x2).doubleValue()), selectedData, occupiedIdx);
                occupiedIdx++;
            }
            if (ammoOptions.X3) {
                populateArrayItem(" x3 ", format.format(calculateDiff(initX3, GetQtyById(x3))), format.format(GetQtyById(x3).doubleValue()), selectedData, occupiedIdx);
                occupiedIdx++;
            }
            if (ammoOptions.SAB) {
                populateArrayItem(" sab ", format.format(calculateDiff(initSab, GetQtyById(sab))), format.format(GetQtyById(sab).doubleValue()), selectedData, occupiedIdx);
                occupiedIdx++;
            }
            if (ammoOptions.JOB) {
                populateArrayItem(" job ", format.format(calculateDiff(initJob, GetQtyById(job))), format.format(GetQtyById(job).doubleValue()), selectedData, occupiedIdx);
                occupiedIdx++;
            }
            if (ammoOptions.X4) {
                populateArrayItem(" x4 ", format.format(calculateDiff(initX4, GetQtyById(x4))), format.format(GetQtyById(x4).doubleValue()), selectedData, occupiedIdx);
                occupiedIdx++;
            }
            if (ammoOptions.X6) {
                populateArrayItem(" x6 ", format.format(calculateDiff(initX6, GetQtyById(X6))), format.format(GetQtyById(X6).doubleValue()), selectedData, occupiedIdx);
                occupiedIdx++;
            }
            // This is the last possible row, so the index is not advanced.
            if (ammoOptions.ABL) {
                populateArrayItem(" abl ", format.format(calculateDiff(initAbl, GetQtyById(abl))), format.format(GetQtyById(abl).doubleValue()), selectedData, occupiedIdx);
            }
            return selectedData;
        } else {
            return new Object[][]{
                    {" x1 ", format.format(calculateDiff(initX1, GetQtyById(x1))), format.format(GetQtyById(x1).doubleValue())},
                    {" x2 ", format.format(calculateDiff(initX2, GetQtyById(x2))), format.format(GetQtyById(x2).doubleValue())},
                    {" x3 ", format.format(calculateDiff(initX3, GetQtyById(x3))), format.format(GetQtyById(x3).doubleValue())},
                    {" sab ", format.format(calculateDiff(initSab, GetQtyById(sab))), format.format(GetQtyById(sab).doubleValue())},
                    {" job ", format.format(calculateDiff(initJob, GetQtyById(job))), format.format(GetQtyById(job).doubleValue())},
                    {" x4 ", format.format(calculateDiff(initX4, GetQtyById(x4))), format.format(GetQtyById(x4).doubleValue())},
                    {" x6 ", format.format(calculateDiff(initX6, GetQtyById(X6))), format.format(GetQtyById(X6).doubleValue())},
                    {" abl ", format.format(calculateDiff(initAbl, GetQtyById(abl))), format.format(GetQtyById(abl).doubleValue())},
            };
        }
    }

    /**
     * Earned values form the session column and the totals form the last column; both are cast to
     * long, so any fraction is dropped before formatting.
     */
    private Object[][] moneyStatsData() {
        return new Object[][]{
                {" Uridium ", format.format((long) main.statsManager.earnedUridium), format.format((long) main.statsManager.uridium)},
                {" Credits ", format.format((long) main.statsManager.earnedCredits), format.format((long) main.statsManager.credits)},
                {" Honor ", format.format((long) main.statsManager.earnedHonor), format.format((long) main.statsManager.honor)},
                {" Experience ", format.format((long) main.statsManager.earnedExperience), format.format((long) main.statsManager.experience)},
        };
    }

    private String timeStatsData() {
        return "Running: " + MilSToSec(main.statsManager.runningTime());
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds by subtracting the whole
     * units already counted. For example, 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725
     * - 3720 = 5 seconds, so "01:02:05". Hours do not wrap at 24.
     */
    private String MilSToSec(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Until the first tick sets this, all ammo baselines are 0, so the session column equals the
     * total.
     */
    boolean initiated = false;

    /**
     * Takes the ammo baseline once, on the first tick only; later ticks return at once.
     */
    @Override
    public void tick() {
        if (initiated)
            return;
        ammoInitSet();
        initiated = true;
    }

    /**
     * Also called by resetAmmo, so a reset makes the current counts the new zero point for the
     * session column.
     */
    private void ammoInitSet() {
        initX1 = GetQtyById(x1);
        initX2 = GetQtyById(x2);
        initX3 = GetQtyById(x3);
        initJob = GetQtyById(job);
        initSab = GetQtyById(sab);
        initX4 = GetQtyById(x4);
        initX6 = GetQtyById(X6);
        initAbl = GetQtyById(abl);
    }

    /**
     * An ammo kind missing from the category bar counts as none held.
     */
    private Double GetQtyById(String itemId) {
        return main.facadeManager.slotBars.categoryBar.findItemById(itemId)
                .map(item -> item.quantity)
                .orElse(0d);
    }

    /**
     * Positive when ammo was gained since the baseline, negative when it was spent.
     */
    private Double calculateDiff(double init, double current) {
        return current - init;
    }

    /**
     * The first call builds the time label, the money and ammo tables with their headers and bold
     * titles, and the reset button, stacked vertically with 20-pixel gaps. Later calls reuse that
     * panel and only refresh its data. Each call then shows the panel in a popup.
     */
    public void showStats() {
        if (mainPanel == null) {
            moneyTableModel = new DefaultTableModel(moneyStatsData(), tableHeader);
            moneyTable = new JTable(moneyTableModel);
            setTable(moneyTable);
            ammoTableModel = new DefaultTableModel(ammoStatsData(), tableHeader);
            ammoTable = new JTable(ammoTableModel);
            setTable(ammoTable);
            mainPanel = new JPanel();
            mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
            JPanel timePanel = new JPanel(new BorderLayout());
            timeLabel = new JLabel(timeStatsData());
            setTimeLabel(timeLabel);
            timePanel.add(timeLabel, BorderLayout.LINE_START);
            mainPanel.add(timePanel);
            mainPanel.add(Box.createRigidArea(new Dimension(0, 20)));
            JPanel moneyStatsPanel = new JPanel(new BorderLayout());
            moneyStatsPanel.add(moneyTable.getTableHeader(), BorderLayout.PAGE_START);
            moneyStatsPanel.add(moneyTable, BorderLayout.CENTER);
            JPanel moneyStatsLabelPanel = new JPanel(new BorderLayout());
            // Overriding setFont means every font set on this label, including the look-and-feel
            // default, becomes bold Arial 12 whatever argument is passed.
            moneyStatsLabelPanel.add(new JLabel("Money Stats") {
                @Override
                public void setFont(Font font) {
                    super.setFont(new Font("Arial", Font.BOLD, 12));
                }
            }, BorderLayout.LINE_START);
            mainPanel.add(moneyStatsLabelPanel);
            mainPanel.add(moneyStatsPanel);
            mainPanel.add(Box.createRigidArea(new Dimension(0, 20)));
            JPanel ammoStatsPanel = new JPanel(new BorderLayout());
            ammoStatsPanel.add(ammoTable.getTableHeader(), BorderLayout.PAGE_START);
            ammoStatsPanel.add(ammoTable, BorderLayout.CENTER);
            JPanel ammoStatsLabelPanel = new JPanel(new BorderLayout());
            ammoStatsLabelPanel.add(new JLabel("Ammo Stats") {
                @Override
                public void setFont(Font font) {
                    super.setFont(new Font("Arial", Font.BOLD, 12));
                }
            }, BorderLayout.LINE_START);
            mainPanel.add(ammoStatsLabelPanel);
            mainPanel.add(ammoStatsPanel);
            mainPanel.add(Box.createRigidArea(new Dimension(0, 20)));
            // Added inside the build branch so the listener is attached only once, however many
            // times showStats runs.
            resetButton.addActionListener(e -> resetValues());
            JPanel resetButtonPanel = new JPanel(new BorderLayout());
            resetButtonPanel.add(resetButton, BorderLayout.LINE_END);
            mainPanel.add(resetButtonPanel);
        } else {
            // The panel already exists, so only the table data and the time label are refreshed.
            updateTablesAndLabels();
        }
        Popups.showMessageSync("LeanStats", new JOptionPane(mainPanel));
    }

    private void resetAmmo() {
        ammoInitSet();
    }

    /**
     * Zeroes the host's death counter and stats, then takes a new ammo baseline. It then refreshes
     * the tables, which must already exist, so it relies on showStats having built the panel.
     */
    public void resetValues() {
        main.guiManager.deaths = 0;
        main.statsManager.resetValues();
        resetAmmo();
        updateTablesAndLabels();
        Popups.showMessageSync("Reset Stats", new JOptionPane(new JLabel("<html>Stats have been reset! <BR>Press OK to close the pop-up!<html>")));
    }

    /**
     * Gives the host a separator and one item that opens the stats popup.
     */
    @Override
    public Collection<JComponent> getExtraMenuItems(Main main) {
        return Arrays.asList(
                createSeparator("LeanStats"),
                create("Stats", e -> showStats())
        );
    }

    /**
     * setDataVector replaces the column structure, which resets the widths and layout set earlier,
     * so setTable is applied to both tables again afterwards.
     */
    private void updateTablesAndLabels() {
        moneyTableModel.setDataVector(moneyStatsData(), tableHeader);
        ammoTableModel.setDataVector(ammoStatsData(), tableHeader);
        timeLabel.setText(timeStatsData());
        setTable(moneyTable);
        setTable(ammoTable);
        setTimeLabel(timeLabel);
    }

    /**
     * Fixes the running-time label at bold Arial 20, both when it is built and after each refresh.
     */
    private void setTimeLabel(JLabel timeLabel) {
        timeLabel.setFont(new Font("Arial", Font.BOLD, 20));
    }

    /**
     * Sets the view to 500x200 with 25-pixel rows, 5-pixel cell spacing and a dark grid. It
     * cancels any cell edit in progress, then splits a 480-pixel preferred width evenly.
     */
    private void setTable(JTable table) {
        table.setPreferredScrollableViewportSize(new Dimension(500, 200));
        table.setFillsViewportHeight(true);
        table.setRowHeight(25);
        table.setIntercellSpacing(new Dimension(5, 5));
        table.setShowGrid(true);
        table.setGridColor(new Color(60, 63, 65));
        table.removeEditor();
        int percentage = 5;
        // Four equal shares are passed, but only one per column is read. With three columns each
        // gets 480 * (5 / 15) = 160 pixels.
        setJTableColumnsWidth(table, 480, percentage, percentage, percentage, percentage);
    }

    /**
     * Sets each column's preferred width in proportion to its share of the summed percentages. The
     * array must have at least as many entries as the table has columns, and any extra entries are
     * ignored.
     */
    public static void setJTableColumnsWidth(JTable table, int tablePreferredWidth,
                                             double... percentages) {
        // Summing only the first columnCount entries makes the shares relative, so they need not
        // add up to 100.
        double total = 0;
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            total += percentages[i];
        }

        // The width is cast to int, so any fraction of a pixel is dropped and the widths can total
        // slightly less than tablePreferredWidth.
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(
                    (int) (tablePreferredWidth * (percentages[i] / total)));
        }
    }
}
