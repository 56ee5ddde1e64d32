/*
 * Loads preferences from the mp3_preferences XML and attaches a change listener to the sensor
 * checkbox and a click listener to the "about" entry. Dialog 0 is built from the about layout, and
 * any other id goes to the superclass.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import mp3.zing.vn.util.DialogFactory;

public class M3Preferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.mp3_preferences);

		// Both lookups need entries with these keys in the XML, since the results are used without
		// a null check.
		CheckBoxPreference timerPref = (CheckBoxPreference) findPreference(getString(R.string.pref_sensor_enable));
		timerPref.setOnPreferenceChangeListener(new SensorPreferenceChangeListener(this));
		
		findPreference("about").setOnPreferenceClickListener(new AboutPreferenceClickListener(M3Preferences.this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = DialogFactory.createLayoutDialog(this, null, R.layout.dialog_about);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
}
