/*
 * Self-rescheduling Runnable that spins a RotatableImageView. Each run adds 0.5 degrees to the
 * view's stored angle, applies that angle as a rotation about the view's centre, and posts itself
 * again on the view's handler after the view's frame delay.
 */
package unnamed;

import android.graphics.Matrix;

import mp3.zing.vn.widget.RotatableImageView;

public final class ImageRotator implements Runnable {
	
	final RotatableImageView view;
	
    public ImageRotator(RotatableImageView view) {
        this.view = view;
    }

    public final void run() {
        // The matrix is replaced before rotating, so each frame applies the absolute stored angle
        // rather than adding to the previous frame's rotation.
        RotatableImageView.setMatrix(this.view, new Matrix());
        
        Matrix matrix = RotatableImageView.getMatrix(this.view);
        float increasedAngle = RotatableImageView.getAngle(this.view) + 0.5f;
        RotatableImageView.setAngle(this.view, increasedAngle);
        matrix.postRotate(increasedAngle, RotatableImageView.getCenterX(this.view), RotatableImageView.getCenterY(this.view));
        this.view.setImageMatrix(RotatableImageView.getMatrix(this.view));
        // The angle wraps once it passes 360: 359.9 becomes 360.4, that frame is drawn, and the
        // next frame starts again from 0.
        if (RotatableImageView.getAngle(this.view) > 360.0f) RotatableImageView.setAngle(this.view, 0.0f);
        
        RotatableImageView.getHandler(this.view).postDelayed(this, RotatableImageView.getFrameDelay(this.view));
    }
}
