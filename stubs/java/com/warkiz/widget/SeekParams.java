/* Stand-in for IndicatorSeekBar's change event (com.warkiz.widget); see IndicatorSeekBar. */
package com.warkiz.widget;

public class SeekParams {
    public final int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
