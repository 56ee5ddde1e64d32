/*
 * Covers more of the older online screens: each test starts its screen with OldScreensTest.start,
 * waits with OldScreensTest.loadedList where a list loads, and checks the intents from
 * TestHost.nextStarted, view state, the stored quality or the player's current song. One server is
 * started for the class, READ_PHONE_STATE is granted before each test and TestHost.settle runs
 * after each. SessionEffect and SessionEqualizer are shadows that record the audio session of
 * every effect built; only the test that names them in @Config uses them.
 */
package mp3.zing.vn;

import static mp3.zing.vn.OldScreensTest.loadedList;
import static mp3.zing.vn.OldScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.androidquery.callback.BitmapAjaxCallback;

import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.activity.Mp3PlayerActivityTest;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.VideoItem;
import mp3.zing.vn.player.RemotePlayerActivity;
import unnamed.PrefsStore;
import unnamed.Quality;

/** More of the older generation's online screens: the "more" menu, genre content, chart videos, quality, an artist's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldScreensMoreTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	@Before
	public void grantPhoneState() {
		// Robolectric grants no runtime permission by default, so the grant is repeated before
		// every test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void moreMenuOpensItsScreens() throws Exception {
		NewMoreActivity more = start(NewMoreActivity.class, new Intent());
		ListView menu = (ListView) more.findViewById(R.id.list);
		// Five entries: position 2 opens the most recent songs and position 3 opens the settings.
		assertEquals(5, menu.getCount());
		menu.performItemClick(null, 2, 2);
		Intent recent = TestHost.nextStarted();
		assertEquals(HotSongListActivity.class.getName(), recent.getComponent().getClassName());
		assertEquals("most recent songs", recent.getStringExtra("song list type"));
		menu.performItemClick(null, 3, 3);
		assertEquals(M3Preferences.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		// The most recent songs forward to the player with their list type.
		start(ShowMostRecentSongs.class, new Intent());
		Intent player = TestHost.nextStarted();
		assertEquals(RemotePlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("most recent songs", player.getStringExtra("song list type"));
	}

	@Test
	public void genreContentListsSongsThenAlbums() throws Exception {
		ShowGenreContent genre = start(ShowGenreContent.class, new Intent().putExtra("genre_id", "8").putExtra("genre_name", "Pop"));
		ListView list = loadedList(genre);
		assertTrue(list.getItemAtPosition(0) instanceof SongItem);
		// This button switches to albums, so the wait holds until the list is shown again with a
		// PlaylistItem first.
		genre.findViewById(R.id.btnTitle3).performClick();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return genre.findViewById(R.id.list).isShown() && ((ListView) genre.findViewById(R.id.list)).getItemAtPosition(0) instanceof PlaylistItem;
			}
		}));
	}

	@Test
	public void chartVideosListAndATapPlaysTheVideo() throws Exception {
		Test_ShowHotVideos videos = start(Test_ShowHotVideos.class, new Intent().putExtra("chart_id", "2").putExtra("albumname", "Videos"));
		ListView list = loadedList(videos);
		// The chart has four videos.
		assertEquals(4, list.getCount());
		VideoItem first = (VideoItem) list.getItemAtPosition(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent watch = TestHost.nextStarted();
		assertEquals(ShowAVideo.class.getName(), watch.getComponent().getClassName());
		assertEquals(first.getVideoPath(), watch.getStringExtra("video_path"));
		ShowAVideo video = start(ShowAVideo.class, watch);
		// The video view is given the same path the list item carried.
		assertEquals(first.getVideoPath(), shadowOf((VideoView) video.findViewById(R.id.surface_view)).getVideoURIString());
		// Without a path there is nothing to play: the screen says so and closes.
		assertTrue(start(ShowAVideo.class, new Intent()).isFinishing());
	}

	@Test
	public void qualityAboveTheLowestNeedsAVipAccount() throws Exception {
		// The stored code selects K128 before the screen reads it.
		PrefsStore.putInt2("plq", Quality.K128.getCode());
		ChooseQuality quality = start(ChooseQuality.class, new Intent());
		View low = quality.findViewById(R.id.lowQuality), high = quality.findViewById(R.id.highQuality);
		assertTrue(((ImageView) low.findViewById(R.id.imvCheckbox)).getDrawable() != null);
		high.performClick();
		// Without a VIP account, tapping the higher quality keeps K128 stored and leaves that row
		// unchecked.
		assertEquals(Quality.K128, unnamed.PreferenceDefaults.getQuality());
		assertNull(((ImageView) high.findViewById(R.id.imvCheckbox)).getDrawable());
	}

	@Test
	public void aboutScreenLinksToMailSiteAndStore() throws Exception {
		AboutActivity about = start(AboutActivity.class, new Intent());
		about.findViewById(R.id.btnAdvise).performClick();
		assertEquals(Intent.ACTION_SENDTO, TestHost.nextStarted().getAction());
		about.findViewById(R.id.btnOnline).performClick();
		assertEquals("http://music.example", TestHost.nextStarted().getDataString());
		about.findViewById(R.id.btnRate).performClick();
		assertEquals("market://details?id=mp3.zing.vn", TestHost.nextStarted().getDataString());
	}

	@Test
	public void rateWithoutAnAppStoreKeepsTheAboutScreen() throws Exception {
		AboutActivity about = start(AboutActivity.class, new Intent());
		// With activity checks on, a start with no matching activity throws, and the screen must
		// stay open.
		shadowOf(about.getApplication()).checkActivities(true);
		about.findViewById(R.id.btnRate).performClick();
		assertFalse(about.isFinishing());
	}

	@Test
	public void videoPlayerShowsItsPage() throws Exception {
		VideoPlayer player = start(VideoPlayer.class, new Intent());
		// The page's WebView is the first child of the content view.
		WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://video.example/zv/sample.flv", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void mediaSelectOpensThePlayer() throws Exception {
		MediaSelect select = start(MediaSelect.class, new Intent());
		select.findViewById(R.id.btListen).performClick();
		assertEquals(Mp3PlayerActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		assertTrue(select.isFinishing());
	}

	@Test
	public void tabHostLaunchedToTerminateStopsAndCloses() throws Exception {
		ZingMp3TabActivity host = start(ZingMp3TabActivity.class, new Intent().putExtra("Terminated", true));
		assertTrue(host.isFinishing());
		assertEquals(KeepItLivingService.class.getName(), shadowOf(host).getNextStoppedService().getComponent().getClassName());
	}

	/** A device's effects (Mp3PlayerActivityTest's), noting the audio session each one is built on. */
	@Implements(AudioEffect.class)
	public static class SessionEffect extends Mp3PlayerActivityTest.DeviceEffect {
		/**
		 * The list is static, so records pile up across instances and tests until cleared.
		 */
		static final List<Integer> sessions = new ArrayList<Integer>();

		@Implementation
		protected int native_setup(Object ref, String type, String uuid, int priority, int session, int deviceType,
				String address, int[] id, Object[] desc, Parcel attribution, boolean probe) {
			// The session is recorded before the shadow it extends does the setup.
			sessions.add(session);
			return super.native_setup(ref, type, uuid, priority, session, deviceType, address, id, desc, attribution, probe);
		}
	}

	/**
	 * Equalizer gets its own shadow, with the same recording behaviour.
	 */
	@Implements(Equalizer.class)
	public static class SessionEqualizer extends SessionEffect {
	}

	@Test
	@Config(shadows = { SessionEffect.class, SessionEqualizer.class })
	public void tabHostsOldServiceBuildsNoEffectBeforeTheProgramsPlayerIsConnected() throws Exception {
		// These four effect types are registered so that the device offers an equalizer, bass
		// boost, virtualizer and preset reverb.
		for (UUID type : new UUID[] { AudioEffect.EFFECT_TYPE_EQUALIZER, AudioEffect.EFFECT_TYPE_BASS_BOOST,
				AudioEffect.EFFECT_TYPE_VIRTUALIZER, AudioEffect.EFFECT_TYPE_PRESET_REVERB })
			ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(), UUID.randomUUID().toString(),
					AudioEffect.EFFECT_INSERT, type.toString(), "device"));
		// Cleared so that only effects built during this test are checked.
		SessionEffect.sessions.clear();
		// The tab host binds the old service as the app starts, before the program's player is connected: the
		// program's effects are not built then, on session 0 (on a device, the whole output mix).
		ZingMp3TabActivity host = Robolectric.buildActivity(ZingMp3TabActivity.class).setup().get();
		TestHost.idle(300);
		// A receiver named ProgramPlayerReceiver must be registered for the song-changed action.
		assertTrue(shadowOf(host.getApplication()).getReceiversForIntent(new Intent("mp3.zing.vn.action.SONG_CHANGED")).toString().contains("ProgramPlayerReceiver"));
		assertTrue(ZibaApp.getInstance().getPlayer() != null);
		assertFalse(SessionEffect.sessions.contains(0));
	}

	@Test
	public void screensMenuOpensSearchAndSettings() throws Exception {
		ShowGenreList screen = start(ShowGenreList.class, new Intent());
		// The search and settings menu items each start their screen.
		shadowOf(screen).clickMenuItem(R.id.mnSearch);
		assertEquals(NewSearchActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		shadowOf(screen).clickMenuItem(R.id.mnSetting);
		assertEquals(M3Preferences.class.getName(), TestHost.nextStarted().getComponent().getClassName());
	}

	@Test
	public void artistPageShowsTheArtistItsAlbumsAndSongsAndATapPlaysASong() throws Exception {
		// As ShowAllArtists opens it: the artist's id.
		final ShowArtistIntro intro = start(ShowArtistIntro.class, new Intent().putExtra("artist_id", "42001"));
		ListView list = loadedList(intro);
		assertTrue(list.getItemAtPosition(0) instanceof PlaylistItem);
		assertEquals("Minh Anh", ((TextView) intro.findViewById(R.id.tvName)).getText().toString());
		assertTrue(shadowOf((WebView) intro.findViewById(R.id.wvFullBio)).getLastLoadDataWithBaseURL().data.contains("Album đầu tay Mùa Hạ"));
		// The avatar comes through AQuery's own client from the stand-in server.
		final ImageView avatar = (ImageView) intro.findViewById(R.id.artistPicture);
		// The wait holds until the avatar is in AQuery's memory cache and the view shows that same
		// bitmap.
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				String url = intro.artistInfo.getAvatarUrl();
				return BitmapAjaxCallback.isMemoryCached(url) && avatar.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) avatar.getDrawable()).getBitmap() == BitmapAjaxCallback.getMemoryCached(url, 0);
			}
		}));
		// This button switches the list to the artist's songs.
		intro.findViewById(R.id.btSong).performClick();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView songs = (ListView) intro.findViewById(R.id.list);
				return songs.isShown() && songs.getCount() > 0 && songs.getItemAtPosition(0) instanceof SongItem;
			}
		}));
		// A device would find each stream three minutes long.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// 180000 ms is three minutes, with no delay in preparing.
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		SongItem first = (SongItem) list.getItemAtPosition(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(RemotePlayerActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		TestHost.idle(300);
		// Songs are matched by id, so a shared title cannot pass the check.
		assertEquals(first.getId(), ZibaApp.getInstance().getPlayer().getCurrentSong().getId());
	}
}
