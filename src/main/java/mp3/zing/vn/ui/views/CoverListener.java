package mp3.zing.vn.ui.views;

/** What a swipe on the cover view asks of its owner. */
public interface CoverListener {
	void onNext();

	void onPrevious();

	void onSwipeUp();

	void onSwipeDown();
}
