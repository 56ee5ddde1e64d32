/*
 * Calls DataManager, SyncManager, SongItem.startDownload and the DownloadWorker service, then
 * advances Robolectric's looper until their callbacks have landed. Answer records either the data
 * or the error code, and whether the data arrived on the main thread; its await keeps idling until
 * one of the two fields is set. Before each test, the DownloadManager singleton is cleared by
 * reflection and the files in AppPaths.rootDir are deleted, so an earlier test's downloads cannot
 * satisfy a later test's checks.
 */
package mp3.zing.vn.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import mp3.zing.vn.TestHost;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.synchronization.DownloadListener;
import mp3.zing.vn.data.synchronization.DownloadRequest;
import mp3.zing.vn.data.synchronization.DownloadWorker;
import mp3.zing.vn.data.synchronization.SyncManager;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import unnamed.AppPaths;
import unnamed.DownloadDb;
import unnamed.DownloadManager;

/** The older generation's data layer answering through PlaybackCallback from the stand-in server and the app's downloads. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	/** What a screen gets: the data or the error code, and whether it came on the main thread. */
	static final class Answer implements PlaybackCallback {
		Object data;
		Integer error;
		/**
		 * Only onDataLoaded sets this flag, so an answer that arrives as an error leaves it false.
		 */
		boolean onMainThread;

		public void onDataLoaded(Object d) {
			// Compares looper identities: the flag is true only when the callback runs on the
			// thread that owns the main looper.
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
			data = d;
		}

		public void onError(int code) {
			// The field is boxed so that null means no answer yet; an error code of 0 still counts
			// as an answer.
			error = code;
		}

		Answer await() throws Exception {
			// Fails the test if neither callback ever arrives. Returning this lets callers chain
			// straight to .data or .error.
			assertTrue(TestHost.idleUntil(() -> data != null || error != null));
			return this;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	@Before
	public void freshDownloads() throws Exception {
		// the app's download manager outlives the application that each test gets
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object passed to set is null.
		instance.set(null, null);
		// listFiles returns null when the directory does not exist, hence the null check.
		// File.delete removes only files and empty folders.
		File[] left = new File(AppPaths.rootDir).listFiles();
		for (int i = 0; left != null && i < left.length; i++)
			left[i].delete();
	}

	@Test
	public void aFurtherSearchPageExtendsTheListAnsweredBefore() throws Exception {
		Answer search = new Answer();
		// Asks for page 1 with false; the call below asks for page 2 of the same query with true.
		DataManager.getInstance().searchSongs(search, "paper sky", 1, false);
		SongItem found = ((PlaylistEntity) search.await().data).get(0);
		assertTrue(search.onMainThread);
		// The id, name and offline flag are joined into one string so that a failure shows all
		// three at once.
		assertEquals("ZWS00007|Paper Sky|false", found.getId() + "|" + found.getName() + "|" + found.isOffline());
		Answer more = new Answer();
		DataManager.getInstance().searchSongs(more, "paper sky", 2, true);
		// assertSame checks object identity: the second page's answer must be the same list object
		// as the first page's, extended rather than replaced.
		assertSame(search.data, more.await().data);
	}

	@Test
	public void anUnknownArtistIsAServerError() throws Exception {
		Answer unknown = new Answer();
		// Artist id 99999 is expected to be unknown to the server, and the manager must report
		// that as ERROR_SERVER.
		DataManager.getInstance().requestArtistInfo(unknown, "99999");
		assertEquals(Integer.valueOf(DataManager.ERROR_SERVER), unknown.await().error);
	}

	@Test
	public void withoutALoginThereIsNoDownloadQuota() throws Exception {
		Answer anonymous = new Answer();
		// No login happens in this test, so the quota request must fail with ERROR_NOT_LOGGED_IN.
		SyncManager.getInstance().requestDownloadQuota(anonymous);
		assertEquals(Integer.valueOf(DataManager.ERROR_NOT_LOGGED_IN), anonymous.await().error);
	}

	@Test
	public void aSongsStartDownloadTakesItsDetailsAndLandsInTheAppsDownloads() throws Exception {
		final SongItem song = new SongItem();
		song.setId("ZWS00008");
		// Only the id is set before the download starts; the name check at the end shows the
		// song's details were fetched along the way.
		song.startDownload();
		// The order of the && matters: findDownload is reached only after isDownloaded is true, so
		// it has a record to return when getPath128 is called on it.
		assertTrue(TestHost.idleUntil(() -> SyncManager.isDownloaded(song) && new File(DownloadDb.findDownload("ZWS00008").getPath128()).exists()));
		assertEquals("Northbound Train", song.getName());
	}

	@Test
	public void downloadWorkerSavesItsSongsInTheAppsDownloads() throws Exception {
		final List<String> heard = new ArrayList<String>();
		PlaylistEntity songs = new PlaylistEntity();
		for (String id : new String[] { "ZWS00007", "ZWS00004" }) {
			SongItem song = new SongItem();
			song.setId(id);
			songs.add(song);
		}
		// DownloadRequest.songs and listener are static fields, so they are set before the service
		// is created and stay set after this test ends.
		DownloadRequest.songs = songs;
		DownloadRequest.listener = new DownloadListener() {
			public void onPlaylistReady(PlaylistEntity s) {
				heard.add("ready " + s.size());
			}

			public void onDownloadStarted(SongItem s, int code) {
			}

			public void onDownloadProgress(SongItem s, int progress) {
			}

			public void onSongSaved(SongItem s, long result) {
				heard.add("saved " + s.getId() + " " + result);
			}

			public void onDownloadFailed(SongItem s, int code) {
				heard.add("failed " + s.getId() + " " + code);
			}

			public void onCancelled() {
				heard.add("cancelled");
			}

			public void onAllCompleted() {
				heard.add("done");
			}
		};
		// create() alone starts the worker; the listener calls arrive while the looper is idled
		// below.
		Robolectric.buildService(DownloadWorker.class).create();
		// If the first wait gives up, the wait is tried a second time. If both give up, the
		// failure message lists everything the listener heard.
		assertTrue(heard.toString(), TestHost.idleUntil(() -> heard.contains("done")) || TestHost.idleUntil(() -> heard.contains("done")));
		// the song without download rights is refused; the other lands in the app's downloads
		assertEquals("[ready 2, saved ZWS00007 1, failed ZWS00004 " + DataManager.ERROR_NOT_ALLOWED + ", done]",
				heard.toString());
		DownloadSong saved = DownloadDb.findDownload("ZWS00007");
		// The saved file must lie under AppPaths.rootDir and be non-empty; the path is shown in
		// the message on failure.
		assertTrue(saved.getPath128(), saved.getPath128().startsWith(AppPaths.rootDir) && new File(saved.getPath128()).length() > 0);
		assertTrue(SyncManager.isDownloaded(songs.get(0)));
		// Only ZWS00007 counts as synced, because ZWS00004 was refused.
		assertEquals(1, SyncManager.getSyncedSongs().size());
	}
}
