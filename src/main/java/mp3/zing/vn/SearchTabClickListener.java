package mp3.zing.vn;

import android.view.View;

/**
 * A search type tab (0 songs, 1 albums, 2 artists) becomes the search type; a typed keyword is
 * searched again in it.
 */
final class SearchTabClickListener implements View.OnClickListener {
	final NewSearchActivity activity;
	final int type;

	SearchTabClickListener(NewSearchActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		activity.setSearchType(type);
		if (activity.searchInput.getText().length() > 0)
			activity.onSearchClicked(activity.searchButton);
	}
}
