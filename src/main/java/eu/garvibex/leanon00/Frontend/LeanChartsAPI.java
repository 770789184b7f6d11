/*
 * Builds a tabbed pane of line charts for earned uridium, credits, honor and experience, their
 * hourly rates, deaths and one backpage item, and registers it as a Charts tab on the stats panel
 * during construction. UpdateData samples the stats services and appends one point per chart, with
 * the running time in hours as x. UpdateView then pushes the lists into the charts and repaints,
 * and Reset empties them. maxPoints is read on every UpdateData call, so a change takes effect
 * with the next sample.
 */
package eu.garvibex.leanon00.Frontend;

import eu.garvibex.api.API;
import eu.garvibex.api.managers.RepairAPI;
import eu.garvibex.api.managers.StatsAPI;
import eu.garvibex.leanon00.Main.Features.SupremeStats.Managers.BackpageStatsManager;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

public class LeanChartsAPI implements API.Singleton {

    // Default
    private LeanChart uriChart;
    private LeanChart creChart;
    private LeanChart honChart;
    private LeanChart expChart;

    // Per hour
    private LeanChart uriHChart;
    private LeanChart creHChart;
    private LeanChart honHChart;
    private LeanChart expHChart;

    // Deaths
    private LeanChart deathsChart;
    /**
     * Receives a whole series from a SupremeStatsItem instead of one point per sample.
     */
    private SupremeLeanChart univChart;
    public JTabbedPane chartTabbedPanel;

    // Controls the max Points for each chart. 0 or less = no max. Positive number = number of max points.
    public int maxPoints = -1;

    private final StatsAPI statsAPI;
    private final RepairAPI repairAPI;
    public LeanChart chart;
    public final BackpageStatsManager backpageStatsManager;

    public LeanChartsAPI(StatsAPI statsAPI, RepairAPI repairAPI, SupremeStatsPanel statsPanel, BackpageStatsManager backpageStatsManager) {
        this.statsAPI = statsAPI;
        this.repairAPI = repairAPI;
        this.backpageStatsManager = backpageStatsManager;
        // Init has to run before any update call, because it creates every chart the other methods
        // dereference.
        statsPanel.addTabIfNotExists("Charts", Init());
    }

    public JTabbedPane Init(){
        uriChart = new LeanChart("Uri", "RunningTime(H)","Amount", "uri");
        creChart = new LeanChart("Cre", "RunningTime(H)","Amount", "cre");
        honChart = new LeanChart("Hon", "RunningTime(H)","Amount", "hon");
        expChart = new LeanChart("Exp", "RunningTime(H)","Amount", "exp");

        uriHChart = new LeanChart("Uri/H", "RunningTime(H)","Amount", "uriH");
        creHChart = new LeanChart("Cre/H", "RunningTime(H)","Amount", "creH");
        honHChart = new LeanChart("Hon/H", "RunningTime(H)","Amount", "honH");
        expHChart = new LeanChart("Exp/H", "RunningTime(H)","Amount", "expH");

        deathsChart = new LeanChart("Deaths", "RunningTime(H)","Deaths", "deaths");
        univChart = new SupremeLeanChart("Test", "RunningTime(H)","Y Titlte Test", "test");
        chart = new LeanChart("Chart", "RunningTime(H)","Eternal-fragment", "Eternal-fragment");

        chartTabbedPanel = new JTabbedPane();
        chartTabbedPanel.setPreferredSize(new Dimension(950, 600));

        chartTabbedPanel.addTab("Uri", uriChart.chartPanel);
        chartTabbedPanel.addTab("Uri/H", uriHChart.chartPanel);
        chartTabbedPanel.addTab("Cre", creChart.chartPanel);
        chartTabbedPanel.addTab("Cre/H", creHChart.chartPanel);
        chartTabbedPanel.addTab("Hon", honChart.chartPanel);
        chartTabbedPanel.addTab("Hon/H", honHChart.chartPanel);
        chartTabbedPanel.addTab("Exp", expChart.chartPanel);
        chartTabbedPanel.addTab("Exp/H", expHChart.chartPanel);
        chartTabbedPanel.addTab("Deaths", deathsChart.chartPanel);
        chartTabbedPanel.addTab("All", chart.chartPanel);

        return chartTabbedPanel;
    }

