package mp3.zing.vn;

import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

/**
 * One recent keyword in the recent searches panel: a tap searches it again, in the search type of
 * its line (0 songs, 1 albums, 2 artists).
 */
final class RecentSearchSpan extends ClickableSpan {
	final NewSearchActivity activity;
	final ArrayList keywords;
	final int index;
	final int searchType;
	final ArrayList spans;

	RecentSearchSpan(NewSearchActivity activity, ArrayList keywords, int index, int searchType, ArrayList spans) {
		this.activity = activity;
		this.keywords = keywords;
		this.index = index;
		this.searchType = searchType;
		this.spans = spans;
	}

	@Override
	public void onClick(View widget) {
		String keyword = (String) keywords.get(index);
		activity.setSearchType(searchType);
		// Typed by the app, not the user: no suggestions drop down for it.
		activity.clearSuggestionsReady();
		activity.searchInput.setText(keyword);
		activity.searchInput.setSelection(keyword.length());
		activity.onSearchClicked(activity.searchButton);
	}
}
