package mp3.zing.vn;

import android.preference.Preference;

/**
 * The settings' about row opens the about dialog (id 0).
 */
final class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
	final M3Preferences activity;

	AboutPreferenceClickListener(M3Preferences activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.showDialog(0);
		return true;
	}
}
