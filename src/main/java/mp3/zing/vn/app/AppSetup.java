package mp3.zing.vn.app;

import android.app.Activity;
import android.preference.PreferenceManager;

import mp3.zing.vn.R;

/**
 * First-start setup of the app: the settings screen's defaults are stored once, so the player and
 * the screens that read them find values before the user has opened the settings.
 */
public final class AppSetup {

	private AppSetup() {
	}

	public static void init(Activity activity) {
		PreferenceManager.setDefaultValues(activity.getApplicationContext(), R.xml.mp3_preferences, false);
	}
}
