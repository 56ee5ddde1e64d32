/*
 * Animates a view's layout height from its height at construction to a target height, decelerating
 * toward the end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Adjust a view's height smoothly.
 */
public final class HeightAnimation extends Animation {
    View view;
    int  startHeight, heightDelta;

    /**
     * Ctor
     *
     * @param _view view to be changed
     * @param h new height
     */
    public HeightAnimation(View _view, int h) {
        this.view = _view;
        // The start height is read only once, here, so a view that has not been laid out starts
        // from 0.
        this.startHeight = this.view.getHeight();
        this.heightDelta = h - this.startHeight;
        setInterpolator(new DecelerateInterpolator());
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Each frame writes the interpolated height and requests a layout. For example, going from
        // 100 to 300, interpolatedTime 0.5 gives 100 + 200 * 0.5 = 200.
        this.view.getLayoutParams().height = this.startHeight + (int) (this.heightDelta * interpolatedTime);
        this.view.requestLayout();
    }
}
