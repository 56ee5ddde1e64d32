package mp3.zing.vn.ui.views;

/**
 * The player screen's controls; as the cover view's listener, a swipe to the next or previous
 * cover skips, a swipe up opens the lyric and a swipe down switches the lyric panel.
 */
public interface PlayerControls extends CoverListener {
	void onSkipNext();

	void onSkipPrevious();

	void openLyric();

	void toggleLyricPanel();

	default void onNext() {
		onSkipNext();
	}

	default void onPrevious() {
		onSkipPrevious();
	}

	default void onSwipeUp() {
		openLyric();
	}

	default void onSwipeDown() {
		toggleLyricPanel();
	}
}
