/*
 * Checks login and logout from the side menu, a refused VIP code, the settings dialogs and the
 * settings toggles that drive the player, all against the local API server. Results are read back
 * through PrefsStore and UserSession. Login clicks the menu row, takes the LoginActivity intent it
 * started, builds that screen and submits typed credentials; success shows as that screen
 * finishing. Some tests write PrefsStore keys directly (full_name, user_avatar, session, is_vip)
 * to be logged in or VIP without a server call. The last test reaches into the player service for
 * its sensor manager and remote control client, then toggles settings rows and checks the effects
 * there.
 */
package mp3.zing.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.player.MediaButtonPressListener;
import mp3.zing.vn.player.PlayerService;
import unnamed.IPlayerControl;
import unnamed.PrefsStore;
import unnamed.UserSession;

/** Login, logout, VIP and settings, as a user reaches them from the side menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	private static ActivityController<MainMenuActivity> startMenu() throws Exception {
		// The menu's views appear only after a background step, so the controller is returned once
		// menu_login exists; idleUntil's result is ignored, so a timeout shows later as a null
		// view.
		final ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return menu.get().findViewById(R.id.menu_login) != null;
			}
		});
		return menu;
	}

	/** Waits for a new dialog and returns its message text. */
	private static String nextDialogText(final Dialog previous) throws Exception {
		// Passing the dialog already showing excludes it; null accepts any dialog that has a
		// tv_content view.
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d != previous && d.findViewById(R.id.tv_content) != null;
			}
		});
		Dialog d = ShadowDialog.getLatestDialog();
		// Guards the case where idleUntil timed out and the latest dialog is still the previous
		// one.
		assertTrue(d != previous);
		return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
	}

	private static LoginActivity logIn(Activity from, String user, String password) throws Exception {
		// getNextStartedActivity removes the intent, so each login needs its own menu click first.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void logInFromTheMenuAndLogOut() throws Exception {
		ActivityController<MainMenuActivity> menu = startMenu();
		MainMenuActivity activity = menu.get();
		activity.findViewById(R.id.menu_login).performClick();
		final LoginActivity wrong = logIn(activity, "lan", "nope");
		// A wrong password gives the failure dialog and leaves the login screen open and the
		// session empty.
		assertEquals(activity.getString(R.string.login_failed), nextDialogText(null));
		assertFalse(wrong.isFinishing());
		assertFalse(UserSession.isLoggedIn());

		activity.findViewById(R.id.menu_login).performClick();
		final LoginActivity right = logIn(activity, "lan", "lan123");
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return right.isFinishing();
			}
		});
		assertTrue(right.isFinishing());
		assertTrue(UserSession.isLoggedIn());
		assertEquals("lan", PrefsStore.getString2("user_name", null));
		assertFalse(PrefsStore.getFlag("is_vip"));
		// Running the menu through stop and restart makes it show the logged-in name and hide the
		// login row.
		menu.pause().stop().restart().start().resume();
		TestHost.idle(300);
		assertEquals("Lan Nguyễn", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.menu_login).getVisibility());
		assertEquals("Lan Nguyễn", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

		// VIP and a 320 play quality are stored first so the logout can be seen clearing them.
		PrefsStore.putBoolean2("is_vip", true);
		PrefsStore.putInt2("plq", unnamed.Quality.K320.getCode());
		activity.findViewById(R.id.menu_logout).performClick();
		TestHost.idle(300);
		assertFalse(UserSession.isLoggedIn());
		assertFalse(PrefsStore.getFlag("is_vip"));
		// -1 is the default passed to getInt2, so the play quality key was removed.
		assertEquals(-1, PrefsStore.getInt2("plq", -1));
		assertNull(PrefsStore.getString2("session", null));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menu_login).getVisibility());
		// Logged out, the header falls back to the my-music label.
		assertEquals(activity.getString(R.string.my_music), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void vipSectionRefusesACode() throws Exception {
		MainMenuActivity activity = startMenu().get();
		activity.findViewById(R.id.menu_login).performClick();
		final LoginActivity login = logIn(activity, "minh", "minh456");
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		activity.findViewById(R.id.menu_vip).performClick();
		TestHost.idle(500);
		// The VIP screen is a fragment tagged VipFragment in the dummy container.
		assertEquals("VipFragment", activity.getSupportFragmentManager().findFragmentById(R.id.dummy).getTag());
		assertEquals(activity.getString(R.string.vip_status_non_vip),
				((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
		activity.findViewById(R.id.code).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_code).getVisibility());
		((EditText) activity.findViewById(R.id.edt_code)).setText("VIP-2014-ABCD");
		activity.findViewById(R.id.btn_activate).performClick();
		// The dialog showing before activation is passed in, so only a dialog raised by the
		// activation counts.
		assertEquals(activity.getString(R.string.alert_vip_invalid_code), nextDialogText(ShadowDialog.getLatestDialog()));
		assertFalse(PrefsStore.getFlag("is_vip"));
		assertEquals(activity.getString(R.string.vip_status_non_vip),
				((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
	}

	private static void pick(int row) {
		// Clicks a row by id in whatever dialog was created last.
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	@Test
	public void settingsStoreQualitiesAndLanguage() throws Exception {
		String pkg = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
		// With this version code the about screen later shows its update button.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).versionCode = 20001;
		// These four keys make the settings screen treat the user as a logged-in VIP.
		PrefsStore.putString2("full_name", "Lan");
		PrefsStore.putString2("user_avatar", "a");
		PrefsStore.putString2("session", "s");
		PrefsStore.putBoolean2("is_vip", true);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestHost.idle(300);
		settings.findViewById(R.id.play_quality).performClick();
		TestHost.idle(100);
		pick(R.id.viewSetQuality320);
		assertEquals(unnamed.Quality.K320.getCode(), PrefsStore.getInt2("plq", -1));
		assertEquals(unnamed.Quality.K320.toString(),
				((TextView) settings.findViewById(R.id.tv_play_quality)).getText().toString());
		settings.findViewById(R.id.viewChoose).performClick();
		TestHost.idle(100);
		pick(R.id.downloadLl);
		// The downloadLl row stores the lossless code under dlq.
		assertEquals(unnamed.Quality.LOSSSLESS.getCode(), PrefsStore.getInt2("dlq", -1));
		settings.findViewById(R.id.videoQuality).performClick();
		TestHost.idle(100);
		pick(R.id.view480p);
		// Video quality is stored as its tier, not a code like the audio qualities.
		assertEquals(unnamed.VideoQuality.p480.getTier(), PrefsStore.getInt2("viq", -1));
		assertEquals(unnamed.VideoQuality.p480.toString(),
				((TextView) settings.findViewById(R.id.txtVideoQuality)).getText().toString());
		settings.findViewById(R.id.language).performClick();
		TestHost.idle(100);
		pick(R.id.language_en);
		// English is stored as language 1.
		assertEquals(1, PrefsStore.getInt2("language", -1));
		assertEquals(settings.getString(R.string.setting_language_eng),
				((TextView) settings.findViewById(R.id.txtLanguage)).getText().toString());

		settings.findViewById(R.id.about).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		final AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return aboutScreen.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE;
			}
		}));
		ComponentName store = new ComponentName("example.store", "example.store.Details");
		ShadowPackageManager pm = shadowOf(aboutScreen.getPackageManager());
		// An activity accepting VIEW intents with the market scheme is registered so the update
		// button's intent resolves.
		pm.addActivityIfNotPresent(store);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(store, filter);
		aboutScreen.findViewById(R.id.btn_update).performClick();
		assertEquals("market://details?id=mp3.zing.vn", shadowOf(aboutScreen).getNextStartedActivity().getDataString());
	}

	@Test
	public void vipGatesHoldForOthers() throws Exception {
		// No login keys are stored here, so the screen starts with the user logged out.
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestHost.idle(300);
		String mustBeVip = settings.getString(R.string.notif_must_be_vip_to_listen);
		settings.findViewById(R.id.play_quality).performClick();
		// Logged out, the play quality row answers with the VIP-only dialog.
		assertEquals(mustBeVip, nextDialogText(null));
		PrefsStore.putString2("full_name", "Lan");
		PrefsStore.putString2("user_avatar", "a");
		PrefsStore.putString2("session", "s");
		settings.findViewById(R.id.play_quality).performClick();
		// Logged in but not VIP gets the same dialog; the earlier dialog is excluded so this one
		// is new.
		assertEquals(mustBeVip, nextDialogText(ShadowDialog.getLatestDialog()));
		assertEquals(-1, PrefsStore.getInt2("plq", -1));
		settings.findViewById(R.id.viewChoose).performClick();
		TestHost.idle(100);
		Dialog choice = ShadowDialog.getLatestDialog();
		// A non-VIP user choosing 320 for downloads is refused and dlq stays unset.
		pick(R.id.viewSetQuality320);
		assertEquals(settings.getString(R.string.notif_must_be_vip_to_download), nextDialogText(choice));
		assertEquals(-1, PrefsStore.getInt2("dlq", -1));
		settings.findViewById(R.id.viewChoose).performClick();
		TestHost.idle(100);
		pick(R.id.viewSetQuality128);
		// 128 needs no VIP, so it is stored.
		assertEquals(unnamed.Quality.K128.getCode(), PrefsStore.getInt2("dlq", -1));
	}

	private static ZingMp3 song(String id) {
		// Only the id and the 128 path are set, enough for the player to start the song.
		ZingMp3 song = new ZingMp3();
		song.setId(id);
		song.setPath128("http://music.example/audio/" + id + "_128.mp3");
		return song;
	}

	private static boolean playing(final IPlayerControl p, final ZingMp3 song) throws Exception {
		// Waits until isRepeatEnabled returns true and the current song equals the given one; the
		// headset check below expects false from the same call after a pause.
		return TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return p.isRepeatEnabled() && song.equals(p.getCurrentSong());
			}
		});
	}

	@Test
	public void settingsTogglesDriveShakeLockScreenAndHeadset() throws Exception {
		// This class has no per-test set-up, so the media info is set here before any song is
		// prepared.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		// The player is bound to the app in the background, so the test waits for it.
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ZibaApp.getInstance().getPlayer() != null;
			}
		});
		IPlayerControl p = ZibaApp.getInstance().getPlayer();
		// The service is a private field of the player control, read by reflection.
		PlayerService service = ReflectionHelpers.getField(p, "service");
		ShadowSensorManager sensors = shadowOf((SensorManager) service.getSystemService(Context.SENSOR_SERVICE));
		// A device accelerometer is added so that turning shake on has a sensor to register on.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		ZingMp3[] songs = { song("ZWS00001"), song("ZWS00002"), song("ZWS00003") };
		p.setPlaylistAt(Arrays.asList(songs), 0);
		assertTrue(playing(p, songs[0]));
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TestHost.idle(300);
		// With shake off, the service holds no sensor listener.
		assertTrue(sensors.getListeners().isEmpty());

		// Shake on: the accelerometer is listened to and a shake skips to the next song.
		settings.findViewById(R.id.viewMove).performClick();
		assertTrue(PrefsStore.getFlag("shake_song"));
		assertEquals(1, sensors.getListeners().size());
		// Three strong x-axis swings in alternating directions make one shake, which moves to the
		// next song.
		for (float x : new float[] { 20, -20, 20 })
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 0 }).build());
		assertTrue(playing(p, songs[1]));
		settings.findViewById(R.id.viewMove).performClick();
		assertFalse(PrefsStore.getFlag("shake_song"));
		assertTrue(sensors.getListeners().isEmpty());

		// Lock-screen controls off and on again: the remote control client leaves and rejoins the media session.
		android.media.RemoteControlClient lockScreen = (android.media.RemoteControlClient) PlayerService
				.getRemoteControlClient(service).getClient();
		// With lock-screen info on, the remote control client starts joined to a media session.
		assertTrue(lockScreen.getMediaSession() != null);
		settings.findViewById(R.id.viewHeadsetBluetoothInfoAndLockScreen).performClick();
		assertFalse(PrefsStore.getBoolean2("track_info_on_bls_enable", true));
		assertNull(lockScreen.getMediaSession());
		settings.findViewById(R.id.viewHeadsetBluetoothInfoAndLockScreen).performClick();
		assertTrue(PrefsStore.getBoolean2("track_info_on_bls_enable", false));
		assertTrue(((android.media.RemoteControlClient) PlayerService.getRemoteControlClient(service).getClient())
				.getMediaSession() != null);

		// Multi-press off: a headset press pauses at once instead of waiting for more presses.
		settings.findViewById(R.id.viewHeadsetMulPress).performClick();
		assertFalse(PrefsStore.getBoolean2("headset_multi_press_enable", true));
		settings.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(settings, MediaButtonPressListener.class)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)));
		// Idling the main looper delivers the broadcast and runs the receiver.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(p.isRepeatEnabled());

		// The remaining rows only store their values.
		int[] rows = { R.id.viewAlow3g, R.id.viewsyn, R.id.viewPauseOnUnplug, R.id.viewPlayOnPlug };
		String[] keys = { "allow_3g", "syn_song", "headset_pause_on_unplug", "headset_play_on_plug" };
		for (int i = 0; i < rows.length; i++) {
			// The defaults are true for allow_3g and headset_pause_on_unplug and false for the
			// other two; e.g. for i = 1 an unset key reads false, and after the click true must be
			// stored.
			boolean before = PrefsStore.getBoolean2(keys[i], i != 1 && i != 3);
			settings.findViewById(rows[i]).performClick();
			// Reading with the old value as the default only passes if the key was really written
			// with the flipped value.
			assertEquals(keys[i], !before, PrefsStore.getBoolean2(keys[i], before));
		}
	}
}
