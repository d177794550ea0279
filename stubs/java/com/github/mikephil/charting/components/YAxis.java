/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; see charts/BarChart. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceTop = 10f;

    /** Room above the highest bar, in percent of the axis range. */
    public void setSpaceTop(float percent) {
        this.spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }
}
