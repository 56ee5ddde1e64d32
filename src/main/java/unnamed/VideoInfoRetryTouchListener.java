/*
 * Retry handler that VideoInfoFragment installs on its root after a failed request. On finger-up
 * it switches the root back to loading, calls loadVideo again and removes itself, so later touches
 * no longer reach it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class VideoInfoRetryTouchListener implements View.OnTouchListener {
	final VideoInfoFragment fragment;
	
	VideoInfoRetryTouchListener(VideoInfoFragment f) {
		fragment = f;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		boolean result = false;
		
		if (MotionEvent.ACTION_UP == event.getAction()) {
			LoadingViewHelper.setLoading(fragment.rootView, true);
			LoadingViewHelper.setError(fragment.rootView, false, null);
			fragment.loadVideo();
			fragment.rootView.setOnTouchListener(null);
			result = true;
		}
		
		return result;
	}
	
}
