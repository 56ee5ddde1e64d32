/*
 * Checks storage through the content provider registered for the app, the Db and Dao classes over
 * it, and ImageManager's loading. The first test sends one row per table through insert, count,
 * delete and count again. It then stores an album and an artist and reads back their numeric ids,
 * and writes 30 searches to see the history trimmed to the newest 21. The second test loads one
 * image from the web and one from MediaStore album art, waiting for each bitmap.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mp3.zing.vn.TestHost;
import mp3.zing.vn.db.ZingMp3ContentProvider;

/** The provider registered by the manifest, the Db classes over it, and ImageManager's two sources. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		// Without this, background work from the test could be lost when the main looper's queue
		// is dropped.
		TestHost.settle();
	}

	/**
	 * Counts the rows where column equals value, and closes the cursor before returning the count.
	 */
	private static int count(ContentResolver resolver, Uri uri, String column, String value) {
		Cursor c = resolver.query(uri, null, column + "=?", new String[] { value }, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void providerStoresEveryTableAndKeepsTheNewestSearches() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Each table is paired with a text column it accepts. Local playlists and presets use
		// "title", search history uses "keyword", and the rest use "_id".
		Object[][] tables = {
			{ ZingMp3ContentProvider.onlinePlaylistsUri, "_id" }, { ZingMp3ContentProvider.downloadedsUri, "_id" },
			{ ZingMp3ContentProvider.downloadedAlbumsUri, "_id" }, { ZingMp3ContentProvider.downloadedArtistUri, "_id" },
			{ ZingMp3ContentProvider.lyricsUri, "_id" }, { ZingMp3ContentProvider.localArtistUri, "_id" },
			{ ZingMp3ContentProvider.localPlaylistsUri, "title" }, { ZingMp3ContentProvider.localPlaylistMembersUri, "_id" },
			{ ZingMp3ContentProvider.localSongInfoUri, "_id" }, { ZingMp3ContentProvider.presetUri, "title" },
			{ ZingMp3ContentProvider.searchHistoryUri, "keyword" },
		};
		for (Object[] table : tables) {
			Uri uri = (Uri) table[0];
			String column = (String) table[1];
			ContentValues values = new ContentValues();
			values.put(column, "row 1");
			assertNotNull(uri.toString(), resolver.insert(uri, values));
			assertEquals(uri.toString(), 1, count(resolver, uri, column, "row 1"));
			// Exactly one row must be deleted, which proves that the count above saw the row this
			// loop inserted.
			assertEquals(uri.toString(), 1, resolver.delete(uri, column + "=?", new String[] { "row 1" }));
			assertEquals(uri.toString(), 0, count(resolver, uri, column, "row 1"));
		}

		// Downloaded albums and artists carry the catalog's numeric ids as their long ids.
		LocalSong album = new LocalSong();
		// The string id is parsed into the long id that getId() returns, 41001, checked below.
		album.setIdFromString("41001");
		album.setTitle("Mùa Hạ");
		album.setThumbnailUrl("http://image.mp3.zdn.vn/covers/mua_ha.jpg");
		LocalSongDao.insert(album);
		PlaylistDb.insertPlaylist("42001", "Minh Anh", "http://image.mp3.zdn.vn/avatars/minh_anh.jpg");
		assertEquals(41001L, LocalSongDao.getAll().get(0).getId());
		assertEquals(42001L, PlaylistDb.getPlaylists().get(0).getId());

		// As SearchActivity stores a search; the trigger keeps the newest 21.
		for (int i = 0; i < 30; i++) {
			ContentValues values = new ContentValues();
			values.put("keyword", "keyword " + i);
			// Created dates rise with i, so the newest is "keyword 29" at index 0, and index 20
			// holds 29 - 20 = "keyword 9".
			values.put("created_date", 1000L + i);
			resolver.insert(ZingMp3ContentProvider.searchHistoryUri, values);
		}
		ArrayList<String> keywords = SearchKeywordDb.getSearchKeywords();
		assertEquals(21, keywords.size());
		assertEquals("keyword 29", keywords.get(0));
		assertEquals("keyword 9", keywords.get(20));
	}

	@Test
	public void imagesLoadFromTheWebAndFromMediaStoreAlbumArt() throws Exception {
		TestHost.startServer();
		ImageManager images = ImageManager.getInstance();
		BufferedImage art = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(art, "png", png);
		// The resolver returns these PNG bytes for the album-art Uri with id 7, which the second
		// URL, "7", has to reach.
		shadowOf(images.contextRef.get().getContentResolver()).registerInputStream(
				Uri.parse("content://media/external/audio/albumart/7"), new ByteArrayInputStream(png.toByteArray()));
		// One slot per URL. onLoadFailed leaves its slot null, so the wait below then fails.
		final Bitmap[] loaded = new Bitmap[2];
		final String[] urls = { "http://image.mp3.zdn.vn/covers/mua_ha.jpg", "7" };
		for (int i = 0; i < urls.length; i++) {
			final int slot = i;
			images.load(urls[i], new ImageView(RuntimeEnvironment.getApplication()), new ImageCallback() {
				public void onLoadFailed(ImageView view) {
				}

				public void onBitmapLoaded(ImageView view, Bitmap bitmap) {
					loaded[slot] = bitmap;
				}
			});
			// Each load must produce its bitmap before the next one starts.
			assertTrue(urls[i], TestHost.idleUntil(() -> loaded[slot] != null));
		}
	}
}
