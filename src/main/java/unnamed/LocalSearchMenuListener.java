/*
 * Hides the soft keyboard when the search action view collapses. Both callbacks return true, so
 * expanding and collapsing always proceed.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.view.MenuItem;

import mp3.zing.vn.activity.LocalSearchActivity;

public final class LocalSearchMenuListener implements MenuItem.OnActionExpandListener {
	final LocalSearchActivity activity;
	
	

	public LocalSearchMenuListener (LocalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMenuItemActionCollapse(MenuItem item) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search input's window token, and flag 0 hides the keyboard however it was
		// shown.
		imm.hideSoftInputFromWindow(LocalSearchActivity.getSearchInput(activity).getWindowToken(), 0);
		return true;
	}

	@Override
	public final boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

}
