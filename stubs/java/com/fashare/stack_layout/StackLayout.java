/*
 * Stand-in for StackLayout (com.fashare.stack_layout), which no registry here serves: a
 * FrameLayout that stacks its children, the last added on top, and hands each one to its page
 * transformer with its position in the stack (0 for the top card, 1 for the one below, ...).
 */
package com.fashare.stack_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StackLayout extends FrameLayout {
    private PageTransformer pageTransformer;

    public abstract static class PageTransformer {
        public abstract void transformPage(View view, float position, boolean isSwipeLeft);
    }

    public StackLayout(Context context) {
        this(context, null);
    }

    public StackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageTransformer(PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (pageTransformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            pageTransformer.transformPage(getChildAt(i), getChildCount() - 1 - i, false);
        }
    }
}
