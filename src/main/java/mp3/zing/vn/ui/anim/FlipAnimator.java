package mp3.zing.vn.ui.anim;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Flips a container between two of its children: the shown one turns away by the given angle about
 * the vertical axis, then the other turns in and is left showing. Without animation the swap is
 * immediate.
 */
public final class FlipAnimator {
	private static final long HALF_DURATION = 250;

	private FlipAnimator() {
	}

	/**
	 * @param secondShown true when second is the child on show now, so first is flipped in; false
	 *            the other way round
	 */
	public static void flip(ViewGroup container, View first, View second, int degrees,
			boolean secondShown, boolean animate) {
		final View from = secondShown ? second : first;
		final View to = secondShown ? first : second;
		if (!animate) {
			from.setVisibility(View.GONE);
			to.setVisibility(View.VISIBLE);
			return;
		}
		final float centerX = container.getWidth() / 2f;
		final float centerY = container.getHeight() / 2f;
		Rotation out = new Rotation(0, degrees, centerX, centerY);
		out.setDuration(HALF_DURATION);
		out.setInterpolator(new AccelerateInterpolator());
		final Rotation in = new Rotation(-degrees, 0, centerX, centerY);
		in.setDuration(HALF_DURATION);
		in.setInterpolator(new DecelerateInterpolator());
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				from.setVisibility(View.GONE);
				to.setVisibility(View.VISIBLE);
				to.startAnimation(in);
			}
		});
		from.startAnimation(out);
	}

	/** Turns a view about the vertical axis through (centerX, centerY). */
	static final class Rotation extends Animation {
		final float fromDegrees;
		final float toDegrees;
		final float centerX;
		final float centerY;
		android.graphics.Camera camera;

		Rotation(float fromDegrees, float toDegrees, float centerX, float centerY) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.centerX = centerX;
			this.centerY = centerY;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new android.graphics.Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			android.graphics.Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
