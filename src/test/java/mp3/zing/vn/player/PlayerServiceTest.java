/*
 * Drives the application's IPlayerControl as callers outside the player do: list screens set and
 * extend playlists, the notification and media buttons send broadcasts, and the system sends
 * noisy, headset-plug and audio-focus events. The static helpers are shared with OldPlayerTest:
 * player() installs a ShadowMediaPlayer create listener that records the newest MediaPlayer in
 * last and waits for ZibaApp's player, and songs() fetches chart 1 through RequestManager and
 * registers its streams with a chosen duration. songs() has to run before a playlist is set, so
 * the shadow knows each stream. playing() then waits on both the control's isRepeatEnabled flag
 * and the state of the newest MediaPlayer, so assertions follow a wait rather than a fixed delay.
 */
package mp3.zing.vn.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.DownloadDb;
import unnamed.DownloadState;
import unnamed.IPlayerControl;
import unnamed.PrefsStore;
import unnamed.RequestManager;

/** Playback through IPlayerControl as the list screens, the notification and the system drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayerServiceTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	/**
	 * Set by the create listener to each new MediaPlayer, so it points at the most recent one;
	 * source() and playing() read it.
	 */
	public static MediaPlayer last;
	/**
	 * The control under test, set in setUp from player().
	 */
	IPlayerControl p;

	@Before
	public void setUp() throws Exception {
		TestHost.startServer();
		p = player();
	}

	/** The live player once ZibaApp's bound service has connected. */
	public static IPlayerControl player() throws Exception {
		// Registered before the wait, so players created while the service starts are caught as
		// well.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				last = player;
			}
		});
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ZibaApp.getInstance().getPlayer() != null;
			}
		});
		return ZibaApp.getInstance().getPlayer();
	}

	/** Chart 1's songs from the server, each stream registered with the given duration (ms). */
	@SuppressWarnings("unchecked")
	public static List<ZingMp3> songs(int duration) throws Exception {
		// One-element holder that the observer fills; it stays null until the chart response
		// arrives.
		final Object[] data = new Object[1];
		Observer observer = new Observer() {
			public void update(Observable o, Object arg) {
				ApiResponse r = (ApiResponse) arg;
				// RequestManager is shared, so responses to other requests are ignored and only
				// GET_CHART_SONG's data is taken.
				if (r.request != null && r.request.method == ApiMethod.GET_CHART_SONG)
					data[0] = r.data;
			}
		};
		// The observer is added before the request is made, so the response cannot be missed.
		RequestManager.getInstance().addObserver(observer);
		RequestManager.getInstance().getChartSongs(1, 0);
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return data[0] != null;
			}
		});
		// Removed once the data arrived, so later requests no longer reach this observer.
		RequestManager.getInstance().deleteObserver(observer);
		// Copied so callers can take sublists without touching the response's own list.
		List<ZingMp3> songs = new ArrayList<ZingMp3>((List<ZingMp3>) data[0]);
		// Both the 128 and 320 URLs of each song get MediaInfo with the given duration and a 10 ms
		// preparation delay; null or empty URLs are skipped.
		for (ZingMp3 s : songs)
			for (String url : new String[] { s.getPath128(), s.getPath320() })
				if (url != null && url.length() > 0)
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 10));
		return songs;
	}

	/**
	 * True once isRepeatEnabled equals the wanted flag; when true is wanted, the newest
	 * MediaPlayer must also be STARTED, while for false only the flag is checked.
	 */
	public static boolean playing(final IPlayerControl p, final boolean playing) throws Exception {
		return TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return p.isRepeatEnabled() == playing && (!playing || shadowOf(last).getState() == ShadowMediaPlayer.State.STARTED);
			}
		});
	}

	static DataSource source() {
		return shadowOf(last).getDataSource();
	}

	@Test
	public void playListSongAndEnqueueAsListScreensDo() throws Exception {
		List<ZingMp3> songs = songs(60000);
		List<ZingMp3> first = new ArrayList<ZingMp3>(songs.subList(0, 3));
		// Index 1 makes first.get(1) the song that starts.
		p.setPlaylistAt(first, 1);
		assertTrue(playing(p, true));
		assertEquals(first.get(1), p.getCurrentSong());
		assertEquals(DataSource.toDataSource(first.get(1).getPath128()), source());
		// After setCurrentSong(song 3) and setPlaylist(songs 2 to 4) the queue is songs 0 to 4 in
		// order, so no song was added twice, and the current song is still first.get(1).
		p.setCurrentSong(songs.get(3));
		p.setPlaylist(songs.subList(2, 5));
		assertEquals(songs.subList(0, 5), p.getPlaylist());
		assertEquals(first.get(1), p.getCurrentSong());
		// setNextSong makes song 4 the one that plays.
		p.setNextSong(songs.get(4));
		assertTrue(playing(p, true));
		assertEquals(songs.get(4), p.getCurrentSong());
		// A downloaded copy whose file exists is played instead of the stream.
		File copy = File.createTempFile("song", ".mp3");
		ZingMp3 downloaded = songs.get(5);
		// Song 5 is recorded as a completed download at a temp file, and that path gets MediaInfo
		// so the shadow can prepare it.
		DownloadDb.insertDownload(downloaded, DownloadState.COMPLETE, copy.getPath());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 10));
		p.setNextSong(downloaded);
		assertTrue(playing(p, true));
		assertEquals(DataSource.toDataSource(copy.getPath()), source());
		// Song 5 joined the queue, making six songs.
		assertEquals(6, p.getPlaylist().size());
	}

	@Test
	public void notificationMediaButtonNoisyAndFocusLossControlPlayback() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<ZingMp3> songs = songs(60000).subList(0, 3);
		p.setPlaylistAt(songs, 0);
		assertTrue(playing(p, true));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first posted notification's RemoteViews are inflated into a FrameLayout so its title
		// view can be read.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		TextView title = (TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.tv_title);
		assertEquals(songs.get(0).getTitle(), title.getText().toString());

		// Each action goes to NotifBroadcastReceiver by class; two "play" broadcasts pause and
		// then resume.
		app.sendBroadcast(new Intent("play").setClass(app, NotifBroadcastReceiver.class));
		assertTrue(playing(p, false));
		app.sendBroadcast(new Intent("play").setClass(app, NotifBroadcastReceiver.class));
		assertTrue(playing(p, true));
		app.sendBroadcast(new Intent("next").setClass(app, NotifBroadcastReceiver.class));
		assertTrue(playing(p, true));
		assertEquals(songs.get(1), p.getCurrentSong());
		app.sendBroadcast(new Intent("prev").setClass(app, NotifBroadcastReceiver.class));
		assertTrue(playing(p, true));
		assertEquals(songs.get(0), p.getCurrentSong());

		app.sendBroadcast(mediaButton(app, KeyEvent.KEYCODE_MEDIA_NEXT));
		assertTrue(playing(p, true));
		assertEquals(songs.get(1), p.getCurrentSong());
		// One headset press (multi-press on by default) toggles play/pause after its wait.
		app.sendBroadcast(mediaButton(app, KeyEvent.KEYCODE_HEADSETHOOK));
		assertTrue(playing(p, false));
		// next() brings playback back before the noisy check.
		p.next();
		assertTrue(playing(p, true));
		// With the default settings, becoming noisy pauses.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertTrue(playing(p, false));
		// the settings: unplugging may keep the music on, plugging in may start it
		PrefsStore.putBoolean2("headset_pause_on_unplug", false);
		PrefsStore.putBoolean2("headset_play_on_plug", true);
		// state 1 is a plug-in; with headset_play_on_plug true, playback starts.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertTrue(playing(p, true));
		// With headset_pause_on_unplug false, neither noisy nor unplugging (state 0) stops
		// playback.
		app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		assertTrue(playing(p, true));
		AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// The recorded focus listener is called directly with AUDIOFOCUS_LOSS, which must pause.
		shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertTrue(playing(p, false));

		// "close" must end playback and remove every notification; the 300 ms idle gives it time.
		app.sendBroadcast(new Intent("close").setClass(app, NotifBroadcastReceiver.class));
		TestHost.idle(300);
		assertFalse(p.isRepeatEnabled());
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	@Test
	public void removingTheCurrentSongInShuffleGoesOn() throws Exception {
		p.setPlaylistAt(songs(60000).subList(0, 4), -1);
		assertTrue(playing(p, true));
		p.resume();
		assertTrue(playing(p, true));
		ZingMp3 removed = p.getCurrentSong();
		// loadSource is given the current song's id, and the test expects a different song to be
		// playing afterwards.
		p.loadSource(removed.getId());
		assertTrue(playing(p, true));
		assertFalse(removed.equals(p.getCurrentSong()));
	}

	/**
	 * Explicit ACTION_MEDIA_BUTTON intent to MediaButtonPressListener carrying only a key-down
	 * event for the code; no key-up follows.
	 */
	static Intent mediaButton(Context app, int code) {
		return new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonPressListener.class)
				.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	@Test
	public void repeatShuffleAndFailingSongs() throws Exception {
		// 1000 ms streams, so songs end within the test's waits.
		List<ZingMp3> all = songs(1000);
		List<ZingMp3> two = all.subList(0, 2);
		// Repeat off: the end of the queue selects the first song without playing it.
		p.setPlaylistAt(two, 1);
		// The first wait sees two.get(1) start, the second sees playback stop at the end of the
		// queue.
		assertTrue(playing(p, true));
		assertTrue(playing(p, false));
		assertEquals(two.get(0), p.getCurrentSong());
		// Repeat all: playback goes round.
		p.setRepeatMode(2);
		p.setPlaylistAt(two, 1);
		assertTrue(playing(p, true));
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return p.getCurrentSong().equals(two.get(0)) && p.isRepeatEnabled();
			}
		});
		assertEquals(two.get(0), p.getCurrentSong());
		assertTrue(p.isRepeatEnabled());
		// Repeat one: the same song starts again.
		p.setRepeatMode(1);
		// 2500 ms spans more than two plays of a 1000 ms song, yet the current song stays
		// two.get(0).
		TestHost.idle(2500);
		assertEquals(two.get(0), p.getCurrentSong());
		assertTrue(p.isRepeatEnabled());
		p.setRepeatMode(0);

		// Shuffle walks a history (until every song was heard): back and forward give the songs heard.
		List<ZingMp3> three = songs(60000).subList(0, 3);
		// songs(60000) was called again just above, re-registering every stream as 60 s long, so
		// the 1000 ms durations no longer cut this shuffle phase short.
		p.setPlaylistAt(songs(60000).subList(0, 4), -1);
		assertTrue(p.isPlaying());
		List<ZingMp3> heard = new ArrayList<ZingMp3>();
		// Three songs are collected, calling resume() between them; the set size of 3 shows none
		// came twice.
		for (int i = 0; i < 3; i++) {
			assertTrue(playing(p, true));
			heard.add(p.getCurrentSong());
			if (i < 2)
				p.resume();
		}
		assertEquals(3, new java.util.HashSet<ZingMp3>(heard).size());
		// release() twice steps back to heard 1 and then heard 0, and resume() moves forward again
		// to heard 1.
		p.release();
		assertEquals(heard.get(1), p.getCurrentSong());
		p.release();
		assertEquals(heard.get(0), p.getCurrentSong());
		p.resume();
		assertEquals(heard.get(1), p.getCurrentSong());
		p.setShuffle(false);

		// A song with no source is skipped; a list of only such songs stops instead of looping.
		ZingMp3 silent = new ZingMp3();
		silent.setId("ZWS99999");
		silent.setTitle("Silent");
		// An empty 128 path means songs() never registered a stream for this song.
		silent.setPath128("");
		p.setRepeatMode(2);
		p.setPlaylistAt(Arrays.asList(silent, three.get(0)), 0);
		assertTrue(playing(p, true));
		assertEquals(three.get(0), p.getCurrentSong());
		// With only the silent song queued, isRepeatEnabled ends false, although repeat mode is
		// still 2.
		p.setPlaylistAt(Arrays.asList(silent), 0);
		assertFalse(p.isRepeatEnabled());

		// A stream that fails is reported and the next song plays.
		ZingMp3 broken = three.get(1);
		// The broken song's MediaInfo is replaced with one that raises MEDIA_ERROR_UNKNOWN 100 ms
		// into playback.
		ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 10);
		failing.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken.getPath128()), failing);
		p.setPlaylistAt(Arrays.asList(broken, three.get(2)), 0);
		// The wait ends at the first toast, which must name the broken song; the next song then
		// plays.
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowToast.getTextOfLatestToast().contains(broken.getTitle()));
		assertTrue(playing(p, true));
		assertEquals(three.get(2), p.getCurrentSong());
	}
}