    public void UpdateData() {
        try  {
            // Seconds are converted to hours for the x axis; for example, 5400 s gives 1.5.
            double runningTime = statsAPI.getRunningTime().getSeconds() / 3600d;

            uriChart.UpdateChartStats(runningTime, statsAPI.getEarnedUridium(),maxPoints);
            uriHChart.UpdateChartStats(runningTime, getPerH(statsAPI.getEarnedUridium()),maxPoints);
            creChart.UpdateChartStats(runningTime, statsAPI.getEarnedCredits(),maxPoints);
            creHChart.UpdateChartStats(runningTime, getPerH(statsAPI.getEarnedCredits()),maxPoints);
            honChart.UpdateChartStats(runningTime, statsAPI.getEarnedHonor(),maxPoints);
            honHChart.UpdateChartStats(runningTime,getPerH(statsAPI.getEarnedHonor()),maxPoints);
            expChart.UpdateChartStats(runningTime, statsAPI.getEarnedExperience(),maxPoints);
            expHChart.UpdateChartStats(runningTime,getPerH(statsAPI.getEarnedExperience()),maxPoints);
            deathsChart.UpdateChartStats(runningTime, (double) repairAPI.getDeathAmount(),maxPoints);
            // An exception on any line here leaves the charts above it updated and those below it
            // without a point for this sample. If this lookup returns null, the dereference
            // throws, and this chart and univChart get nothing.
            chart.UpdateChartStats(runningTime, (double) backpageStatsManager.cachedBackpageStats.get("Eternal-fragment").perH,maxPoints);
            univChart.SetChartStats(backpageStatsManager.cachedBackpageStats.get("Eternal-fragment"));
        }catch (Exception e){
            // Failures while collecting data are ignored
        }
    }

    public void UpdateView(){
        uriChart.UpdateChartGraphics();
        creChart.UpdateChartGraphics();
        honChart.UpdateChartGraphics();
        expChart.UpdateChartGraphics();
        uriHChart.UpdateChartGraphics();
        creHChart.UpdateChartGraphics();
        honHChart.UpdateChartGraphics();
        expHChart.UpdateChartGraphics();
        deathsChart.UpdateChartGraphics();
        chart.UpdateChartGraphics();
        univChart.UpdateChartGraphics();
    }

    /**
     * univChart is not cleared here; UpdateData replaces its series wholesale.
     */
    public void Reset() {
        uriChart.Reset();
        creChart.Reset();
        honChart.Reset();
        expChart.Reset();

        uriHChart.Reset();
        creHChart.Reset();
        honHChart.Reset();
        expHChart.Reset();

        deathsChart.Reset();
        chart.Reset();
    }


    /**
     * Rate per hour is the quantity divided by the running time in hours, cast to long so that the
     * fraction is dropped toward zero. A zero quantity or zero running time returns 0, which also
     * avoids dividing by zero. For example, 1000 over 1,800,000 ms (0.5 h) gives 2000.
     */
    private double getPerH(double quantity) {
        if (quantity == 0) {
            return 0;
        }

        // Reads the running time again instead of reusing UpdateData's value, so the rate and the
        // x value come from two separate reads.
        double runningMillis = statsAPI.getRunningTime().toMillis();
        if (runningMillis == 0) {
            return 0;
        }

        // Both branches give the same result as dividing the signed value, because the long cast
        // truncates toward zero: 7 over 3 h gives 2, and -7 gives -2.
        if (quantity < 0) {
            return (long) -(Math.abs(quantity) / (runningMillis / 3600000.0d));
        } else {
            return (long) (quantity / (runningMillis / 3600000.0d));
        }
    }
}
