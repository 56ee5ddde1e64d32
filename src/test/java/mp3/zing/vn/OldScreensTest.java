/*
 * Drives the older screens under Robolectric against the local API server, checking what each
 * lists, what a tap starts and what a setting stores. Each test builds its activity and runs the
 * main looper through TestHost until the screen's background loads have landed. The @After step
 * then waits until no worker thread is busy, so no result is left over for the next test. Static
 * state (TabState.searchKeyword, the player in ZibaApp, HistoryDb, the package's version code)
 * carries across screens within a test. Network failure is made by moving the JVM's proxy port
 * away from the server's and putting it back in a finally block.
 */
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
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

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

import mp3.zing.vn.data.entities.SongItem;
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
		// TestHost.startServer is synchronized and does its work only while no server exists, so
		// every test class calling it shares one server and one proxy setting.
		TestHost.startServer();
	}

	@Before
	public void grantPhoneState() {
		// Declared in the manifest, so granted at install on the targeted SDK (the bases read the device id).
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The keyword is static and outlives a test, so it is cleared here so that no test sees a
		// keyword left by an earlier one.
		TabState.searchKeyword = null;
		// What a device would decode from each stream: a three-minute song.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// The second argument is the preparation delay, so each prepare completes at once
				// rather than after simulated time.
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setClass changes the passed intent itself, so a test can hand in an intent captured from
		// nextStarted; setup() runs the activity through create, start and resume.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The list once its screen shows the list frame with rows in it. */
	static ListView loadedList(final Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.list);
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// ListView.getCount includes footer views, so a list holding only its loading
				// footer does not count as loaded; idleUntil gives up after about ten seconds and
				// the assertion then fails.
				return list.isShown() && list.getAdapter() != null && list.getCount() > list.getFooterViewsCount();
			}
		}));
		return list;
	}

	/** The child of the screen's frames that shows (0 list, 1 loading, 2 error). */
	private static int shownFrame(Activity screen) {
		FrameLayout frames = (FrameLayout) screen.findViewById(R.id.mainlayout);
		// The first visible child wins; -1 means none of the frames is visible.
		for (int i = 0; i < frames.getChildCount(); i++)
			if (frames.getChildAt(i).getVisibility() == View.VISIBLE)
				return i;
		return -1;
	}

	/** The version code that the package manager reports for the app, as an older install has it. */
	private static void install(int versionCode) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// Changing the shadow's mutable package info makes later package manager queries for this
		// package report the new code, for this test's application only.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).versionCode = versionCode;
	}

	/** The dialog of that kind that the screen shows once the server's version answer has come. */
	private static AlertDialog shown(final Class<? extends AlertDialog> type) throws Exception {
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The latest dialog may be of another kind or not yet shown, so both the type and
				// isShowing are checked before it is returned.
				return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
			}
		}));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void splashChecksTheVersionThenOpensTheTabHost() throws Exception {
		// This first build keeps the installed version code, which the server treats as current.
		Robolectric.buildActivity(SplashScreen.class).setup();
		// The server offers the installed version: no dialog, the tab host opens.
		Intent next = TestHost.nextStarted();
		assertEquals(ZingMp3TabActivity.class.getName(), next.getComponent().getClassName());
		// Null means no dialog was created at all in this test, not just that none is showing.
		assertNull(ShadowDialog.getLatestDialog());

		// A version that the server lists as one that must update blocks: the only way out closes the app.
		install(20000);
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		AlertDialog blocked = shown(InvalidVersionDialog.class);
		// The dialog cannot be cancelled, so back does not dismiss it; the positive button is the
		// only way out.
		assertFalse(shadowOf(blocked).isCancelable());
		blocked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.idle(100);
		assertTrue(splash.isFinishing());
		// getNextStartedActivity removes what it returns, and the tab host intent was already
		// taken by nextStarted, so null here means the button started nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void tabHostOffersANewerVersionAndBlocksARequiredOne() throws Exception {
		// An older install is offered the server's version with its message; Update queues the server's link.
		install(20001);
		ZingMp3TabActivity host = Robolectric.buildActivity(ZingMp3TabActivity.class).setup().get();
		AlertDialog offer = shown(UpdateAvailableDialog.class);
		assertEquals("Version 2.0.2 is ready to download.", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestHost.idle(100);
		DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
		// Exactly one download request is queued by the single click.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://dl.media.example/app/music-2.0.2.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		// A version that the server lists as one that must update gets its message and no way on but the update.
		install(20000);
		// A second host is built in the same test so that it reads the version code set just
		// above.
		host = Robolectric.buildActivity(ZingMp3TabActivity.class).setup().get();
		AlertDialog message = shown(ServerMessageDialog.class);
		assertEquals("Version 2.0.2 is ready to download.", shadowOf(message).getMessage().toString());
		assertFalse(shadowOf(message).isCancelable());
		// On this dialog the negative button is the one that closes the host.
		message.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestHost.idle(100);
		assertTrue(host.isFinishing());
	}

	@Test
	public void settingsStoreTheirPrefs() throws Exception {
		M3Preferences prefs = Robolectric.buildActivity(M3Preferences.class).setup().get();
		CheckBoxPreference shake = (CheckBoxPreference) prefs.findPreference(prefs.getString(R.string.pref_sensor_enable));
		// The checkbox starts unchecked, so one click stores true under the sensor key.
		shake.performClick(prefs.getPreferenceScreen());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(prefs).getBoolean(prefs.getString(R.string.pref_sensor_enable), false));
		prefs.findPreference("about").performClick(prefs.getPreferenceScreen());
		// The about row shows its dialog through showDialog with id 0.
		assertEquals(Integer.valueOf(0), shadowOf(prefs).getLastShownDialogId());
	}

	@Test
	public void errorReportIsMailed() throws Exception {
		Robolectric.buildActivity(SendErrorReport.class).setup();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The started intent is a chooser; the mail intent it offers is carried in EXTRA_INTENT.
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
		// Position 1 with id 1 is the chart's second row, whose song is expected to become current
		// below.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(MediaSelect.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		// The player loads and starts the song on the looper, so time is given before it is
		// checked.
		TestHost.idle(300);
		assertEquals("ZWS00001", ZibaApp.getInstance().getPlayer().getCurrentSong().getId());
		// The whole chart, not just the tapped song, becomes the playlist.
		assertEquals(ids.length, ZibaApp.getInstance().getPlayer().getPlaylist().size());

		// The video tab lists the video chart the same way; a tap plays the video.
		chart.findViewById(R.id.btnTitle3).performClick();
		// The same list view is refilled for the video tab, so the wait is on its new count and
		// first id rather than on its visibility.
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getCount() == 4 && "ZWV00002".equals(((SongItem) list.getItemAtPosition(0)).getId());
			}
		}));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent video = TestHost.nextStarted();
		assertEquals(ShowAVideo.class.getName(), video.getComponent().getClassName());
		// The video screen gets the item's download link as its video_path extra.
		assertEquals(((SongItem) list.getItemAtPosition(0)).getLinkDownload(), video.getStringExtra("video_path"));
	}

	@Test
	public void hotAlbumsOpenTheirSongsAndASongPlays() throws Exception {
		final ShowFirstPage first = start(ShowFirstPage.class, new Intent());
		final ListView albums = loadedList(first);
		// The topics tab and back: the hot albums tab loads the albums again.
		first.findViewById(R.id.btnTitle3).performClick();
		// btnTitle3 switches to the topics tab; its rows come from playlistData, which is filled
		// by the load.
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return albums.isShown() && first.playlistData != null && albums.getCount() == first.playlistData.size();
			}
		}));
		first.findViewById(R.id.btnTitle1).performClick();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Back on the hot albums tab, the list must again match the albums field.
				return albums.isShown() && albums.getCount() == first.albums.size();
			}
		}));
		// Switching tabs must not finish the host screen.
		assertFalse(first.isFinishing());
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		Intent songs = TestHost.nextStarted();
		assertEquals(HotSongListActivity.class.getName(), songs.getComponent().getClassName());
		// The captured intent is started as the song list screen with the album's extras.
		HotSongListActivity list = start(HotSongListActivity.class, songs);
		ListView rows = loadedList(list);
		SongItem second = (SongItem) rows.getItemAtPosition(1);
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals(RemotePlayerActivity.class.getName(), TestHost.nextStarted().getComponent().getClassName());
		TestHost.idle(300);
		assertEquals(second.getId(), ZibaApp.getInstance().getPlayer().getCurrentSong().getId());

		// long pressed, the top song goes into a new local playlist, which lists it and plays it
		SongItem top = (SongItem) rows.getItemAtPosition(0);
		// The long-click listener is called directly; it shows a dialog holding an options list.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Both clicks land on row 0 of the same list view found in the options dialog; together
		// they put the top song into a new local playlist.
		options.performItemClick(null, 0, 0);
		options.performItemClick(null, 0, 0);
		// The list screen opens local playlists by the extras "song list type" and "song list id";
		// group 0 is taken as the playlist just made.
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
		// A keyword of spaces only must start no search, so the adapter stays null.
		search.searchInput.setText("   ");
		search.findViewById(R.id.btSearch).performClick();
		TestHost.idle(300);
		assertNull(results.getAdapter());

		search.searchInput.setText("Paper");
		search.findViewById(R.id.btSearch).performClick();
		// loadedList looks up the same list view as results, so results is filled once this
		// returns.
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
		// The tapped row is the first of the screen's genres field.
		assertEquals(list.getItemAtPosition(0), genres.genres.get(0));
		ListView subGenres = loadedList(start(ShowSubGenresList.class, sub));
		assertTrue(subGenres.getCount() > 0);

		ShowAllArtists artists = start(ShowAllArtists.class, new Intent());
		ListView rows = loadedList(artists);
		// texts joins every visible label of the row with '|', so contains finds the artist's name
		// in any of them.
		assertTrue(TestHost.texts(rows.getChildAt(0)).contains(artists.artistList.get(0).getName()));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent intro = TestHost.nextStarted();
		assertEquals(ShowArtistIntro.class.getName(), intro.getComponent().getClassName());
		// The intro screen is told which artist to show through the artist_id extra.
		assertEquals(artists.artistList.get(0).getId(), intro.getStringExtra("artist_id"));
	}

	/** Waits until the screen shows its error frame. */
	private static void errorShown(final Activity screen) throws Exception {
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Frame 2 is the error frame (see shownFrame).
				return shownFrame(screen) == 2;
			}
		}));
	}

	@Test
	public void tryAgainAfterAFailedLoadAsksForTheSameList() throws Exception {
		final ShowFirstPage first = start(ShowFirstPage.class, new Intent());
		final ListView albums = loadedList(first);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		Intent songs = TestHost.nextStarted();
		HotSongListActivity list;
		// The port is saved first so the finally block can put back the server's.
		String port = System.getProperty("http.proxyPort");
		// Loads that go through the JVM's proxy setting fail while the port points away from the
		// server.
		System.setProperty("http.proxyPort", "9");
		try {
			first.findViewById(R.id.btnTitle3).performClick();
			// The topics tab is loaded while the network is down, so the host shows its error
			// frame.
			errorShown(first);
			list = start(HotSongListActivity.class, songs);
			// The song list started from the captured album intent fails the same way.
			errorShown(list);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// With the port restored, try again must load the topics list that failed.
		first.findViewById(R.id.btRefreshByError).performClick();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return albums.isShown() && first.playlistData != null && albums.getCount() == first.playlistData.size();
			}
		}));
		list.findViewById(R.id.btRefreshByError).performClick();
		// The song list's try again must load the same album's songs.
		loadedList(list);
	}

	@Test
	public void withoutNetworkAListShowsItsErrorFrame() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "9");
		try {
			// A fresh artists screen with no network must end on its error frame, not on loading.
			errorShown(start(ShowAllArtists.class, new Intent()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
