/*
 * On finger lift over the error view, clears the error, shows loading, detaches itself and reloads
 * the topics. Other touch events return false so the list still gets them.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class RetryTouchListener implements View.OnTouchListener {
	final TopicListFragment fragment;

	RetryTouchListener(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			LoadingViewHelper.setError(fragment.rootView, false, null);
			LoadingViewHelper.setLoading(fragment.rootView, true);
			// Detaching stops further taps from sending more requests while the reload runs.
			fragment.listView.setOnTouchListener(null);
			fragment.loadTopics();
			return true;
		} else {
			return false;
		}
	}
}
