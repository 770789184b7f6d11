/*
 * Shows one styled XChart line chart whose whole series is replaced at once from a
 * SupremeStatsItem instead of being grown point by point. SetChartStats sets the y-axis title to
 * the item's key, hands the item's x and y lists to the chart and repaints. UpdateChartGraphics
 * and Reset only repaint.
 */
package eu.garvibex.leanon00.Frontend;

import org.knowm.xchart.XChartPanel;
import org.knowm.xchart.XYChart;
import org.knowm.xchart.XYChartBuilder;
import org.knowm.xchart.XYSeries;
import org.knowm.xchart.style.colors.XChartSeriesColors;
import org.knowm.xchart.style.lines.SeriesLines;
import org.knowm.xchart.style.markers.SeriesMarkers;
import eu.garvibex.leanon00.Main.Features.SupremeStats.SupremeStatsItem;
import eu.garvibex.leanon00.utils.NumberToBeautyStringConverter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class SupremeLeanChart {

    public List<Double> error = null;
    /**
     * Used only to build the initial series of one (0, 0) point; later data comes from the item's
     * lists.
     */
    public List<Double> xData = new ArrayList<Double>() {{add(0d);}};
    public List<Double> yData = new ArrayList<Double>() {{ add(0d);}};
    private XYChart xyChart;
    private XYSeries series;
    public XChartPanel chartPanel;

    public String key, title, x, y;
    String lastKey;


    public SupremeLeanChart(String title, String x, String y, String key){
        this.key = key;
        this.title = title;
        this.x = x;
        this.y = y;
        xyChart = getChart();
        chartPanel = new XChartPanel<>(xyChart);
    }

    /**
     * Same styling as the sampled charts; the tick lambda's x is the tick value, truncated to a
     * long before formatting.
     */
    private XYChart getChart() {
        XYChart newChart = new XYChartBuilder().width(880).height(580).title(title).xAxisTitle(x).yAxisTitle(y).build();
        newChart.setTitle(title);
        series = newChart.addSeries(key, xData, yData);

        series.setLineColor(XChartSeriesColors.CYAN);
        series.setMarkerColor(Color.BLUE);
        series.setMarker(SeriesMarkers.NONE);
        series.setLineStyle(SeriesLines.SOLID);

        newChart.getStyler().setChartBackgroundColor(Color.DARK_GRAY);
        newChart.getStyler().setChartFontColor(Color.WHITE);
        newChart.getStyler().setAxisTickLabelsColor(Color.LIGHT_GRAY);
        newChart.getStyler().setPlotBackgroundColor(Color.GRAY);
        newChart.getStyler().setDefaultSeriesRenderStyle(XYSeries.XYSeriesRenderStyle.Line);
        newChart.getStyler().setLegendVisible(false);

        newChart.getStyler().setyAxisTickLabelsFormattingFunction(x -> NumberToBeautyStringConverter.coolFormat(x.longValue()));
        return newChart;
    }

    /**
     * Leaves the chart unchanged; points arrive only through SetChartStats.
     */
    public void UpdateChartStats(Double xData, Double yData, int maxPoints){}

    public void SetChartStats(SupremeStatsItem item){
        xyChart.setYAxisTitle(item.key);
        // The series keeps this chart's own key; only the axis title changes with each item.
        xyChart.updateXYSeries(key, item.xData, item.yData, error);
        chartPanel.repaint();
    }

    public void UpdateChartGraphics(){
        chartPanel.repaint();
    }

    public void Reset(){
        UpdateChartGraphics();
    }

}
