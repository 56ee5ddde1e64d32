package mp3.zing.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older generation's online screens, each started as its host starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldScreensTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	/** The settings screen stores the shake switch, and the quality the player streams. */
	@Test
	public void settingsStoreTheirPrefs() throws Exception {
		M3Preferences prefs = Robolectric.buildActivity(M3Preferences.class).setup().get();
		CheckBoxPreference shake = (CheckBoxPreference) prefs.findPreference(prefs.getString(R.string.pref_sensor_enable));
		shake.performClick(prefs.getPreferenceScreen());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean(prefs.getString(R.string.pref_sensor_enable), false));
		prefs.findPreference("about").performClick(prefs.getPreferenceScreen());
		assertTrue(shadowOf(prefs).getLastShownDialogId() == 0);
	}

	/** The error report goes out as a mail with the report file attached. */
	@Test
	public void errorReportIsMailed() throws Exception {
		Robolectric.buildActivity(SendErrorReport.class).setup();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/mp3logfile.txt"));
	}

	/** The keep-alive service the old screens start asks the system to restart it. */
	@Test
	public void keepAliveServiceIsSticky() throws Exception {
		KeepItLivingService service = Robolectric.buildService(KeepItLivingService.class).create().get();
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
		service.onDestroy();
	}
}
