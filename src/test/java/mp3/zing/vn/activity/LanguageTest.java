package mp3.zing.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mp3.zing.vn.M3Preferences;
import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;

/** The language chosen in the settings: the next screens (old ones too) show it, and it holds after a restart. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	private static String settingsScreen() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestHost.idle(300);
		return settings.getSupportActionBar().getTitle() + "|" + TestHost.texts(settings.findViewById(R.id.dummy));
	}

	@Test
	public void chosenLanguageShowsOnScreensAndHoldsAfterARestart() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestHost.idle(300);
		settings.findViewById(R.id.language).performClick();
		TestHost.idle(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.language_vn).performClick();
		String screen = settingsScreen();
		assertTrue(screen, screen.startsWith("Cài đặt|Chất lượng nghe|") && screen.contains("|Ngôn ngữ|Tiếng Việt|"));
		// An older-generation screen too; its preference key stays as it is.
		assertEquals("Lắc để đổi bài", String.valueOf(Robolectric.buildActivity(M3Preferences.class).setup().get()
				.findPreference("pref_sensor_enable").getTitle()));

		// A new process starts in the system's language; the app's start applies the stored one.
		Locale system = Resources.getSystem().getConfiguration().locale;
		Locale.setDefault(system);
		Configuration config = new Configuration();
		config.locale = system;
		ZibaApp.getInstance().getResources().updateConfiguration(config, null);
		assertTrue(settingsScreen().startsWith("Settings|"));
		ZibaApp.getInstance().onCreate();
		assertTrue(settingsScreen().contains("|Ngôn ngữ|Tiếng Việt|"));
	}
}
