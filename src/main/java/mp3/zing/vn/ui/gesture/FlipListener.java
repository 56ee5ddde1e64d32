package mp3.zing.vn.ui.gesture;

/**
 * Told of each swipe that FlipGestureDetector recognises: 1 up, 2 down, 3 left, 4 right.
 */
public interface FlipListener {
	void onFlip(int direction);
}
