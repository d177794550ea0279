/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; see charts/BarChart. */
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public Legend.LegendForm form = Legend.LegendForm.DEFAULT;
    public int formColor;
}
