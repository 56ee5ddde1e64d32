package mp3.zing.vn.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mp3.zing.vn.activity.SearchActivity;

/**
 * The search button of a screen's title bar: opens the program's search screen.
 */
public class SearchClickListener implements View.OnClickListener {
	final Activity activity;

	public SearchClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SearchActivity.class));
	}
}
