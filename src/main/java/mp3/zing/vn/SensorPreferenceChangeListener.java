package mp3.zing.vn;

import android.preference.Preference;

import unnamed.IPlayerControl;

/**
 * Turns shake-to-change-song on or off on the player as the setting changes; the setting is
 * stored either way.
 */
final class SensorPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	final M3Preferences activity;

	SensorPreferenceChangeListener(M3Preferences activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		IPlayerControl player = ZibaApp.getInstance().getPlayer();
		if (player != null) {
			try {
				player.setRepeat(Boolean.TRUE.equals(newValue));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
