/*
 * Turns the next touch release on the failed lyric view into a retry.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class LyricRetryListener implements View.OnTouchListener {
	
	final LyricFragment fragment;
	
	LyricRetryListener(LyricFragment instance) {
		fragment = instance;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The listener removes itself before reloading, so taps while loading do not start
		// duplicate requests; only ACTION_UP is consumed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			LoadingViewHelper.setError(fragment.container, false, null);
			LoadingViewHelper.setLoading(fragment.container, true);
			fragment.lyricView.setOnTouchListener(null);
			fragment.loadLyric();
			return true;
		}
		return false;
	}
}
