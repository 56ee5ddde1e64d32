package mp3.zing.vn;

import android.view.View;

/**
 * The "more results" row under the search results loads the next page.
 */
final class FindMoreClickListener implements View.OnClickListener {
	final NewSearchActivity activity;

	FindMoreClickListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onFindMoreClicked(v);
	}
}
