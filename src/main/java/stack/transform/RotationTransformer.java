/*
 * Rotates a stack page about the bottom centre of its parent, by an angle that depends on its
 * position and on the swipe direction.
 */
package stack.transform;

import android.view.View;

import com.fashare.stack_layout.StackLayout;

/**
 * 旋转
 */
public final class RotationTransformer extends StackLayout.PageTransformer {
    private float maxRotation = -30;
    private float baseRotation = 0;

    public RotationTransformer() {
    }

    public RotationTransformer(float maxRotation, float baseRotation) {
        this.maxRotation = maxRotation;
        this.baseRotation = baseRotation;
    }

    @Override
    public void transformPage(View view, float position, boolean isGoDown) {
        View parent = (View) view.getParent();
        int parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();

        view.setPivotX(parentWidth / 2);
        view.setPivotY(parentHeight);

        if (position > -1 && position <= 0) {
            view.setVisibility(View.VISIBLE);
            // The angle moves linearly from baseRotation at position 0 toward maxRotation as
            // position nears -1, with the sign flipped when not going down. With the defaults,
            // position -0.5 going down gives 0 - (0 - (-30)) * 0.5 = -15 degrees.
            float rotation = (baseRotation - (baseRotation - maxRotation) * Math.abs(position)) * (isGoDown ? 1 : -1);
            view.setRotation(rotation);
        } else {
            view.setRotation(this.baseRotation);
        }
    }

}
