package mp3.zing.vn.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import mp3.zing.vn.activity.MainMenuActivity;

/**
 * The player's home button: back to the program's main menu, closing the screens above it.
 */
public class HomeClickListener implements View.OnClickListener {
	final Activity activity;

	public HomeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MainMenuActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
