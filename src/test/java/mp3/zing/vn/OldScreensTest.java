package mp3.zing.vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.RequestType;
import mp3.zing.vn.data.entities.ResultList;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.UpdateInfo;
import mp3.zing.vn.player.RemotePlayerActivity;
import mp3.zing.vn.state.TabState;
import unnamed.HistoryDb;

/** The older generation's online screens, each started as its host starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldScreensTest {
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
		// Declared in the manifest, so granted at install on the targeted SDK (the bases read the device id).
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TabState.searchKeyword = null;
		// What a device would decode from each stream: a three-minute song.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
	}

	private static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The list once its screen shows the list frame with rows in it. */
	private static ListView loadedList(final Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.list);
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.isShown() && list.getAdapter() != null && list.getCount() > list.getFooterViewsCount();
			}
		}));
		return list;
	}

	/** The child of the screen's frames that shows (0 list, 1 loading, 2 error). */
	private static int shownFrame(Activity screen) {
		FrameLayout frames = (FrameLayout) screen.findViewById(R.id.mainlayout);
		for (int i = 0; i < frames.getChildCount(); i++)
			if (frames.getChildAt(i).getVisibility() == View.VISIBLE)
				return i;
		return -1;
	}

	@Test
	public void splashChecksTheVersionThenOpensTheTabHost() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// The server offers the installed version: no dialog, the tab host opens.
		Intent next = TestHost.nextStarted();
		assertEquals(ZingMp3TabActivity.class.getName(), next.getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());

		// A version the server lists as invalid blocks: the only way out closes the app.
		splash.onDataLoaded(new UpdateInfo(new ArrayList<Integer>(Arrays.asList(20002)), "20002", null, null));
		AlertDialog blocked = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(blocked instanceof Dialog_v1 && blocked.isShowing());
		assertFalse(shadowOf(blocked).isCancelable());
		blocked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.idle(100);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void tabHostOffersANewerVersionAndBlocksARequiredOne() throws Exception {
		ZingMp3TabActivity host = Robolectric.buildActivity(ZingMp3TabActivity.class).setup().get();
		TestHost.idle(500);
		assertNull(ShadowDialog.getLatestDialog());
		ResultList result = new ResultList();
		result.add(new ResponseEvent(RequestType.UPDATE_INFO,
				new UpdateInfo(null, "20003", "2.0.3 is out", "http://music.example/app/zingmp3.apk")));
		host.onDataLoaded(new ResponseEvent(RequestType.UPDATE_INFO, result));
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof UpdateAvailableDialog && offer.isShowing());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.idle(100);
		DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://music.example/app/zingmp3.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		// A version the server requires to be replaced gets the server's message and no way on but the update.
		ResultList required = new ResultList();
		required.add(new ResponseEvent(RequestType.UPDATE_INFO,
				new UpdateInfo(new ArrayList<Integer>(Arrays.asList(20002)), "20003", "Please update", "http://music.example/app/zingmp3.apk")));
		host.onDataLoaded(new ResponseEvent(RequestType.UPDATE_INFO, required));
		AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(message instanceof ServerMessageDialog && message.isShowing());
		assertFalse(shadowOf(message).isCancelable());
		message.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestHost.idle(100);
		assertTrue(host.isFinishing());
	}

	@Test
	public void settingsStoreTheirPrefs() throws Exception {
		M3Preferences prefs = Robolectric.buildActivity(M3Preferences.class).setup().get();
		CheckBoxPreference shake = (CheckBoxPreference) prefs.findPreference(prefs.getString(R.string.pref_sensor_enable));
		shake.performClick(prefs.getPreferenceScreen());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean(prefs.getString(R.string.pref_sensor_enable), false));
		prefs.findPreference("about").performClick(prefs.getPreferenceScreen());
		assertEquals(Integer.valueOf(0), shadowOf(prefs).getLastShownDialogId());
	}

	@Test
	public void errorReportIsMailed() throws Exception {
		Robolectric.buildActivity(SendErrorReport.class).setup();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/mp3logfile.txt"));
	}

	@Test
	public void chartListsTheServersSongsAndATapPlaysOne() throws Exception {
		ShowNewCharts chart = start(ShowNewCharts.class, new Intent());
		final ListView list = loadedList(chart);
		// The chart's third song is moved to the top, as the screen does.
		String[] ids = { "ZWS00002", "ZWS00001", "ZWS00006", "ZWS00005", "ZWS00003", "ZWS00004" };
		assertEquals(ids.length, list.getCount());
		for (int i = 0; i < ids.length; i++)
			assertEquals(ids[i], ((SongItem) list.getItemAtPosition(i)).getId());
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(MediaSelect.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		TestHost.idle(300);
		assertEquals("ZWS00001", ZibaApp.getInstance().getPlayer().getCurrentSong().getId());
		assertEquals(ids.length, ZibaApp.getInstance().getPlayer().getPlaylist().size());

		// The video tab lists the video chart the same way; a tap plays the video.
		chart.findViewById(R.id.btnTitle3).performClick();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 4 && "ZWV00002".equals(((SongItem) list.getItemAtPosition(0)).getId());
			}
		}));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent video = TestHost.nextStarted();
		assertEquals(ShowAVideo.class.getName(), video.getComponent().getClassName());
		assertEquals(((SongItem) list.getItemAtPosition(0)).getLinkDownload(), video.getStringExtra("video_path"));
	}

	@Test
	public void hotAlbumsOpenTheirSongsAndASongPlays() throws Exception {
		final ShowFirstPage first = start(ShowFirstPage.class, new Intent());
		final ListView albums = loadedList(first);
		// The topics tab and back: the hot albums tab loads the albums again.
		first.findViewById(R.id.btnTitle3).performClick();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return albums.isShown() && first.playlistData != null && albums.getCount() == first.playlistData.size();
			}
		}));
		first.findViewById(R.id.btnTitle1).performClick();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return albums.isShown() && albums.getCount() == first.albums.size();
			}
		}));
		assertFalse(first.isFinishing());
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		Intent songs = TestHost.nextStarted();
		assertEquals(HotSongListActivity.class.getName(), songs.getComponent().getClassName());
		HotSongListActivity list = start(HotSongListActivity.class, songs);
		ListView rows = loadedList(list);
		SongItem second = (SongItem) rows.getItemAtPosition(1);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(RemotePlayerActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		TestHost.idle(300);
		assertEquals(second.getId(), ZibaApp.getInstance().getPlayer().getCurrentSong().getId());

		// long pressed, the top song goes into a new local playlist, which lists it and plays it
		SongItem top = (SongItem) rows.getItemAtPosition(0);
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		options.performItemClick(null, 0, 0);
		options.performItemClick(null, 0, 0);
		Intent playlist = new Intent().putExtra("song list type", "local playlists")
				.putExtra("song list id", String.valueOf(HistoryDb.getGroups().get(0).getId()));
		ListView mine = loadedList(start(HotSongListActivity.class, playlist));
		assertEquals(top.getName(), ((SongItem) mine.getItemAtPosition(0)).getName());
		mine.performItemClick(mine.getChildAt(0), 0, 0);
		TestHost.idle(300);
		assertEquals(top.getId(), ZibaApp.getInstance().getPlayer().getCurrentSong().getId());
	}

	@Test
	public void searchListsResultsForAKeywordAndRefusesAnEmptyOne() throws Exception {
		NewSearchActivity search = start(NewSearchActivity.class, new Intent());
		ListView results = (ListView) search.findViewById(R.id.list);
		search.searchInput.setText("   ");
		search.findViewById(R.id.btSearch).performClick();
		TestHost.idle(300);
		assertNull(results.getAdapter());

		search.searchInput.setText("Paper");
		search.findViewById(R.id.btSearch).performClick();
		loadedList(search);
		assertEquals("Paper Sky", ((SongItem) results.getItemAtPosition(0)).getName());
	}

	@Test
	public void genresAndArtistsList() throws Exception {
		ShowGenreList genres = start(ShowGenreList.class, new Intent());
		ListView list = loadedList(genres);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent sub = TestHost.nextStarted();
		assertEquals(ShowSubGenresList.class.getName(), sub.getComponent().getClassName());
		assertEquals(list.getItemAtPosition(0), genres.genres.get(0));
		ListView subGenres = loadedList(start(ShowSubGenresList.class, sub));
		assertTrue(subGenres.getCount() > 0);

		ShowAllArtists artists = start(ShowAllArtists.class, new Intent());
		ListView rows = loadedList(artists);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent intro = TestHost.nextStarted();
		assertEquals(ShowArtistIntro.class.getName(), intro.getComponent().getClassName());
		assertEquals(artists.artistList.get(0).getId(), intro.getStringExtra("artist_id"));
	}

	@Test
	public void withoutNetworkAListShowsItsErrorFrame() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "9");
		try {
			final ShowAllArtists artists = start(ShowAllArtists.class, new Intent());
			assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return shownFrame(artists) == 2;
				}
			}));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/** The keep-alive service the old screens start asks the system to restart it. */
	@Test
	public void keepAliveServiceIsSticky() throws Exception {
		KeepItLivingService service = Robolectric.buildService(KeepItLivingService.class).create().get();
		assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
		service.onDestroy();
	}
}
