/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; see charts/BarChart. */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
