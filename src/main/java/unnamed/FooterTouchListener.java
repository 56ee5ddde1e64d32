/*
 * Retry handler set on a LoadMoreListFragment's list. When the finger lifts, it clears the error
 * state, shows loading, detaches itself so it fires only once, and calls loadData again.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class FooterTouchListener implements View.OnTouchListener {

	final LoadMoreListFragment outer;

	FooterTouchListener(LoadMoreListFragment outer) {
		this.outer = outer;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean isHandled = false;
		// Down and move events are reported as not handled, so the list still gets them.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			LoadingViewHelper.setError(outer.container, false, null);
			LoadingViewHelper.setLoading(outer.container, true);
			outer.listView.setOnTouchListener(null);
			outer.loadData();
			isHandled = true;
		}
		return isHandled;
	}
}
