/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; see charts/BarChart. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Arrays;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;
    private boolean highlightEnabled = true;
    private ValueFormatter valueFormatter;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getYMax() {
        float max = 0;
        for (BarDataSet set : dataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    /**
     * Puts the i-th entries of all sets side by side in group i: a group is one bar plus barSpace
     * per set, and groupSpace; the first group starts at fromX.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = dataSets.size() * (barWidth + barSpace) + groupSpace;
        for (int s = 0; s < dataSets.size(); s++) {
            List<BarEntry> entries = dataSets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(fromX + i * groupWidth + groupSpace / 2f
                        + s * (barWidth + barSpace) + (barWidth + barSpace) / 2f);
            }
        }
    }
}
