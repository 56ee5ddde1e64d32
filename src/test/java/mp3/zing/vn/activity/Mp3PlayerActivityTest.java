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
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.player.PlayerService;
import mp3.zing.vn.player.PlayerServiceTest;
import unnamed.IPlayerControl;
import unnamed.SleepTimerDialog;

/** The player screen, its pages and the screens it opens, as a user reaches them from the playbar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Mp3PlayerActivityTest {
	@Before
	public void setUp() throws Exception {
		TestHost.startServer();
	}

	static void until(Callable<Boolean> c) throws Exception {
		assertTrue(TestHost.idleUntil(c));
	}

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
		final IPlayerControl p = PlayerServiceTest.player();
		p.setPlaylistAt(songs, 0);
		final View bar = menu.getSupportFragmentManager().findFragmentById(R.id.pb).getView();
		final String title = songs.get(0).getTitle();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getVisibility() == View.VISIBLE && title.equals(text(bar, R.id.tv_title));
			}
		});
		bar.findViewById(R.id.rl_info).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Mp3PlayerActivity.class.getName(), intent.getComponent().getClassName());
		Mp3PlayerActivity player = Robolectric.buildActivity(Mp3PlayerActivity.class, intent).setup().get();
		TestHost.idle(300);
		return player;
	}

	@Test
	public void playerButtonsSeekAndSleepTimerDriveTheService() throws Exception {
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
		a.onStopTrackingTouch(seek);
		TestHost.idle(300);
		assertTrue(p.getPosition() >= 30000);
		a.findViewById(R.id.btn_shuffle).performClick();
		assertTrue(p.isPlaying());
		a.findViewById(R.id.btn_repeat).performClick();
		assertEquals(1, p.getDuration());

		// Sleep timer: one minute, the alarm stops playback; 0 cancels.
		AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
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
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(quiet.getPath128()), new ShadowMediaPlayer.MediaInfo(60000, 10));
		List<ZingMp3> songs = new ArrayList<ZingMp3>(PlayerServiceTest.songs(60000).subList(0, 3));
		songs.add(quiet);
		final Mp3PlayerActivity a = openPlayer(songs);
		final IPlayerControl p = ZibaApp.getInstance().getPlayer();

		// Lyrics of the playing song come from the server; a song without lyrics says so.
		final View lyric = fragment(a, "LyricFragment").getView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return text(lyric, R.id.tv_lyric).startsWith("Mùa hạ xanh trên con phố nhỏ");
			}
		});

		// Queue: tap jumps, drop reorders the service's queue, remove takes a song out.
		DragSortListView list = (DragSortListView) fragment(a, "PlaylistFragment").getView().findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertTrue(PlayerServiceTest.playing(p, true));
		assertEquals(quiet, p.getCurrentSong());
		until(new Callable<Boolean>() {
			public Boolean call() {
				return a.getString(R.string.no_lyric).equals(text(lyric, R.id.tv_lyric));
			}
		});
		list.moveItem(0, 2);
		assertEquals(Arrays.asList(songs.get(1), songs.get(2), songs.get(0), quiet), p.getPlaylist());
		list.removeItem(1);
		TestHost.idle(500);
		assertEquals(Arrays.asList(songs.get(1), songs.get(0), quiet), p.getPlaylist());
		assertEquals(3, list.getAdapter().getCount());

		// Now playing: song info; like and add-to-playlist need a login; share; download.
		p.setNextSong(songs.get(0));
		final View now = fragment(a, "NowPlayingFragment").getView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return now.findViewById(R.id.btn_share).isEnabled() && now.findViewById(R.id.btn_download).isEnabled();
			}
		});
		assertEquals(songs.get(0).getArtist(), a.getSupportActionBar().getTitle());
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
	public void equalizerFromTheMenuAndQuit() throws Exception {
		// The equalizer screen and its playbar, opened while the player service is away, wait for it
		// (a connection without a binder included).
		IPlayerControl p = PlayerServiceTest.player();
		ServiceConnection conn = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().get(0);
		ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), PlayerService.class);
		conn.onServiceDisconnected(name);
		final EqActivity eq = Robolectric.buildActivity(EqActivity.class).setup().get();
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
		alert.findViewById(R.id.btn_ok).performClick();
		assertTrue(eq.isFinishing());

		// Quit from the side menu stops playback and finishes.
		p.setPlaylistAt(PlayerServiceTest.songs(60000).subList(0, 2), 0);
		assertTrue(PlayerServiceTest.playing(p, true));
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(500);
		shadowOf(menu).clickMenuItem(R.id.menu_equalizer);
		assertEquals(EqActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.menu_exit).performClick();
		TestHost.idle(300);
		View confirm = ((android.support.v4.app.DialogFragment) fragment(menu, "ConfirmDialog")).getDialog().getWindow().getDecorView();
		confirm.findViewById(R.id.btn_yes).performClick();
		assertTrue(PlayerServiceTest.playing(p, false));
		assertTrue(menu.isFinishing());
	}
}
