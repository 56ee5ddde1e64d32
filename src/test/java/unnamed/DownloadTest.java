/*
 * Drives the app's activities under Robolectric against the server that TestHost.startServer
 * starts for the class. It covers a logged-in user's online playlists, uploads and favourites, and
 * the download flow: the quality choice, access and network rules, the DownloadDb records and
 * files under AppPaths.rootDir, the progress notification and the downloads screen. Each test
 * builds activities and opens row menus and dialogs through MyMusicTest helpers. It then polls
 * with waitFor or waitForText until asynchronous results appear in views, toasts, the database or
 * the player. The DownloadManager singleton and the download folder outlive a test, so
 * freshDownloadManager clears both before each test, and settle runs after each one.
 */
package unnamed;

import static mp3.zing.vn.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.MyMusicTest.clickRow;
import static unnamed.MyMusicTest.dialog;
import static unnamed.MyMusicTest.nextStarted;
import static unnamed.MyMusicTest.rowMenu;
import static unnamed.MyMusicTest.waitFor;
import static unnamed.MyMusicTest.waitForText;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.Notification;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.AlbumActivity;
import mp3.zing.vn.activity.FavActivity;
import mp3.zing.vn.activity.LocalSingleActivity;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.MyMusicActivity;
import mp3.zing.vn.activity.SearchActivity;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;

