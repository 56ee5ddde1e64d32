/*
 * Runs the older player path end to end under Robolectric: each test queues songs on the
 * application's player, opens the old player screen the way a list screen does, and waits for the
 * bound service to play. setUp clears the static PlayerServiceConnection.service, starts the test
 * server, installs PlayerServiceTest's MediaPlayer create listener, and fetches chart tracks whose
 * streams last 60 s; the first three become the SongItems that openPlayer hands to
 * ZibaApp.playSongs. playing() is the shared point of synchronisation: it idles until the
 * connection's service plays the wanted song, then returns the ZingMp3Service behind its
 * PlayerBinder. Tests then drive buttons, phone state, the widget, broadcasts, the image loader
 * and the equalizer view, and settle() lets background work finish after each one.
 */
package mp3.zing.vn.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.AudioEffect;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.util.DataSource;

import mp3.zing.vn.Mp3WidgetProvider;
import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.Mp3PlayerActivityTest;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.SongSource;
import mp3.zing.vn.equalizer.EqView;
import mp3.zing.vn.equalizer.EqualizerActivity;
import unnamed.AudioEffects;

/** The older generation's player, service, widget, receiver and equalizer view, started as their hosts start them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OldPlayerTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	/**
	 * Chart tracks fetched in setUp, each stream registered as 60000 ms long; tracks 3 and 4 serve
	 * as a second playlist in oneOfTheTwoPlayersSoundsAtATime.
	 */
	List<ZingMp3> tracks;
	/**
	 * SongItem copies of tracks 0 to 2, so songs.get(i) and tracks.get(i) describe the same track;
	 * a test may replace an entry before openPlayer reads the list.
	 */
	List<SongItem> songs = new ArrayList<SongItem>();

	@Before
	public void setUp() throws Exception {
		// Cleared so that playing() waits for a service set during this test rather than one a
		// previous test left in the static field.
		PlayerServiceConnection.service = null;
		TestHost.startServer();
		// Installs the MediaPlayer create listener and waits for ZibaApp's player; the returned
		// control is not kept here.
		PlayerServiceTest.player();
		// 60000 ms is the length every stream decodes to, which the ONCE-mode test relies on when
		// it seeks to 59900.
		tracks = PlayerServiceTest.songs(60000);
		for (ZingMp3 track : tracks.subList(0, 3))
			songs.add(PlayerBinder.toSongItem(track));
	}

	/** The old player service the screen bound, once it plays the given song. */
	static ZingMp3Service playing(final String songId) throws Exception {
		// All three checks are needed: the service is null until bound, and it may still be on the
		// previous song after a click; on timeout the song id becomes the failure message.
		assertTrue(songId, TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				IPlayerService s = PlayerServiceConnection.service;
				return s != null && s.isPlaying() && songId.equals(s.getCurrentSong().getId());
			}
		}));
		// The cast holds because the connection's service is a PlayerBinder; its service field
		// gives tests the MediaPlayer and the play mode directly.
		return ((PlayerBinder) PlayerServiceConnection.service).service;
	}

	/** As an old list screen does: the list plays on the program's player, then the old player screen opens. */
	RemotePlayerActivity openPlayer(int position) throws Exception {
		// position picks the first song to play, e.g. openPlayer(1) starts songs.get(1).
		ZibaApp.getInstance().playSongs(songs, position);
		// reopenPlayer needs an Activity to start from, and a plain one built and set up is
		// enough.
		Activity list = Robolectric.buildActivity(Activity.class).setup().get();
		PlayerActivity.reopenPlayer(list);
		// Robolectric does not launch started activities itself, so the intent reopenPlayer
		// started is taken from TestHost and used to build and show the screen.
		return Robolectric.buildActivity(RemotePlayerActivity.class, TestHost.nextStarted()).setup().get();
	}

	@Test
	public void playerScreenPlaysTheListAndMovesNextAndBack() throws Exception {
		RemotePlayerActivity player = openPlayer(1);
		ZingMp3Service service = playing(songs.get(1).getId());
		// The service streams the 128 path of the chosen track, matched through the MediaPlayer
		// shadow's data source.
		assertEquals(DataSource.toDataSource(tracks.get(1).getPath128()), shadowOf(service.mediaPlayer).getDataSource());
		// Once the old service plays, the application's player reports isRepeatEnabled as false.
		assertFalse(ZibaApp.getInstance().getPlayer().isRepeatEnabled());
		assertTrue(TestHost.texts(player.coverView).contains(songs.get(1).getName()));
		// The notification is posted under the id R.layout.mp3_player, and its text joins song
		// name and artist with " - ".
		Notification shown = shadowOf((NotificationManager) player.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.layout.mp3_player);
		assertEquals(songs.get(1).getName() + " - " + songs.get(1).getArtistName(), shown.extras.getString(Notification.EXTRA_TEXT));
		// Next moves to song 2, previous back to song 1, after which the same stream is the data
		// source again.
		player.findViewById(R.id.ibtnNext).performClick();
		playing(songs.get(2).getId());
		player.findViewById(R.id.ibtnPrev).performClick();
		playing(songs.get(1).getId());
		assertEquals(DataSource.toDataSource(tracks.get(1).getPath128()), shadowOf(service.mediaPlayer).getDataSource());
	}

	@Test
	public void playModeButtonShufflesTheServiceAndShowsIt() throws Exception {
		RemotePlayerActivity player = openPlayer(0);
		ZingMp3Service service = playing(songs.get(0).getId());
		ImageButton mode = (ImageButton) player.findViewById(R.id.ibtnPlayingMode);
		mode.performClick();
		// The mode reaches the service asynchronously, hence the idle before checking it and the
		// button's drawable.
		TestHost.idle(300);
		assertEquals(PlayMode.PLAY_SHUFFLE, service.getPlayMode());
		assertEquals(R.drawable.zingmp3_shuffle, shadowOf(mode.getDrawable()).getCreatedFromResId());
		// A second click returns to PLAY_SEQUENCE.
		mode.performClick();
		assertEquals(PlayMode.PLAY_SEQUENCE, service.getPlayMode());
	}

	@Test
	public void anIncomingCallPausesTheServiceAndItsEndResumes() throws Exception {
		openPlayer(0);
		ZingMp3Service service = playing(songs.get(0).getId());
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow notifies phone state listeners of the ringing call; within the 200 ms idle
		// the service must have paused.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "0123");
		TestHost.idle(200);
		assertFalse(service.isPlaying());
		// Back to CALL_STATE_IDLE, the same service resumes.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		TestHost.idle(200);
		assertTrue(service.isPlaying());
	}

	@Test
	public void widgetShowsTheSongAndItsNextButtonSkips() throws Exception {
		openPlayer(0);
		playing(songs.get(0).getId());
		AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// createWidget inflates the provider's layout and runs the provider's update for the new
		// widget id.
		int id = shadowOf(widgets).createWidget(Mp3WidgetProvider.class, R.layout.mp3_widget);
		final View widget = shadowOf(widgets).getViewFor(id);
		// The song name can arrive after the update, so the test waits for the TextView rather
		// than reading it once.
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return songs.get(0).getName().equals(((TextView) widget.findViewById(R.id.tvMp3Song)).getText().toString());
			}
		}));
		// The widget's next button reaches the old service, which then plays song 1.
		widget.findViewById(R.id.ibtnNext).performClick();
		playing(songs.get(1).getId());
	}

	@Test
	public void oneOfTheTwoPlayersSoundsAtATime() throws Exception {
		RemotePlayerActivity player = openPlayer(0);
		ZingMp3Service service = playing(songs.get(0).getId());
		// Tracks 3 and 4 start on the application's player; the old service must stop so that only
		// one player sounds.
		ZibaApp.getInstance().getPlayer().setPlaylistAt(tracks.subList(3, 5), 0);
		TestHost.idle(300);
		assertFalse(service.isPlaying());
		assertTrue(ZibaApp.getInstance().getPlayer().isRepeatEnabled());
		// Play on the old screen takes over again, and the application's player then reports
		// isRepeatEnabled as false.
		player.findViewById(R.id.ibtnPlay).performClick();
		TestHost.idle(300);
		assertTrue(service.isPlaying());
		assertFalse(ZibaApp.getInstance().getPlayer().isRepeatEnabled());
	}

	@Test
	public void aMissingDeviceFileIsSkippedAndOnceModeStopsAfterTheSong() throws Exception {
		// Song 0 becomes an offline entry whose file does not exist on external storage.
		SongItem missing = PlayerBinder.toSongItem(tracks.get(0));
		missing.setSource(SongSource.Offline);
		missing.setUri(new File(Environment.getExternalStorageDirectory(), "none.mp3").getPath());
		songs.set(0, missing);
		RemotePlayerActivity player = openPlayer(1);
		ZingMp3Service service = playing(songs.get(1).getId());
		// One-element array so the anonymous receiver can write into it; -1 means no error
		// broadcast has arrived.
		final int[] error = { -1 };
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				error[0] = intent.getIntExtra("errorCode", -1);
			}
		}, new IntentFilter("mp3.zing.vn.error"));
		// Picking row 0, the missing file, leaves song 1 playing and broadcasts the ordinal of
		// OFFLINE_FILE_NOT_EXISTS.
		player.playListView.performItemClick(null, 0, 0);
		TestHost.idle(300);
		playing(songs.get(1).getId());
		assertEquals(PlayerError.OFFLINE_FILE_NOT_EXISTS.ordinal(), error[0]);
		service.setPlayMode(PlayMode.ONCE, false);
		// Of the 60000 ms stream only 100 ms remain, so the 1000 ms idle lets the song end; in
		// ONCE mode the current song stays song 1 and playback stops.
		service.seekTo(59900);
		TestHost.idle(1000);
		assertEquals(songs.get(1).getId(), service.getCurrentSong().getId());
		assertFalse(service.isPlaying());
	}

	@Test
	public void aPickedRowPlaysInOnceMode() throws Exception {
		RemotePlayerActivity player = openPlayer(0);
		playing(songs.get(0).getId()).setPlayMode(PlayMode.ONCE, false);
		// A row picked while the mode is ONCE still starts that row's song.
		player.playListView.performItemClick(null, 2, 2);
		playing(songs.get(2).getId());
	}

	@Test
	public void mediaMountCancelsPendingImageLoads() throws Exception {
		// started shows the task runs on AjaxCallback's executor before the broadcast; interrupted
		// shows the mount handling interrupted it.
		final CountDownLatch started = new CountDownLatch(1), interrupted = new CountDownLatch(1);
		AjaxCallback.execute(new Runnable() {
			public void run() {
				try {
					started.countDown();
					// The sleep is far longer than the test waits, so only an interrupt ends it in
					// time.
					Thread.sleep(60000);
				} catch (InterruptedException e) {
					interrupted.countDown();
				}
			}
		});
		assertTrue(started.await(5, TimeUnit.SECONDS));
		// Robolectric registers manifest receivers by their actions only, so the broadcast carries no file: Uri here.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		TestHost.idle(200);
		// An active count of 0 means no loader task is left running after the mount.
		assertTrue(interrupted.await(5, TimeUnit.SECONDS));
		assertEquals(0, AjaxCallback.getActiveCount());
	}

	/** Fresh install, landscape (the knobs' rows closer than the screen's top bar is high): band 1's knob moves band 1. */
	@Test
	@Config(qualifiers = "w640dp-h360dp", shadows = { Mp3PlayerActivityTest.DeviceEffect.class, Mp3PlayerActivityTest.DeviceEqualizer.class })
	public void equalizerFromThePlayerSetsTheDraggedBand() throws Exception {
		// One device effect of each of the four types is registered before the screen opens, so
		// AudioEffects can find each of them.
		for (UUID type : new UUID[] { AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
				AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB })
			ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
					AudioEffect.EFFECT_INSERT, type.toString(), "device"));
		RemotePlayerActivity player = openPlayer(0);
		playing(songs.get(0).getId());
		// Long-pressing row 0 opens the popup whose R.id.old_ui_tracks group holds the track
		// actions.
		player.itemLongClickListener.onItemLongClick(player.playListView, player.playListView.getAdapter().getView(0, null, player.playListView), 0, 0);
		ViewGroup actions = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.old_ui_tracks);
		// Add to playlist, Download, Equalizer, Share
		actions.getChildAt(actions.getChildCount() - 2).performClick();
		EqualizerActivity screen = Robolectric.buildActivity(EqualizerActivity.class, TestHost.nextStarted()).setup().get();
		EqView view = (EqView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// points is private in EqView, so reflection reads it; entry 1 is band 1's knob, with x at
		// index 0 and y at index 1, relative to the view.
		Field points = EqView.class.getDeclaredField("points");
		points.setAccessible(true);
		float[] knob = ((float[][]) points.get(view))[1];
		int[] at = new int[2];
		// The view's window offset plus the knob coordinates gives the touch point in window
		// coordinates.
		view.getLocationInWindow(at);
		// Down on the knob, then move and up 40 px to its right at the same height.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 40 }, { MotionEvent.ACTION_UP, 40 } })
			screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], at[0] + knob[0] + step[1], at[1] + knob[1], 0));
		// The saved settings string must end with the five band levels, band 1 at 219 and the rest
		// at 0, and AudioEffects reports the same 219 for band 1.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("ZingMp3", 0).getString("mEqualizerSettings", "").endsWith(";0,219,0,0,0"));
		assertEquals(219, AudioEffects.getInstance().getBandLevel((short) 1));
	}

	@Test
	public void eqViewDrawsAKnobAtEachBandsLevel() throws Exception {
		// Three bands with the levels -1500, 0 and 1500 are stored before the screen reads its
		// settings.
		RuntimeEnvironment.getApplication().getSharedPreferences("ZingMp3", 0).edit()
				.putString("mEqualizerSettings", "true;-1500;1500;60000,910000,14000000;-1500,0,1500").commit();
		EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
		EqView view = (EqView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Measuring and laying out by hand at 330 by 300 fixes the knob positions regardless of
		// the screen qualifiers.
		view.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 330, 300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(330, 300, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		// The canvas shadow records each bitmap drawn with its resource name and position; the
		// knobs are expected at x 38, 157 and 276 (119 apart) and y 38, 142 and 246 (104 apart).
		String drawn = shadowOf(canvas).getDescription();
		assertTrue(drawn, drawn.contains("eq_knob at (38,38)") && drawn.contains("eq_knob at (157,142)") && drawn.contains("eq_knob at (276,246)"));
	}
}
