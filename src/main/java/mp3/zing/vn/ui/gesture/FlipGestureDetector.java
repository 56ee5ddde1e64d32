package mp3.zing.vn.ui.gesture;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches that an activity hands it into swipes: a fling that travels far enough and fast
 * enough along one axis reaches the listener as 1 up, 2 down, 3 left or 4 right.
 */
public class FlipGestureDetector extends GestureDetector.SimpleOnGestureListener {
	static final int SWIPE_UP = 1;
	static final int SWIPE_DOWN = 2;
	static final int SWIPE_LEFT = 3;
	static final int SWIPE_RIGHT = 4;

	private static final int MIN_DISTANCE = 100;
	private static final int MIN_VELOCITY = 100;

	final FlipListener listener;
	final GestureDetector detector;

	public FlipGestureDetector(Activity activity, FlipListener listener) {
		this.listener = listener;
		this.detector = new GestureDetector(activity, this);
	}

	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
		if (start == null || end == null) {
			return false;
		}
		float dx = end.getX() - start.getX();
		float dy = end.getY() - start.getY();
		int direction = 0;
		if (Math.abs(dx) >= Math.abs(dy)) {
			if (Math.abs(dx) >= MIN_DISTANCE && Math.abs(velocityX) >= MIN_VELOCITY) {
				direction = dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT;
			}
		} else if (Math.abs(dy) >= MIN_DISTANCE && Math.abs(velocityY) >= MIN_VELOCITY) {
			direction = dy < 0 ? SWIPE_UP : SWIPE_DOWN;
		}
		if (direction == 0) {
			return false;
		}
		listener.onFlip(direction);
		return true;
	}
}
