package mp3.zing.vn;

import android.view.KeyEvent;
import android.view.View;

/**
 * The keyboard's enter key in the search box searches, as the search button does.
 */
final class SearchKeyListener implements View.OnKeyListener {
	final NewSearchActivity activity;

	SearchKeyListener(NewSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER)
			return false;
		if (event.getAction() == KeyEvent.ACTION_UP)
			activity.onSearchClicked(v);
		return true;
	}
}
