/*
 * Drives the player screen and the screens it opens through their views, and checks the service's
 * state through IPlayerControl after each step. openPlayer is the shared entry: it starts a
 * playlist, waits until the main menu's playbar shows the first title, then follows the playbar's
 * intent into Mp3PlayerActivity. Waits go through until, which fails the test when
 * TestHost.idleUntil returns false, and fragment finds pages and dialogs by class simple name. The
 * DeviceEffect and DeviceEqualizer shadows are installed only for the equalizer test; they record
 * each created effect in live, which effect reads back.
 */
package mp3.zing.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteCallbackList;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.player.PlayerService;
import mp3.zing.vn.player.PlayerServiceTest;
import mp3.zing.vn.widget.DropDownList;
import unnamed.IPlayerControl;
import unnamed.SleepTimerDialog;

/** The player screen, its pages and the screens it opens, as a user reaches them from the playbar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Mp3PlayerActivityTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	/**
	 * Runs before every test here, where the other classes start the server once per class.
	 */
	@Before
	public void setUp() throws Exception {
		TestHost.startServer();
	}

	static void until(Callable<Boolean> c) throws Exception {
		assertTrue(TestHost.idleUntil(c));
	}

	/**
	 * Returns the first fragment whose simple class name matches, skipping null entries in the
	 * manager's list, and returns null when none matches.
	 */
	static Fragment fragment(FragmentActivity a, String simpleName) {
		for (Fragment f : a.getSupportFragmentManager().getFragments())
			if (f != null && f.getClass().getSimpleName().equals(simpleName))
				return f;
		return null;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Plays the songs, opens the main menu (created before the service connects) and the player from its playbar. */
	static Mp3PlayerActivity openPlayer(List<ZingMp3> songs) throws Exception {
		final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// The control is used directly to set the playlist before the player screen exists.
		final IPlayerControl p = PlayerServiceTest.player();
		p.setPlaylistAt(songs, 0);
		// The fragment in R.id.pb is the playbar; the wait below passes only once it is visible
		// and shows the first song's title.
		final View bar = menu.getSupportFragmentManager().findFragmentById(R.id.pb).getView();
		final String title = songs.get(0).getTitle();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getVisibility() == View.VISIBLE && title.equals(text(bar, R.id.tv_title));
			}
		});
		// Tapping the playbar's info area is what starts the player screen; its recorded intent is
		// then built into a real activity.
		bar.findViewById(R.id.rl_info).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Mp3PlayerActivity.class.getName(), intent.getComponent().getClassName());
		Mp3PlayerActivity player = Robolectric.buildActivity(Mp3PlayerActivity.class, intent).setup().get();
		TestHost.idle(300);
		return player;
	}

	@Test
	public void playerButtonsSeekAndSleepTimerDriveTheService() throws Exception {
		// Three songs, so next and previous each have a neighbour to move to.
		List<ZingMp3> songs = PlayerServiceTest.songs(60000).subList(0, 3);
		Mp3PlayerActivity a = openPlayer(songs);
		IPlayerControl p = ZibaApp.getInstance().getPlayer();
		assertTrue(PlayerServiceTest.playing(p, true));
		a.findViewById(R.id.btn_play).performClick();
		assertTrue(PlayerServiceTest.playing(p, false));
		a.findViewById(R.id.btn_play).performClick();
		assertTrue(PlayerServiceTest.playing(p, true));
		a.findViewById(R.id.btn_next).performClick();
		assertTrue(PlayerServiceTest.playing(p, true));
		assertEquals(songs.get(1), p.getCurrentSong());
		a.findViewById(R.id.btn_prev).performClick();
		assertTrue(PlayerServiceTest.playing(p, true));
		assertEquals(songs.get(0), p.getCurrentSong());
		SeekBar seek = (SeekBar) a.findViewById(R.id.seekbar_progress);
		seek.setProgress(50);
		// setProgress alone does not call the release callback, so it is called by hand; the
		// assertion expects playback at 30000 ms or later afterwards.
		a.onStopTrackingTouch(seek);
		TestHost.idle(300);
		assertTrue(p.getPosition() >= 30000);
		a.findViewById(R.id.btn_shuffle).performClick();
		assertTrue(p.isPlaying());
		a.findViewById(R.id.btn_repeat).performClick();
		assertEquals(1, p.getDuration());

		// Sleep timer: one minute, the alarm stops playback; 0 cancels.
		AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
		// Each pass sets the timer to 1 and then to the pass's value. The first pass ends on 0,
		// which cancels what 1 set, so only the second pass leaves an alarm scheduled.
		for (int minutes : new int[] { 0, 1 }) {
			shadowOf(a).clickMenuItem(R.id.menu_sleep_timer);
			TestHost.idle(200);
			SleepTimerDialog dialog = (SleepTimerDialog) fragment(a, "SleepTimerDialog");
			SeekBar timer = (SeekBar) dialog.getDialog().findViewById(R.id.seekbar_timer);
			timer.setProgress(1);
			dialog.onStopTrackingTouch(timer);
			assertEquals(60000, p.getRepeatMode());
			timer.setProgress(minutes);
			dialog.onStopTrackingTouch(timer);
			dialog.dismiss();
			TestHost.idle(200);
		}
		assertTrue(p.isRepeatEnabled());
		// Sending the alarm's PendingIntent by hand stands in for the alarm going off; afterwards
		// playback is stopped and no alarm is left.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		assertTrue(PlayerServiceTest.playing(p, false));
		assertNull(shadowOf(alarms).getNextScheduledAlarm());
		assertEquals(0, p.getRepeatMode());
	}

	@Test
	public void queueNowPlayingAndLyricPages() throws Exception {
		ZingMp3 quiet = new ZingMp3();
		quiet.setId("ZWS00011");
		quiet.setZid("ZWS00011");
		quiet.setTitle("Ánh Trăng");
		quiet.setPath128("http://stream.media.example/audio/ZWS00011_128.mp3");
		// The extra song gets a 60000 ms duration and a 10 ms preparation delay for its 128 path,
		// so the shadow player can prepare it when its row is tapped.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(quiet.getPath128()), new ShadowMediaPlayer.MediaInfo(60000, 10));
		List<ZingMp3> songs = new ArrayList<ZingMp3>(PlayerServiceTest.songs(60000).subList(0, 3));
		songs.add(quiet);
		final Mp3PlayerActivity a = openPlayer(songs);
		final IPlayerControl p = ZibaApp.getInstance().getPlayer();

		// Lyrics of the playing song come from the server; a song without lyrics says so.
		final View lyric = fragment(a, "LyricFragment").getView();
		// The first song's lyric is fetched from the server, so the page is polled until its
		// opening words show up.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text(lyric, R.id.tv_lyric).startsWith("Mùa hạ xanh trên con phố nhỏ");
			}
		});

		// Queue: tap jumps, drop reorders the service's queue, remove takes a song out.
		DragSortListView list = (DragSortListView) fragment(a, "PlaylistFragment").getView().findViewById(android.R.id.list);
		// Row 3 is the added song; playing it turns the lyric page to the no-lyric text.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertTrue(PlayerServiceTest.playing(p, true));
		assertEquals(quiet, p.getCurrentSong());
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.getString(R.string.no_lyric).equals(text(lyric, R.id.tv_lyric));
			}
		});
		// Moving 0 to 2 turns [s0, s1, s2, quiet] into [s1, s2, s0, quiet]; removing index 1 then
		// takes out s2, leaving [s1, s0, quiet], in both the service and the adapter.
		list.moveItem(0, 2);
		assertEquals(Arrays.asList(songs.get(1), songs.get(2), songs.get(0), quiet), p.getPlaylist());
		list.removeItem(1);
		TestHost.idle(500);
		assertEquals(Arrays.asList(songs.get(1), songs.get(0), quiet), p.getPlaylist());
		assertEquals(3, list.getAdapter().getCount());

		// Now playing: song info; like and add-to-playlist need a login; share; download.
		p.setNextSong(songs.get(0));
		final View now = fragment(a, "NowPlayingFragment").getView();
		// Share and download are polled until enabled, since the Now Playing page updates after
		// the song change.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return now.findViewById(R.id.btn_share).isEnabled() && now.findViewById(R.id.btn_download).isEnabled();
			}
		});
		assertEquals(songs.get(0).getArtist(), a.getSupportActionBar().getTitle());
		// With no user logged in, both buttons start LoginActivity instead of acting.
		for (int button : new int[] { R.id.btn_like, R.id.btn_add2playlist }) {
			now.findViewById(button).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		now.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		now.findViewById(R.id.btn_download).performClick();
		TestHost.idle(300);
		assertNotNull(fragment(a, "DownloadQualityDialog"));
	}

	@Test
	public void playerScreenOpensOnAClearedQueue() throws Exception {
		IPlayerControl p = PlayerServiceTest.player();
		p.setPlaylistAt(PlayerServiceTest.songs(60000).subList(0, 2), 0);
		assertTrue(PlayerServiceTest.playing(p, true));
		p.clearPlaylist();
		// Builds the player screen with no intent over an emptied queue; the test passes if setup
		// and the idle that follows do not throw.
		Robolectric.buildActivity(Mp3PlayerActivity.class).setup();
		TestHost.idle(300);
	}

	@Test
	public void aStoppedPlayerScreenLeavesTheServiceCallbacks() throws Exception {
		IPlayerControl p = PlayerServiceTest.player();
		p.setPlaylistAt(PlayerServiceTest.songs(60000).subList(0, 2), 0);
		assertTrue(PlayerServiceTest.playing(p, true));
		// Reflection reaches the control's private service field, so the test can count the
		// callbacks registered with PlayerService.
		Field service = p.getClass().getDeclaredField("service");
		service.setAccessible(true);
		RemoteCallbackList<?> callbacks = PlayerService.getCallbacks((PlayerService) service.get(p));
		int before = callbacks.getRegisteredCallbackCount();
		ActivityController<Mp3PlayerActivity> screen = Robolectric.buildActivity(Mp3PlayerActivity.class).setup();
		assertEquals(before + 1, callbacks.getRegisteredCallbackCount());
		// Stopping the screen must unregister its callback, and restarting it must register one
		// again; the count goes from before + 1 to before and back.
		screen.pause().stop();
		assertEquals(before, callbacks.getRegisteredCallbackCount());
		screen.restart();
		assertEquals(before + 1, callbacks.getRegisteredCallbackCount());
	}

	@Test
	public void equalizerFromTheMenuAndQuit() throws Exception {
		// The equalizer screen and its playbar, opened while the player service is away, wait for it
		// (a connection without a binder included).
		IPlayerControl p = PlayerServiceTest.player();
		// Takes the application's first bound service connection and replays a disconnect, so
		// EqActivity is built while the player service is away.
		ServiceConnection conn = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
		ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class);
		conn.onServiceDisconnected(name);
		final EqActivity eq = Robolectric.buildActivity(EqActivity.class).setup().get();
		// A connection with a null binder must not bring up the alert; only the real control,
		// passed as the binder, does.
		conn.onServiceConnected(name, null);
		assertNull(fragment(eq, "AlertDialogFragment"));
		conn.onServiceConnected(name, (IBinder) p);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return fragment(eq, "AlertDialogFragment") != null;
			}
		});
		View alert = ((android.support.v4.app.DialogFragment) fragment(eq, "AlertDialogFragment")).getDialog().getWindow().getDecorView();
		assertEquals(eq.getString(R.string.effect_not_loaded), text(alert, R.id.tv_content));
		// OK on the effect_not_loaded alert finishes the equalizer screen.
		alert.findViewById(R.id.btn_ok).performClick();
		assertTrue(eq.isFinishing());

		// Quit from the side menu stops playback and finishes.
		p.setPlaylistAt(PlayerServiceTest.songs(60000).subList(0, 2), 0);
		assertTrue(PlayerServiceTest.playing(p, true));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(500);
		// The equalizer item in the options menu starts EqActivity; then the side menu's exit item
		// opens ConfirmDialog, and yes stops playback and finishes the menu.
		shadowOf(menu).clickMenuItem(R.id.menu_equalizer);
		assertEquals(EqActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.menu_exit).performClick();
		TestHost.idle(300);
		View confirm = ((android.support.v4.app.DialogFragment) fragment(menu, "ConfirmDialog")).getDialog().getWindow().getDecorView();
		confirm.findViewById(R.id.btn_yes).performClick();
		assertTrue(PlayerServiceTest.playing(p, false));
		assertTrue(menu.isFinishing());
	}

	/** Audio effects as a device has them: bass boost and virtualizer strengths supported, a flat five-band equalizer of
	 *  -15..+15 dB with one built-in preset "Normal". Each effect the app creates is kept in {@link #live}. */
	@Implements(AudioEffect.class)
	public static class DeviceEffect extends ShadowAudioEffect {
		/**
		 * Holds every effect set up while these shadows are installed; nothing here removes
		 * entries, so later effects are added after earlier ones.
		 */
		static final List<AudioEffect> live = new ArrayList<AudioEffect>();
		@RealObject AudioEffect real;

		/**
		 * Records the real effect and returns 0 for success, so the constructor goes on without
		 * native code.
		 */
		@Implementation
		protected int native_setup(Object ref, String type, String uuid, int priority, int session, int deviceType,
				String address, int[] id, Object[] desc, Parcel attribution, boolean probe) {
			live.add(real);
			return 0;
		}

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			// The parameter code is the first int of the request buffer. Other effects answer only
			// the BassBoost strength-supported code, with 1. The equalizer answers 5 bands, a
			// range of -1500..1500 millibels, band level 0, one preset and the name "Normal".
			// Anything else falls back to the base shadow.
			int code = AudioEffect.byteArrayToInt(param.array());
			byte[] v = !(real instanceof Equalizer) ? (code == BassBoost.PARAM_STRENGTH_SUPPORTED ? AudioEffect.intToByteArray(1) : null)
					: code == Equalizer.PARAM_NUM_BANDS ? AudioEffect.shortToByteArray((short) 5)
					: code == Equalizer.PARAM_LEVEL_RANGE ? AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
							AudioEffect.shortToByteArray((short) 1500))
					: code == Equalizer.PARAM_BAND_LEVEL ? AudioEffect.shortToByteArray((short) 0)
					: code == Equalizer.PARAM_GET_NUM_OF_PRESETS ? AudioEffect.shortToByteArray((short) 1)
					: code == Equalizer.PARAM_GET_PRESET_NAME ? "Normal".getBytes() : null;
			return v != null ? Optional.of(ByteBuffer.wrap(v)) : super.getDefaultParameter(param);
		}
	}

	/**
	 * Registered for Equalizer as well, with all of DeviceEffect's overrides, so equalizer
	 * instances get the band answers too.
	 */
	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends DeviceEffect {
	}

	/**
	 * Scans the whole list and keeps the last match, so when a new playback creates fresh effects,
	 * the newest instance of each type is the one returned.
	 */
	static <T> T effect(Class<T> type) {
		T found = null;
		for (AudioEffect e : DeviceEffect.live)
			if (type.isInstance(e))
				found = type.cast(e);
		return found;
	}

	/**
	 * A down then an up at height y and x 0 on a vertical band bar; y = 0 is the top, which is why
	 * the first drag sets the band to its highest level.
	 */
	static void drag(View bar, float y) {
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
	}

	@Test
	@Config(shadows = { DeviceEffect.class, DeviceEqualizer.class })
	public void equalizerBandsPresetsAndEffects() throws Exception {
		// Registers a descriptor for each of the four effect types, so the app finds them
		// available on this device.
		for (UUID type : new UUID[] { AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
				AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB })
			ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
					AudioEffect.EFFECT_INSERT, type.toString(), "device"));
		IPlayerControl p = PlayerServiceTest.player();
		p.setPlaylistAt(PlayerServiceTest.songs(60000).subList(0, 2), 0);
		assertTrue(PlayerServiceTest.playing(p, true));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.menu_equalizer);
		EqActivity a = Robolectric.buildActivity(EqActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		TestHost.idle(300);

		// The effects dialog switches everything on; the bars follow.
		shadowOf(a).clickMenuItem(R.id.menu_eq);
		TestHost.idle(300);
		android.app.Dialog effects = ((android.support.v4.app.DialogFragment) fragment(a, "EqualizerDialog")).getDialog();
		// Clicking each row in the effects dialog switches that effect on before OK applies them.
		for (int row : new int[] { R.id.equalizer, R.id.bassboost, R.id.virtualizer, R.id.balance, R.id.reverb })
			effects.findViewById(row).performClick();
		effects.findViewById(R.id.btn_ok).performClick();
		TestHost.idle(300);

		// Lowest band to the top: +15 dB, the preset list shows Custom; saved under a name.
		Equalizer eq = effect(Equalizer.class);
		// Child 1 of R.id.equalizer holds band 0's seek bar, as the level checks on band 0 below
		// show.
		SeekBar band = (SeekBar) ((ViewGroup) a.findViewById(R.id.equalizer)).getChildAt(1).findViewById(R.id.seekbar);
		DropDownList presets = (DropDownList) a.findViewById(R.id.ddl);
		drag(band, 0);
		assertTrue(eq.getEnabled());
		assertEquals(1500, eq.getBandLevel((short) 0));
		assertEquals("Custom", presets.getSelectedItem());
		a.findViewById(R.id.btn_save).performClick();
		TestHost.idle(300);
		android.app.Dialog name = ((android.support.v4.app.DialogFragment) fragment(a, "TextInputDialog")).getDialog();
		((EditText) name.findViewById(R.id.edittext)).setText("Bass");
		name.findViewById(R.id.btn_ok).performClick();
		TestHost.idle(300);
		Cursor c = a.getContentResolver().query(ZingMp3ContentProvider.presetUri, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Bass", c.getString(c.getColumnIndex("title")));
		// Band levels are stored comma-joined in band order: band 0 at 1500, the other four at 0.
		assertEquals("1500,0,0,0,0", c.getString(c.getColumnIndex("bandlevels")));
		c.close();

		// Band to the bottom (-15 dB), then the saved preset brings +15 dB back.
		drag(band, band.getHeight());
		TestHost.idle(300);
		assertEquals(-1500, eq.getBandLevel((short) 0));
		assertEquals("Custom", presets.getSelectedItem());
		// Position 1 is the saved "Bass" preset; choosing it restores 1500 on band 0. The bar
		// shows 3000 because progress runs from 0 at -1500 up to 3000 at +1500.
		presets.setSelection(1);
		TestHost.idle(300);
		assertEquals("Bass", presets.getSelectedItem());
		assertEquals(1500, eq.getBandLevel((short) 0));
		assertEquals(3000, band.getProgress());

		// Bass boost, virtualizer and balance one step right, a reverb preset; the next song's session gets them all.
		KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		// One DPAD_RIGHT step on each bar: bass boost and virtualizer strengths then round to 50,
		// and balance ends at volumes of 0.4 left and 0.6 right.
		for (int bar : new int[] { R.id.sb_bassboost, R.id.sb_virtualizer, R.id.sb_balance })
			a.findViewById(bar).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right);
		((DropDownList) a.findViewById(R.id.ddl_reverb)).setSelection(3);
		TestHost.idle(300);
		// The second pass runs after p.resume; since effect returns the newest instance of each
		// type, it checks the effects that exist after playback resumes.
		for (int song = 0; song < 2; song++) {
			if (song == 1) {
				p.resume();
				assertTrue(PlayerServiceTest.playing(p, true));
			}
			assertTrue(effect(Equalizer.class).getEnabled() && effect(BassBoost.class).getEnabled()
					&& effect(Virtualizer.class).getEnabled() && effect(PresetReverb.class).getEnabled());
			assertEquals(1500, effect(Equalizer.class).getBandLevel((short) 0));
			assertEquals(50, effect(BassBoost.class).getRoundedStrength());
			assertEquals(50, effect(Virtualizer.class).getRoundedStrength());
			assertEquals(3, effect(PresetReverb.class).getPreset());
			// PlayerServiceTest.last is the media player whose shadow reports the balance as left
			// and right volumes.
			assertEquals(0.4f, shadowOf(PlayerServiceTest.last).getLeftVolume(), 0.001f);
			assertEquals(0.6f, shadowOf(PlayerServiceTest.last).getRightVolume(), 0.001f);
		}
	}
}
