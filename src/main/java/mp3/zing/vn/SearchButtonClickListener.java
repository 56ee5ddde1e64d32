package mp3.zing.vn;

import android.view.View;

/**
 * The search button searches the typed keyword.
 */
final class SearchButtonClickListener implements View.OnClickListener {
	final NewSearchActivity activity;

	SearchButtonClickListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSearchClicked(v);
	}
}
