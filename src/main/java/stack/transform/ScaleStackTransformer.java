/*
 * Lays out pages as a shrinking stack. The page at position 0 is at maxScale and is the only
 * clickable one, deeper pages shrink geometrically and are lifted less, and pages at -1 or past
 * the last layer are hidden.
 */
package stack.transform;

import android.view.View;

import com.fashare.stack_layout.StackLayout;

/**
 * 层叠
 */
public final class ScaleStackTransformer extends StackLayout.PageTransformer {
  private float maxScale;
  private float minScale;
  private float scaleStep;
  private int stackDepth;

  public ScaleStackTransformer() {
    this(0.8f, 0.95f, 5);
  }

  /**
   * With the defaults, scaleStep = (0.8 / 0.95)^(1/5), about 0.966, so each layer is about 3.4%
   * smaller than the one in front of it.
   */
  public ScaleStackTransformer(float minScale, float maxScale, int stackDepth) {
    this.minScale = minScale;
    this.maxScale = maxScale;
    this.stackDepth = stackDepth;
    if (maxScale < minScale) {
      throw new IllegalArgumentException("The Argument: maxScale must bigger than minScale !");
    }

    // scale of layer i = maxScale * (scaleStep ^ i)
    this.scaleStep = (float) Math.pow(minScale / maxScale, 1f / stackDepth);
  }

  @Override
  public final void transformPage(View view, float position, boolean isGoDown) {
    View parent = (View) view.getParent();
    int parentWidth = parent.getMeasuredWidth();
    int parentHeight = parent.getMeasuredHeight();

    view.setPivotX(parentWidth / 2);
    view.setPivotY(parentHeight);

    final int count = stackDepth - 1;    // 堆叠层数-1
    // Every call clears clickability first, and only a position of exactly 0 turns it back on, so
    // only the front page takes clicks.
    if (view.isClickable()) {
      view.setClickable(false);
    }

    // Exactly -1 hides the page. Any other negative position shows it with no sideways shift at
    // full maxScale.
    if (position == -1) {
      view.setVisibility(View.GONE);
    } else if (position < 0) {
      view.setVisibility(View.VISIBLE);

      // position < 0
      view.setTranslationX(0);
      view.setScaleX(maxScale);
      view.setScaleY(maxScale);
    } else if (position <= count) {

      // 以下 position - count 的值一定为零或负数
      final int cur = (int) position;
      final float scaleCur = maxScale * (float) Math.pow(scaleStep, cur);
      final float scalePrev = maxScale * (float) Math.pow(scaleStep, cur + 1);

      view.setVisibility(View.VISIBLE);

      // position in [0, count]
      // ->> 第一步
      // 设置 Widget 在 Y 轴错层展示
      final float translationY = parentHeight * (1f - maxScale) * (count - position) / count;
      // With the default count of 4 and maxScale of 0.95, position 0 is lifted by 0.05 of the
      // parent height and position 4 is not lifted at all.
      view.setTranslationY(-translationY);      // translationY = -val

      // ->> 第二步
      // 设置 Widget 缩放比例，（被覆盖部分等比例）
      // scale = kl+b 线性方程
      final float scale = scalePrev + (scaleCur - scalePrev) * (1f - 1f * Math.abs(position - cur));
      // At whole positions the scale is that layer's own scale, and the fraction blends it toward
      // the next layer. Position 1.25 gives 0.75 of layer 1's scale plus 0.25 of layer 2's.
      view.setScaleX(scale);
      view.setScaleY(scale);

      if (position == 0 && !view.isClickable()) {
        view.setClickable(true);
      }
    } else {
      // position in (count, +∞)
      view.setVisibility(View.GONE);
    }
  }
}
