/*
 * Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting), which no registry here
 * serves: holds the chart's data, axes, legend and description and draws the bars of each data
 * set, grouped as groupBars places them, over the visible x range, with the x axis labels and the
 * values. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private BarData data;
    private float visibleXRange = -1;
    private boolean fitBars;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        data = null;
        invalidate();
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        invalidate();
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /**
     * Drag and scale flags are only stored here, so the chart takes no touch input, whereas the
     * library uses them for panning and pinch zoom.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** Shows this much of the x axis at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRange = maxXRange;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this draws nothing, where the library shows its no-data text.
        if (data == null || getWidth() == 0) {
            return;
        }
        float xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : 0f;
        float xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : xMin + 1f;
        float range = visibleXRange > 0 ? Math.min(visibleXRange, xMax - xMin) : xMax - xMin;
        float yMax = Math.max(1f, data.getYMax()) * (1f + axisLeft.getSpaceTop() / 100f);
        float labelHeight = 30f;
        float plotHeight = getHeight() - 2 * labelHeight;
        float xScale = getWidth() / range;
        paint.setTextSize(24f);
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                float left = (entry.getX() - data.getBarWidth() / 2f - xMin) * xScale;
                float right = left + data.getBarWidth() * xScale;
                float top = labelHeight + plotHeight * (1f - entry.getY() / yMax);
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, labelHeight + plotHeight, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(Color.BLACK);
                    String value = data.getValueFormatter() != null
                            ? data.getValueFormatter().getFormattedValue(entry.getY()) : String.valueOf(entry.getY());
                    canvas.drawText(value, left, top - 4f, paint);
                }
            }
        }
        paint.setColor(Color.BLACK);
        if (xAxis.getValueFormatter() != null && !data.getDataSets().isEmpty()) {
            BarDataSet first = data.getDataSets().get(0);
            for (int i = 0; i < first.getEntries().size(); i++) {
                float x = (first.getEntries().get(i).getX() - xMin) * xScale;
                // The formatter gets the entry index here, where the library passes the axis value
                // at each label.
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(i), x, getHeight() - 4f, paint);
            }
        }
        float legendX = 0f;
        // Only setCustom entries are drawn, always as circles, whereas the library builds legend
        // entries from the data sets when none are set.
        for (LegendEntry entry : legend.getEntries()) {
            paint.setColor(entry.formColor);
            canvas.drawCircle(legendX + 10f, 14f, 8f, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(entry.label, legendX + 24f, 22f, paint);
            legendX += 40f + paint.measureText(entry.label);
        }
    }
}
