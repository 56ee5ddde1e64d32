package mp3.zing.vn.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageRotator;

/**
 * The now-playing cover, turned slowly like a record while the music plays. ImageRotator draws
 * each frame; the static accessors let it reach this view's state.
 */
public class RotatableImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private float angle;
	private float centerX;
	private float centerY;
	private final Handler handler = new Handler();
	// 0.5 degree every 40 ms, one turn in about 29 seconds
	private final long frameDelay = 40L;
	private final Runnable rotator = new ImageRotator(this);

	public RotatableImageView(Context context) {
		super(context);
	}

	public RotatableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotatableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Turns around the centre of the picture, or of the view when it has none.
	 */
	public final void startRotation() {
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			startRotationWithSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		} else {
			startRotationWithSize(getWidth(), getHeight());
		}
	}

	/**
	 * Turns a picture of width by height pixels around its centre.
	 */
	public final void startRotationWithSize(int width, int height) {
		centerX = width / 2f;
		centerY = height / 2f;
		setScaleType(ScaleType.MATRIX);
		handler.removeCallbacks(rotator);
		handler.post(rotator);
	}

	/**
	 * Stops where it is; the next start goes on from the same angle.
	 */
	public final void stopRotation() {
		handler.removeCallbacks(rotator);
	}

	public static void setMatrix(RotatableImageView view, Matrix matrix) {
		view.matrix = matrix;
	}

	public static Matrix getMatrix(RotatableImageView view) {
		return view.matrix;
	}

	public static float getAngle(RotatableImageView view) {
		return view.angle;
	}

	public static void setAngle(RotatableImageView view, float angle) {
		view.angle = angle;
	}

	public static float getCenterX(RotatableImageView view) {
		return view.centerX;
	}

	public static float getCenterY(RotatableImageView view) {
		return view.centerY;
	}

	public static Handler getHandler(RotatableImageView view) {
		return view.handler;
	}

	public static long getFrameDelay(RotatableImageView view) {
		return view.frameDelay;
	}
}
