/*
 * Plots one list of floats twice on the same CombinedChart, as bars and as a line through the same
 * points, with text labels under each x position. The manager holds one chart, and each call to
 * showCombinedChart replaces all of that chart's data.
 */
package com.pridatia.psichaang;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one series on a CombinedChart, as bars and as a line over them.
 */
public class CombinedChartManager {
    private CombinedChart mCombinedChart;

    public CombinedChartManager(CombinedChart combinedChart) {
        this.mCombinedChart = combinedChart;
    }

    /**
     * xAxisValues labels the x axis by index; the bars take barColor and the line lineColor.
     */
    public void showCombinedChart(List<String> xAxisValues, List<Float> yAxisValues, String label, int barColor, int lineColor) {
        List<BarEntry> barEntries = new ArrayList<>();
        List<Entry> lineEntries = new ArrayList<>();
        // Each value goes to both series at x equal to its index, so yAxisValues.get(2) becomes a
        // bar and a line point at x = 2, labelled by xAxisValues.get(2).
        for (int i = 0; i < yAxisValues.size(); i++) {
            barEntries.add(new BarEntry(i, yAxisValues.get(i)));
            lineEntries.add(new Entry(i, yAxisValues.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, label);
        barDataSet.setColor(barColor);
        LineDataSet lineDataSet = new LineDataSet(lineEntries, label);
        lineDataSet.setColor(lineColor);

        // CombinedData keeps one data object per chart type, so setting bar data and then line
        // data gives the chart both layers rather than replacing one with the other.
        CombinedData combinedData = new CombinedData();
        combinedData.setData(new BarData(barDataSet));
        combinedData.setData(new LineData(lineDataSet));

        mCombinedChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xAxisValues));
        mCombinedChart.setData(combinedData);
        // invalidate() asks the view to redraw with the new data.
        mCombinedChart.invalidate();
    }
}
