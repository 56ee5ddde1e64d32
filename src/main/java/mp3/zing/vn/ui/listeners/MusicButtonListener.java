package mp3.zing.vn.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mp3.zing.vn.activity.Mp3PlayerActivity;

/**
 * The music button of a list screen's title bar: opens the program's player screen (which goes on
 * to the main menu when nothing is loaded).
 */
public class MusicButtonListener implements View.OnClickListener {
	final Activity activity;

	public MusicButtonListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, Mp3PlayerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
