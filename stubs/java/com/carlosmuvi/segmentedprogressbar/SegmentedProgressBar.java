/*
 * Stand-in for SegmentedProgressBar (com.carlosmuvi.segmentedprogressbar), which no registry
 * here serves: a bar of equal segments, the completed ones filled. Only the members the app calls.
 */
package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {
    private static final int GAP = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int segmentCount = 1;
    private int completedSegments;

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    /**
     * The attrs pass only to View here, so colors, gap and segment count stay fixed, whereas the
     * library reads them from its XML attributes.
     */
    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(12);
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = Math.max(1, segmentCount);
        invalidate();
    }

    public void setCompletedSegments(int completedSegments) {
        this.completedSegments = Math.max(0, Math.min(completedSegments, segmentCount));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = (getWidth() - GAP * (segmentCount - 1)) / (float) segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            paint.setColor(i < completedSegments ? Color.rgb(25, 118, 210) : Color.LTGRAY);
            float left = i * (width + GAP);
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
        }
    }
}
