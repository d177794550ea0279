/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; see charts/BarChart. */
package com.github.mikephil.charting.data;

public class BarEntry {
    private float x;
    private final float[] yVals;

    /** A stacked entry: its height is the sum of the values. */
    public BarEntry(float x, float[] vals) {
        this.x = x;
        this.yVals = vals;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        float sum = 0;
        for (float v : yVals) {
            sum += v;
        }
        return sum;
    }
}