/** Online playlists, uploads and favourites of a logged-in user; downloads and their rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// @BeforeClass requires a static method, so it runs once before the first test of this
		// class.
		TestHost.startServer();
	}

	@Before
	public void freshDownloadManager() throws Exception {
		// The singleton outlives the application that each test gets.
		java.lang.reflect.Field instance = DownloadManager.class.getDeclaredField("instance");
		// setAccessible lifts Java's access check, so the write below succeeds whatever visibility
		// the field is declared with.
		instance.setAccessible(true);
		// For a static field, Field.set ignores the object argument, so null is accepted. Once
		// cleared, DownloadManager.getInstance() cannot hand this test the previous test's
		// manager.
		instance.set(null, null);
		// the download folder outlives the test too
		File[] left = new File(AppPaths.rootDir).listFiles();
		// listFiles returns null when rootDir is missing or is not a directory, and the loop guard
		// ends at once in that case. Only the folder's direct entries are deleted.
		for (int i = 0; left != null && i < left.length; i++)
			left[i].delete();
	}

	/**
	 * Fills the login form with a fixed test account and clicks login, then polls until
	 * LoginActivity is finishing. The final assert makes a rejected login fail here rather than at
	 * a later step that needs the session.
	 */
	static void logIn() throws Exception {
		final FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_username)).setText("lan");
		((EditText) login.findViewById(R.id.edt_password)).setText("lan123");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertTrue(UserSession.isLoggedIn());
	}

	/**
	 * Opens SearchActivity with the keyword in the "kw" extra. It waits until the result container
	 * shows a "|" character, which is taken as the sign that result rows have rendered, then
	 * returns the activity.
	 */
	static SearchActivity search(String keyword) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		intent.putExtra("kw", keyword);
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		waitForText(activity.findViewById(R.id.container), "|");
		return activity;
	}

	/**
	 * Looks up the standard android.R.id.list view inside the given container. The cast throws if
	 * that view is not a ListView.
	 */
	static ListView list(FragmentActivity activity, int container) {
		return (ListView) activity.findViewById(container).findViewById(android.R.id.list);
	}

	/**
	 * Logs in, checks that MyMusicActivity with type 1 shows a playlist title and with type 0
	 * shows a song title, then works on the favourites page. It adds a song to an existing
	 * playlist, removes a favourite, and creates a new playlist that type 1 then lists.
	 */
	@Test
	public void onlinePlaylistsUploadsAndFavouritesOfTheUser() throws Exception {
		logIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMusicActivity.class);
		// The same intent is reused for each build below; only the "type" byte changes between
		// them.
		intent.putExtra("type", (byte) 1);
		FragmentActivity mine = Robolectric.buildActivity(MyMusicActivity.class, intent).setup().get();
		assertTrue(waitForText(mine.getWindow().getDecorView(), "Nhạc Của Lan"));
		intent.putExtra("type", (byte) 0);
		mine = Robolectric.buildActivity(MyMusicActivity.class, intent).setup().get();
		assertTrue(waitForText(mine.getWindow().getDecorView(), "Sương Sớm"));

		FavActivity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
		// Page 1 of FavActivity holds the favourite songs. Its view is kept final so the polling
		// callbacks can read it.
		final View songs = fav.getPageFragment(1).getView();
		assertTrue(waitForText(songs, "Paper Sky"));
		ListView rows = (ListView) songs.findViewById(android.R.id.list);
		// add the first favourite to the user's playlist
		rowMenu(rows, 0, 1);
		// Row menu item 1 opened AddToPlaylistOnlineDialog. Refresh fills the dialog's table with
		// the user's online playlists, and each row carries a tag.
		AddToPlaylistOnlineDialog pick = dialog(fav, AddToPlaylistOnlineDialog.class);
		pick.getDialog().findViewById(R.id.btn_refresh).performClick();
		View table = pick.getDialog().findViewById(R.id.tablelayout);
		assertTrue(waitForText(table, "Nhạc Của Lan"));
		// The tag picks one playlist row to click. The result arrives only as a toast, which the
		// loop waits for.
		table.findViewWithTag("ZWU00001").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(fav.getString(R.string.notif_added_to_playlist), ShadowToast.getTextOfLatestToast());
		// remove "Paper Sky" from the favourites
		int paperSky = texts(rows.getAdapter().getView(0, null, rows)).contains("Paper Sky") ? 0 : 1;
		// paperSky is 0 when row 0 shows "Paper Sky" and 1 otherwise, so the removal hits that
		// song whichever row holds it. Menu item 2 removes the row's song from the favourites.
		rowMenu(rows, paperSky, 2);
		// Waits until the page no longer shows the removed song, then checks that the other
		// favourite is still listed.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !texts(songs).contains("Paper Sky");
			}
		}));
		assertTrue(texts(songs).contains("Mùa Hạ Xanh"));
		// add the remaining favourite to a new playlist, which the user's playlists then list
		rowMenu(rows, 0, 1);
		pick = dialog(fav, AddToPlaylistOnlineDialog.class);
		// With "Paper Sky" gone, row 0 is the remaining favourite. The row tagged "new" creates a
		// playlist and opens TextInputDialog for its name.
		pick.getDialog().findViewById(R.id.tablelayout).findViewWithTag("new").performClick();
		TextInputDialog name = dialog(fav, TextInputDialog.class);
		name.inputField.setText("Chuyến Đi Mới");
		name.getDialog().findViewById(R.id.btn_ok).performClick();
		// Clears the toast left by the first add. Without this, the wait below could end at once
		// on that old toast instead of the one this add produces.
		ShadowToast.reset();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(fav.getString(R.string.notif_added_to_playlist), ShadowToast.getTextOfLatestToast());
		// Type 1 again: the new playlist must now appear among the user's playlists.
		intent.putExtra("type", (byte) 1);
		mine = Robolectric.buildActivity(MyMusicActivity.class, intent).setup().get();
		assertTrue(waitForText(mine.getWindow().getDecorView(), "Chuyến Đi Mới"));
	}

	/**
	 * Without a login, requests 320 and is refused, then downloads at 128. It checks the file, its
	 * index by album and artist, and that the notification has cleared. It then checks refusals
	 * for a repeat request and for a song without rights, and plays the song from the downloads
	 * screen.
	 */
	@Test
	public void songDownloadsThroughTheServiceAndPlaysFromTheDownloads() throws Exception {
		final SearchActivity activity = search("paper sky");
		ListView rows = list(activity, R.id.container);
		// Row menu item 2 requests a download. With no remembered quality, it opens
		// DownloadQualityDialog.
		rowMenu(rows, 0, 2);
		DownloadQualityDialog quality = dialog(activity, DownloadQualityDialog.class);
		assertNotNull(quality);
		// 320 needs a VIP login
		quality.getDialog().findViewById(R.id.download320).performClick();
		// This test never logs in, so 320 shows an alert instead of starting a download. The idle
		// gives the alert fragment time to appear before it is looked up.
		TestHost.idle(300);
		assertTrue(texts(dialog(activity, AlertDialogFragment.class).getDialog().getWindow().getDecorView())
				.contains(activity.getString(R.string.notif_must_be_vip_to_download)));
		// The menu is opened again to reach a fresh quality dialog for the 128 choice.
		rowMenu(rows, 0, 2);
		dialog(activity, DownloadQualityDialog.class).getDialog().findViewById(R.id.download128).performClick();
		// Polls until the song has a download record and the file at its 128 path exists.
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				DownloadSong done = DownloadDb.findDownload("ZWS00007");
				return done != null && new File(done.getPath128()).exists();
			}
		}));
		DownloadSong done = DownloadDb.findDownload("ZWS00007");
		// The message argument prints the path if the file lies outside the download root.
		assertTrue(done.getPath128(), done.getPath128().startsWith(AppPaths.rootDir));
		assertTrue(new File(done.getPath128()).length() > 0);
		// One downloaded song yields exactly one entry under its album and one under its artist.
		assertEquals(1, DownloadDb.getSongsByAlbum(done.getAlbumId()).size());
		assertEquals(1, DownloadDb.getSongsByArtist(done.getArtistId()).size());
		// Notification 77 shows progress in the running-download test below. Here it must be gone
		// once the download has finished.
		assertEquals(null, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(77));
		// a second request is refused: already downloaded
		rowMenu(rows, 0, 2);
		// A repeat request for a song already downloaded is answered with a toast, not a dialog.
		assertEquals(activity.getString(R.string.notif_already_downloaded), ShadowToast.getTextOfLatestToast());

		// a song without download rights
		SearchActivity other = search("chiều biên giới");
		// This search's first row is a song without download rights. The refusal toast names the
		// rights holder, and the assert checks for that name.
		rowMenu(list(other, R.id.container), 0, 2);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Quê Nhà Music"));

		// the downloaded list, with the storage usage the device reports, plays a row
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 500, 500);
		// StatFs values were registered just above for external storage, so the downloads screen
		// has storage figures to read when it opens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSingleActivity.class);
		intent.putExtra("extra_type", LocalSingleActivity.TYPE_DOWNLOADS);
		FragmentActivity downloads = Robolectric.buildActivity(LocalSingleActivity.class, intent).setup().get();
		assertTrue(waitForText(downloads.findViewById(R.id.dummy), "Paper Sky"));
		// The size label must match AppUtils.formatFileSize of the one downloaded file's length,
		// since no other downloads exist in this test.
		assertEquals(AppUtils.formatFileSize(new File(done.getPath128()).length()),
				((android.widget.TextView) downloads.findViewById(R.id.tv_dl_size)).getText().toString());
		ListView downloaded = list(downloads, R.id.dummy);
		// Header views come first in a ListView's positions, so the first song row sits at
		// getHeaderViewsCount().
		clickRow(downloaded, downloaded.getHeaderViewsCount());
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				ZingMp3 song = ZibaApp.getInstance().getPlayer().getCurrentSong();
				return song != null && "Paper Sky".equals(song.getTitle());
			}
		});
		assertEquals("Paper Sky", ZibaApp.getInstance().getPlayer().getCurrentSong().getTitle());
	}

	@Test
	public void downloadRulesMobileDataGateAndStaleRecords() throws Exception {
		SearchActivity activity = search("neon rain");
		ListView rows = list(activity, R.id.container);
		// The first result's ZingMp3 supplies the song, and its zid, for the stale record below.
		ZingMp3 song = (ZingMp3) rows.getAdapter().getItem(0);
		// a record whose file is gone is dropped and the song offered again
		DownloadDb.insertDownload(song, DownloadState.COMPLETE, "/sdcard/ZingMp3/gone.mp3");
		// The inserted COMPLETE record points at a file that does not exist. A new request drops
		// the record and opens the quality dialog, as for a song never downloaded.
		rowMenu(rows, 0, 2);
		assertEquals(null, DownloadDb.findDownload(song.getZid()));
		assertNotNull(dialog(activity, DownloadQualityDialog.class));
		// Dismissed so that the later null check sees only what the mobile-data request opens.
		dialog(activity, DownloadQualityDialog.class).dismiss();
		// on mobile data with allow_3g off nothing is queued
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The shadow ConnectivityManager now reports a connected mobile network.
		shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
				android.net.NetworkInfo.State.CONNECTED));
		PrefsStore.putBoolean2("allow_3g", false);
		// With allow_3g false on mobile data, the request is refused with a toast before any
		// quality is asked.
		rowMenu(rows, 0, 2);
		assertEquals(activity.getString(R.string.notif_must_allow_3g_in_setting), ShadowToast.getTextOfLatestToast());
		// No quality dialog shows that the refused request went no further.
		assertEquals(null, dialog(activity, DownloadQualityDialog.class));
	}

	/**
	 * Opens the downloads screen and idles 300 ms so it can build its rows. It returns fragment 0
	 * cast to DownloadFragment, and the cast throws if fragment 0 is another type.
	 */
	static DownloadFragment downloadList() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSingleActivity.class);
		intent.putExtra("extra_type", LocalSingleActivity.TYPE_DOWNLOADS);
		FragmentActivity downloads = Robolectric.buildActivity(LocalSingleActivity.class, intent).setup().get();
		TestHost.idle(300);
		return (DownloadFragment) downloads.getSupportFragmentManager().getFragments().get(0);
	}

	/**
	 * Returns the notification with id 77 held by the shadow NotificationManager, or null when
	 * none is posted.
	 */
	static Notification notification() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(77);
	}

	@Test
	public void runningDownloadShowsProgressAndIsCancelledPausedAndResumedFromTheList() throws Exception {
		// Both searches finish before the executor is paused, so their results load normally.
		SearchActivity paperSky = search("paper sky"), northbound = search("northbound");
		// background work is held here, so the transfer runs only when the test lets it
		PausedExecutorService background = new PausedExecutorService();
		// From here, AsyncTasks queue on background, and each runNext runs exactly one of them.
		ShadowPausedAsyncTask.overrideExecutor(background);
		rowMenu(list(paperSky, R.id.container), 0, 2);
		// Both songs are requested at 128. The second waits behind the first, as the rows below
		// show.
		dialog(paperSky, DownloadQualityDialog.class).getDialog().findViewById(R.id.download128).performClick();
		rowMenu(list(northbound, R.id.container), 0, 2);
		dialog(northbound, DownloadQualityDialog.class).getDialog().findViewById(R.id.download128).performClick();
		// Steps queued tasks until the service holds the second song's task or the queue empties.
		// The first song's notification then reads 0% with its title.
		while (!DownloadManager.getInstance().service.containsTask("ZWS00008") && background.runNext())
			;
		assertEquals("0%", notification().extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Paper Sky", notification().extras.getString(Notification.EXTRA_TITLE));
		// Storage stats are registered before the downloads screen opens, as in the earlier test.
		ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 500, 500);
		DownloadFragment fragment = downloadList();
		// Running and waiting downloads are views inside the list header, not list items.
		ViewGroup rows = (ViewGroup) fragment.headerView.findViewById(R.id.downloading_items);
		assertEquals(2, rows.getChildCount());
		assertTrue(texts(rows.getChildAt(0)).contains("Paper Sky"));
		assertTrue(texts(rows.getChildAt(1)).contains("Northbound Train"));
		// the waiting song is cancelled; the first song's bytes arrive and its progress shows
		rows.getChildAt(1).findViewById(R.id.ib_cancel).performClick();
		// After row 1 is cancelled, each pass runs one main-looper task if any is pending, else
		// one background task. It stops once progress leaves 0 or after 50 passes. Running
		// main-looper work first lets progress posted from the background reach the notification
		// before more transfer work runs.
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 50 && notification().extras.getInt(Notification.EXTRA_PROGRESS) == 0; i++) {
			if (!main.isIdle())
				main.runOneTask();
			else
				background.runNext();
		}
		// Progress equal to a positive max and text reading "100%" show that all bytes arrived
		// before the download's result was delivered.
		int max = notification().extras.getInt(Notification.EXTRA_PROGRESS_MAX);
		assertTrue(max > 0);
		assertEquals(max, notification().extras.getInt(Notification.EXTRA_PROGRESS));
		assertEquals("100%", notification().extras.getString(Notification.EXTRA_TEXT));
		assertTrue(texts(rows.getChildAt(0)).contains("100%"));
		// paused before the result lands: nothing is recorded and the row offers to resume
		rows.getChildAt(0).findViewById(R.id.ib_status).performClick();
		// The pause click comes before the remaining tasks run, so the finished transfer is not
		// kept. There is no record and no notification, and one row remains with state PAUSED.
		background.runAll();
		TestHost.idle(300);
		assertEquals(null, notification());
		assertEquals(null, DownloadDb.findDownload("ZWS00007"));
		assertEquals(1, rows.getChildCount());
		assertEquals(DownloadState.PAUSED, fragment.downloadRows.get(0).state);
		// resumed, it completes and leaves the list; the cancelled song never downloads
		ShadowPausedAsyncTask.overrideExecutor(null);
		rows.getChildAt(0).findViewById(R.id.ib_status).performClick();
		background.runAll();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DownloadDb.findDownload("ZWS00007") != null;
			}
		}));
		// Once complete, the row leaves the header and the notification clears. The cancelled
		// ZWS00008 never gets a record.
		assertTrue(new File(DownloadDb.findDownload("ZWS00007").getPath128()).exists());
		TestHost.idle(300);
		assertEquals(0, rows.getChildCount());
		assertEquals(null, notification());
		assertEquals(null, DownloadDb.findDownload("ZWS00008"));
	}

	@Test
	public void vipDownloadsLosslessAndRemembersTheQuality() throws Exception {
		logIn();
		SearchActivity activity = search("paper sky"), other = search("northbound");
		// set after the searches: their answers carry the server's (never VIP) access block
		PrefsStore.putBoolean2("is_vip", true);
		rowMenu(list(activity, R.id.container), 0, 2);
		DownloadQualityDialog quality = dialog(activity, DownloadQualityDialog.class);
		((android.widget.CheckBox) quality.getDialog().findViewById(R.id.cbRemember)).setChecked(true);
		// With remember ticked, choosing lossless also stores the quality code under "dlq", which
		// is checked below.
		quality.getDialog().findViewById(R.id.downloadLl).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				DownloadSong done = DownloadDb.findDownload("ZWS00007");
				return done != null && new File(done.getPath128()).exists();
			}
		}));
		// The getter is named for 128, but the path it holds is the lossless file, ending in
		// ".flac".
		assertTrue(DownloadDb.findDownload("ZWS00007").getPath128().endsWith(".flac"));
		assertEquals(Quality.LOSSSLESS.getCode(), PrefsStore.getInt2("dlq", -1));
		// the remembered quality is used without asking; a song without lossless falls back to mp3
		rowMenu(list(other, R.id.container), 0, 2);
		// No dialog: the stored "dlq" quality is applied directly to the second song.
		assertEquals(null, dialog(other, DownloadQualityDialog.class));
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				DownloadSong done = DownloadDb.findDownload("ZWS00008");
				return done != null && new File(done.getPath128()).exists();
			}
		}));
		assertTrue(DownloadDb.findDownload("ZWS00008").getPath128().endsWith(".mp3"));
	}

	@Test
	public void downloadAllFromAnAlbumTakesOnlyTickedDownloadableSongs() throws Exception {
		// AlbumActivity takes this Track from the "album" extra. Its id, 41005, is also the album
		// checked in the database at the end.
		Track album = new Track();
		album.setId("41005");
		album.setTitle("Neon Rain");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class);
		intent.putExtra("album", album);
		AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
		assertTrue(waitForText(activity.getWindow().getDecorView(), "Blue Hour"));
		shadowOf(activity).clickMenuItem(R.id.menu_download_all);
		DownloadAllDialog all = dialog(activity, DownloadAllDialog.class);
		View view = all.getDialog().getWindow().getDecorView();
		assertEquals(View.VISIBLE, view.findViewById(R.id.tv_copyright).getVisibility());
		ListView songs = (ListView) view.findViewById(android.R.id.list);
		// the song without download rights can't be ticked; unticking the other leaves nothing to download
		songs.getAdapter().getView(1, null, songs).performClick();
		// Clicking row 1 leaves it unticked because it has no rights. Clicking row 0, ticked by
		// default, unticks it, so no song remains selected.
		songs.getAdapter().getView(0, null, songs).performClick();
		assertFalse(((android.widget.CheckBox) songs.getAdapter().getView(1, null, songs).findViewById(R.id.chk)).isChecked());
		view.findViewById(R.id.btn_ok).performClick();
		// With nothing ticked, OK opens no quality dialog.
		assertEquals(null, dialog(activity, DownloadQualityDialog.class));
		// ticked by default, the downloadable song is downloaded alone
		shadowOf(activity).clickMenuItem(R.id.menu_download_all);
		// A newly opened dialog has the downloadable song ticked again, so OK leads on to the
		// quality choice.
		dialog(activity, DownloadAllDialog.class).getDialog().findViewById(R.id.btn_ok).performClick();
		dialog(activity, DownloadQualityDialog.class).getDialog().findViewById(R.id.download128).performClick();
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return DownloadDb.findDownload("ZWS00009") != null;
			}
		}));
		// The song without rights gets no record, and the album holds only the one downloaded
		// song.
		assertEquals(null, DownloadDb.findDownload("ZWS00010"));
		assertEquals(1, DownloadDb.getSongsByAlbum("41005").size());
	}
}
