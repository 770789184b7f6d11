/*
 * Wraps one styled XChart line chart in a Swing panel and feeds it from two parallel lists of x
 * and y values. UpdateChartStats only appends to the lists, and UpdateChartGraphics copies them
 * into the chart and repaints, so new points appear only after the second call. Both lists start
 * with a (0, 0) point, which Reset also clears.
 */
package eu.garvibex.leanon00.Frontend;

import org.knowm.xchart.XChartPanel;
import org.knowm.xchart.XYChart;
import org.knowm.xchart.XYChartBuilder;
import org.knowm.xchart.XYSeries;
import org.knowm.xchart.style.colors.XChartSeriesColors;
import org.knowm.xchart.style.lines.SeriesLines;
import org.knowm.xchart.style.markers.SeriesMarkers;
import eu.garvibex.leanon00.utils.NumberToBeautyStringConverter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class LeanChart{

    public List<Double> xData = new ArrayList<Double>() {{add(0d);}};
    public List<Double> yData = new ArrayList<Double>() {{ add(0d);}};
    public List<Double> error = null;
    private XYChart xyChart;
    private XYSeries series;
    public XChartPanel chartPanel;

    public String key, title, x, y;


    public LeanChart(String title, String x, String y, String key){
        this.key = key;
        this.title = title;
        this.x = x;
        this.y = y;
        xyChart = getChart();
        chartPanel = new XChartPanel<>(xyChart);
    }

    /**
     * Runs from the constructor after title, axis names and key are assigned, because the builder
     * and the series read them.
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

        // The lambda's x is the tick value, not the x-axis title field; longValue drops any
        // fraction before formatting.
        newChart.getStyler().setyAxisTickLabelsFormattingFunction(x -> NumberToBeautyStringConverter.coolFormat(x.longValue()));
        return newChart;
    }

    /**
     * Drops the oldest points until at most maxPoints remain and then appends, so a list holds up
     * to maxPoints + 1 values. With maxPoints 3 and 3 stored, nothing is dropped and the size
     * becomes 4; the next call trims back to 3 and adds one.
     */
    public void UpdateChartStats(Double xData, Double yData, int maxPoints){
        if(maxPoints > 0){
            while(this.yData.size() > maxPoints) {
                this.yData.remove(0);
            }
            while(this.xData.size() > maxPoints) {
                this.xData.remove(0);
            }
        }
        this.xData.add(xData);
        this.yData.add(yData);
    }

    public void UpdateChartGraphics(){
        xyChart.updateXYSeries(key, xData, yData, error);
        chartPanel.repaint();
    }

    public void Reset(){
        xData.clear();
        yData.clear();
        UpdateChartGraphics();
    }

}
