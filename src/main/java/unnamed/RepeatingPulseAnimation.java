/*
 * Endless pulse around the view's center. Each forward cycle grows the view to 1.5 times its size
 * while fading it out, and REVERSE mode plays that cycle back.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public final class RepeatingPulseAnimation extends Animation {
    private int pivotX, pivotY;
    private boolean expanding = true;

    public RepeatingPulseAnimation(View view) {
        this.pivotX = view.getWidth() / 2;
        this.pivotY = view.getHeight() / 2;
        this.setDuration(300);
        this.setRepeatCount(INFINITE);
        this.setRepeatMode(REVERSE);
        this.setInterpolator(new LinearInterpolator());
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (this.expanding) {
            t.setAlpha(1 - interpolatedTime);
            // At time 0.5 the scale is 1.25 and alpha is 0.5.
            t.getMatrix().setScale(1 + interpolatedTime / 2, 1 + interpolatedTime / 2, this.pivotX, this.pivotY);
            if (interpolatedTime == 1) this.expanding = false;
        } else {
            t.setAlpha(1 - interpolatedTime);
            t.getMatrix().setScale(1 - interpolatedTime, 1 - interpolatedTime, this.pivotX, this.pivotY);
            // This branch sets the flag back right away, so once time reaches exactly 1 it runs
            // for a single frame near zero scale. The reversed cycle then runs in the growing
            // branch as time falls from 1 to 0.
            this.expanding = true;
        }
    }
}
