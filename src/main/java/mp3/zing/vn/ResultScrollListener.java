package mp3.zing.vn;

import android.widget.AbsListView;

/**
 * Scrolling the search results down to their last row loads the next page, once per list length
 * and search type.
 */
final class ResultScrollListener implements AbsListView.OnScrollListener {
	final NewSearchActivity activity;

	ResultScrollListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a list scrolled away from its top reaches its end this way; a short list shows its
		// "more" row to tap instead.
		if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !activity.searching
				&& !activity.loadingMore && activity.isPositionChanged(totalItemCount, activity.searchType)) {
			activity.rememberPosition(totalItemCount, activity.searchType);
			activity.onFindMoreClicked(activity.findMoreFooter);
		}
	}
}
