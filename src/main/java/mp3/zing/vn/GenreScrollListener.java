package mp3.zing.vn;

import android.widget.AbsListView;

/**
 * Scrolling the genre's list down to its last row loads the tab's next page, once per list length.
 */
final class GenreScrollListener implements AbsListView.OnScrollListener {
	final ShowGenreContent activity;

	GenreScrollListener(ShowGenreContent activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a list scrolled away from its top reaches its end this way; a short list shows its
		// "more" row to tap instead.
		if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !activity.loading
				&& activity.isPageChanged(totalItemCount, activity.tab)) {
			activity.setPageNumber(totalItemCount, activity.tab);
			activity.loadMore();
		}
	}
}
