/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; see charts/BarChart. */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    /**
     * Only stored: the chart always draws the legend in a top-left row, while the library lays it
     * out by these settings.
     */
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float yEntrySpace;
    private List<LegendEntry> entries = new ArrayList<>();

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }

    public void setCustom(List<LegendEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public List<LegendEntry> getEntries() {
        return entries;
    }
}
