/*
 * Drives the app's music screens under Robolectric against an in-memory SQLite provider registered
 * at the MediaStore authority, which each test seeds with its own songs, plus the app's
 * search-history provider and a server started once per class. Each test builds an activity, lets
 * background work run through TestHost's idle helpers, then acts through small helpers that click
 * list rows, pick popup-menu entries and find dialog fragments. Launched activities are read back
 * from the application shadow one at a time, so each click that starts a page is paired with a
 * nextStarted call before the next click. Files on storage, provider rows and player state are
 * then checked after each action.
 */
package unnamed;

import static mp3.zing.vn.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LocalMusicActivity;
import mp3.zing.vn.activity.LocalSingleActivity;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.MainMenuActivity;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.activity.SearchActivity;
import mp3.zing.vn.activity.SpeechRecognizerActivity;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.widget.HackyAutoComTextView;

/** Search results, voice search, the my-music hub, the local library and local playlists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyMusicTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	/** A MediaStore stand-in: songs inserted by the test; albums and artists derived from them. */
	public static class Media extends ContentProvider {
		/**
		 * One in-memory database per provider instance; media() registers a new provider before
		 * every test, so every test starts with empty tables.
		 */
		SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER,"
					+ " album TEXT, album_id INTEGER, _data TEXT, _display_name TEXT, is_music INTEGER DEFAULT 1, duration INTEGER,"
					+ " mime_type TEXT, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER)");
			// Albums and artists are views grouped by id, so they always follow the audio rows:
			// with addSongs, album ids 10 and 20 give two album rows and artist ids 1 and 2 give
			// two artist rows. The album and artist text comes from one row of each group, and
			// album_art is always NULL.
			db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, NULL AS album_art FROM audio GROUP BY album_id");
			db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist FROM audio GROUP BY artist_id");
			db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT)");
			return true;
		}

		/**
		 * Picks a table by substring of the URI path, checked in the order albums, artists,
		 * playlists; any other path, including the audio media URI, goes to audio. A path ending
		 * in /audio/albums therefore reads the albums view.
		 */
		private static String table(Uri uri) {
			String path = uri.getPath();
			return path.contains("/albums") ? "albums" : path.contains("/artists") ? "artists"
					: path.contains("/playlists") ? "playlists" : "audio";
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The LOCALIZED collation is stripped from the sort so the ORDER BY runs with SQLite's
			// default collation on this database; a null sort leaves the row order to SQLite.
			// Group-by and having are always null here.
			return db.query(table(uri), projection, selection, args, null, null,
					sort == null ? null : sort.replace("COLLATE LOCALIZED", ""));
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given URI with the new row id appended; SQLiteDatabase.insert returns -1
			// when the insert fails, which would give a URI ending in -1.
			return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
		}

		public int delete(Uri uri, String selection, String[] args) {
			// Returns the number of rows removed, so a delete by _id reports 0 or 1.
			return db.delete(table(uri), selection, args);
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update(table(uri), values, selection, args);
		}

		public String getType(Uri uri) {
			// Every URI reports the same MIME type, whatever table it maps to.
			return "audio/mpeg";
		}
	}

	@Before
	public void media() {
		// Queries on MediaStore content URIs from the app then resolve to Media for the rest of
		// the test.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
	}

	/**
	 * Inserts one song row through the content resolver and registers its path with the shadow
	 * media player. title_key is just the lower-cased title, and _display_name is the part after
	 * the last slash: /sdcard/Music/alpha.mp3 gives alpha.mp3, while a path with no slash gives
	 * lastIndexOf -1 and keeps the whole path.
	 */
	static void addSong(String title, String artist, long artistId, String album, long albumId, String path) {
		ContentValues v = new ContentValues();
		v.put("title", title);
		v.put("title_key", title.toLowerCase());
		v.put("artist", artist);
		v.put("artist_id", artistId);
		v.put("album", album);
		v.put("album_id", albumId);
		v.put("_data", path);
		v.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
		// MediaInfo(180000, 0) gives the path a duration of 180000 ms (three minutes) and no
		// preparation delay, so the shadow player has media info when a test plays the song.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
	}

	/**
	 * Three songs in two albums, two artists and two folders: the first two share album 10, artist
	 * 1 and /sdcard/Music, while Gamma alone is album 20, artist 2, under /sdcard/Other. Later
	 * tests rely on these counts and on the title order Alpha, Beta, Gamma.
	 */
	public static void addSongs() {
		addSong("Alpha Song", "Ann", 1, "First", 10, "/sdcard/Music/alpha.mp3");
		addSong("Beta Song", "Ann", 1, "First", 10, "/sdcard/Music/beta.mp3");
		addSong("Gamma Song", "Bob", 2, "Second", 20, "/sdcard/Other/gamma.mp3");
	}

	/**
	 * Returns whether the condition became true while TestHost.idleUntil ran background work;
	 * several tests ignore the result and assert afterwards instead.
	 */
	static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return TestHost.idleUntil(condition);
	}

	/**
	 * The view is captured once, so it must already exist when this is called; the check repeats
	 * on the texts collected from it.
	 */
	public static boolean waitForText(final View view, final String text) throws Exception {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(view).contains(text);
			}
		});
	}

	/**
	 * Each call consumes one launch recorded by the application shadow, so the calls must match
	 * the clicks one for one; it returns null when no launch is left.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Idles 300 ms so a dialog shown by the preceding click gets attached, then returns the first
	 * fragment of the given type, or null when none matches.
	 */
	static <T> T dialog(FragmentActivity activity, Class<T> type) throws Exception {
		TestHost.idle(300);
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				return type.cast(f);
		return null;
	}

	/**
	 * The list is measured and laid out at 720 by 1200 px first so it has a size, then the row is
	 * clicked with a freshly built view for that position and the adapter's item id. Positions
	 * include header views, which is why callers add getHeaderViewsCount; the 500 ms idle lets the
	 * click's background work and any started activity land.
	 */
	static void clickRow(ListView list, int position) throws Exception {
		list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 720, 1200);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		TestHost.idle(500);
	}

	/** Opens the row's menu button (R.id.ddl) and picks the given entry of the popup. */
	static void rowMenu(ListView list, int position, int entry) throws Exception {
		list.getAdapter().getView(position, null, list).findViewById(R.id.ddl).performClick();
		// The popup is taken as the latest popup window on the application shadow, so it must be
		// the one this click just opened.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Entries are matched by tag, which here is the boxed Integer entry; the numbers differ by
		// menu: 2 and 3 rename and delete a playlist, 2 and 3 set a song as ringtone and delete
		// it, and 4 deletes a download.
		menu.findViewWithTag(entry).performClick();
		TestHost.idle(300);
	}

	@Test
	public void searchShowsResultsByTypeAndSortAndKeepsTheKeyword() throws Exception {
		// Type 0 with the keyword extra opens the song results in the container.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		intent.putExtra("kw", "minh anh");
		intent.putExtra("type", 0);
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		final View container = activity.findViewById(R.id.container);
		assertTrue(texts(container), waitForText(container, "Mùa Hạ Xanh"));
		// The keyword must be in the stored search history once results have loaded.
		assertTrue(SearchKeywordDb.getSearchKeywords().contains("minh anh"));
		final OnlineSongListFragment songs = (OnlineSongListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
		// sort: Newest
		((mp3.zing.vn.widget.DropDownList) activity.findViewById(R.id.ddl_sort)).setSelection(2);
		// Changing the sort replaces the container fragment, so the wait requires a different
		// instance than songs with a non-empty list; comparing sizes then shows the sort changed
		// the request but not the number of songs.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.container);
				return f != songs && f instanceof OnlineSongListFragment && ((OnlineSongListFragment) f).songs != null
						&& ((OnlineSongListFragment) f).songs.size() > 0;
			}
		});
		OnlineSongListFragment sorted = (OnlineSongListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals(SortOrder.NEWEST, sorted.getArguments().getSerializable("sort"));
		assertEquals(songs.songs.size(), sorted.songs.size());
		// type: Albums
		((mp3.zing.vn.widget.DropDownList) activity.findViewById(R.id.ddl_type)).setSelection(2);
		// Type index 2 swaps an album list into the container.
		assertTrue(texts(container), waitForText(container, "Mùa Hạ|"));
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AlbumListFragment);
	}

	@Test
	public void voiceSearchOpensResultsOrFillsTheBox() throws Exception {
		// A recognition service and an activity for ACTION_RECOGNIZE_SPEECH are both registered
		// with the shadow package manager, so intent resolution for speech finds a match.
		ResolveInfo service = new ResolveInfo();
		service.serviceInfo = new ServiceInfo();
		service.serviceInfo.packageName = "com.example.voice";
		service.serviceInfo.name = "com.example.voice.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
		ResolveInfo speech = new ResolveInfo();
		speech.activityInfo = new android.content.pm.ActivityInfo();
		speech.activityInfo.packageName = "com.example.voice";
		speech.activityInfo.name = "com.example.voice.Speak";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), speech);
		// MainMenuActivity is used through the voiceButton, searchMenuItem and searchBar fields it
		// has as a BaseSearchActivity.
		BaseSearchActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(500);
		assertNotNull(menu.voiceButton);
		// The voice button is checked as visible only after the search action view is expanded.
		menu.searchMenuItem.expandActionView();
		assertEquals(View.VISIBLE, menu.voiceButton.getVisibility());
		menu.voiceButton.performClick();
		// The button launches the app's SpeechRecognizerActivity for a result, which the loop
		// below answers.
		Intent started = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(SpeechRecognizerActivity.class.getName(), started.getComponent().getClassName());
		// Each phrase runs a new recognizer activity with the same intent; results delivered on
		// the latest shadow recognizer must finish it, and its result code and intent go back to
		// the menu as the answer to the original request.
		for (String said : new String[] { "Album Neon Rain", "neon rain" }) {
			SpeechRecognizerActivity sr = Robolectric.buildActivity(SpeechRecognizerActivity.class, started).setup().get();
			Bundle results = new Bundle();
			results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(said)));
			shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
			assertTrue(sr.isFinishing());
			shadowOf(menu).receiveResult(started, shadowOf(sr).getResultCode(), shadowOf(sr).getResultIntent());
		}
		// Only one launch is read back: the assertions expect a results page of type 1 for "neon
		// rain" and the search box holding "neon rain".
		Intent search = nextStarted();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(1, search.getIntExtra("type", -1));
		assertEquals("neon rain", search.getStringExtra("kw"));
		assertEquals("neon rain", menu.searchBar.getText().toString());
	}

	@Test
	public void hubCountsLocalMusicAndOpensItsPages() throws Exception {
		addSongs();
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		final View hub = menu.findViewById(R.id.dummy);
		// Only the song count is waited on; the other counts are asserted right after it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				TextView songs = (TextView) hub.findViewById(R.id.tv_song);
				return songs != null && "3".equals(songs.getText().toString());
			}
		});
		assertEquals("3", ((TextView) hub.findViewById(R.id.tv_song)).getText().toString());
		// From addSongs: album ids 10 and 20 give 2 albums, artist ids 1 and 2 give 2 artists,
		// /sdcard/Music and /sdcard/Other give 2 folders, and with no download record yet the
		// downloads read 0.
		assertEquals("2", ((TextView) hub.findViewById(R.id.tv_album)).getText().toString());
		assertEquals("2", ((TextView) hub.findViewById(R.id.tv_artist)).getText().toString());
		assertEquals("2", ((TextView) hub.findViewById(R.id.tv_folder)).getText().toString());
		assertEquals("0", ((TextView) hub.findViewById(R.id.tv_download)).getText().toString());
		// The song, playlist, album and artist rows open LocalMusicActivity on pages 1, 0, 2 and 3
		// in that order, the same page indices the later tests pass as ei.
		int[] rows = { R.id.song, R.id.playlist, R.id.album, R.id.artist };
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			Intent page = nextStarted();
			assertEquals(LocalMusicActivity.class.getName(), page.getComponent().getClassName());
			assertEquals(new int[] { 1, 0, 2, 3 }[i], page.getIntExtra("ei", -1));
		}
		hub.findViewById(R.id.folder).performClick();
		assertEquals(LocalSingleActivity.TYPE_FOLDERS, nextStarted().getIntExtra("extra_type", -1));
		hub.findViewById(R.id.download).performClick();
		assertEquals(LocalSingleActivity.TYPE_DOWNLOADS, nextStarted().getIntExtra("extra_type", -1));
		// The favourite, upload and online playlist rows all lead to the login screen in this
		// setup.
		for (int row : new int[] { R.id.fav, R.id.upload, R.id.playlist_onl }) {
			hub.findViewById(row).performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void localLibraryListsSongsAlbumsArtistsFoldersAndPlaysASong() throws Exception {
		addSongs();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMusicActivity.class);
		intent.putExtra("ei", 1);
		LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, intent).setup().get();
		TestHost.idle(500);
		// Page 1 holds the device songs.
		LocalSongListFragment songs = (LocalSongListFragment) activity.getPageFragment(1);
		assertTrue(waitForText(songs.getView(), "Gamma Song"));
		// Header count plus 1 is the second data row; with titles in the order Alpha, Beta, Gamma
		// that is Beta, which the player then reports as the current song.
		clickRow(songs.listView, songs.listView.getHeaderViewsCount() + 1);
		assertEquals("Beta Song", ZibaApp.getInstance().getPlayer().getCurrentSong().getTitle());
		// the player's queue lists the device songs
		Activity player = Robolectric.buildActivity(Mp3PlayerActivity.class).setup().get();
		assertTrue(waitForText(player.findViewById(android.R.id.content), "Gamma Song"));
		Fragment albums = activity.getPageFragment(2);
		assertTrue(waitForText(albums.getView(), "Second"));
		Fragment artists = activity.getPageFragment(3);
		assertTrue(waitForText(artists.getView(), "Bob"));
		// an album row opens its songs
		clickRow(((AsyncListFragment) albums).listView, 0);
		Intent album = nextStarted();
		assertEquals(LocalSingleActivity.class.getName(), album.getComponent().getClassName());
		Activity single = Robolectric.buildActivity(LocalSingleActivity.class, album).setup().get();
		assertTrue(waitForText(single.findViewById(R.id.dummy), "Beta Song"));
		// folders
		intent = new Intent(RuntimeEnvironment.getApplication(), LocalSingleActivity.class);
		intent.putExtra("extra_type", LocalSingleActivity.TYPE_FOLDERS);
		single = Robolectric.buildActivity(LocalSingleActivity.class, intent).setup().get();
		// The folder list shows Other, the parent folder of Gamma's path.
		assertTrue(waitForText(single.findViewById(R.id.dummy), "Other"));
	}

	@Test
	public void localPlaylistIsCreatedRenamedFilledPlayedAndDeleted() throws Exception {
		addSongs();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMusicActivity.class);
		intent.putExtra("ei", 0);
		LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, intent).setup().get();
		TestHost.idle(500);
		// Page 0 is the playlists page.
		LocalPlaylistFragment playlists = (LocalPlaylistFragment) activity.getPageFragment(0);
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_create_playlist));
		// Creating a playlist first asks for a name, then offers all three device songs to pick
		// from.
		TextInputDialog name = dialog(activity, TextInputDialog.class);
		name.inputField.setText("Road trip");
		name.getDialog().findViewById(R.id.btn_ok).performClick();
		final SelectSongDialog pick = dialog(activity, SelectSongDialog.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pick.listView.getAdapter() != null && pick.listView.getAdapter().getCount() == 3;
			}
		});
		// Clicking the views of rows 0 and 2 selects them, so the new playlist holds Alpha and
		// Gamma.
		pick.listView.getAdapter().getView(0, null, pick.listView).performClick();
		pick.listView.getAdapter().getView(2, null, pick.listView).performClick();
		pick.getDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(waitForText(playlists.getView(), "Road trip"));
		// the playlist's songs: add Beta, remove Alpha, play the second row
		clickRow(playlists.listView, 0);
		Intent open = nextStarted();
		FragmentActivity single = Robolectric.buildActivity(LocalSingleActivity.class, open).setup().get();
		View detail = single.findViewById(R.id.dummy);
		// The detail page must first show Gamma, one of the picked songs.
		assertTrue(texts(detail), waitForText(detail, "Gamma Song"));
		assertTrue(shadowOf(single).clickMenuItem(R.id.menu_add_song));
		final SelectSongDialog edit = dialog(single, SelectSongDialog.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.listView.getAdapter() != null;
			}
		});
		// The add-song dialog toggles rows: row 0 is Alpha, already a member, so clicking it
		// removes it, and row 1 is Beta, which is added, leaving the members Gamma then Beta.
		edit.listView.getAdapter().getView(0, null, edit.listView).performClick();
		edit.listView.getAdapter().getView(1, null, edit.listView).performClick();
		edit.getDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(texts(detail), waitForText(detail, "Beta Song"));
		assertFalse(texts(detail), texts(detail).contains("Alpha Song"));
		OfflinePlaylistFragment members = (OfflinePlaylistFragment) single.getSupportFragmentManager().findFragmentById(R.id.dummy);
		// The second member row is clicked, so the check below holds only if Gamma stays ahead of
		// Beta.
		clickRow(members.listView, members.listView.getHeaderViewsCount() + 1);
		// members are kept in the order they were added
		assertEquals("Beta Song", ZibaApp.getInstance().getPlayer().getCurrentSong().getTitle());
		// rename, then delete from the row menu
		rowMenu(playlists.listView, 0, 2);
		// Entry 2 of the playlist row menu opened this name dialog; OK with the new text renames
		// the playlist.
		TextInputDialog rename = dialog(activity, TextInputDialog.class);
		rename.inputField.setText("Night drive");
		rename.getDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(texts(playlists.getView()), waitForText(playlists.getView(), "Night drive"));
		// Entry 3 deletes the only playlist, so the adapter must be empty and HistoryDb must
		// report no groups.
		rowMenu(playlists.listView, 0, 3);
		assertEquals(0, playlists.listView.getAdapter().getCount());
		assertEquals(0, HistoryDb.getGroups().size());
	}

	@Test
	public void localSongIsSetAsRingtoneAndDeletedAndADownloadedSongDeleted() throws Exception {
		// Empty files are created in external storage so deleting a song has a real file to remove
		// and the test can check that it is gone.
		File dir = android.os.Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File alpha = new File(dir, "alpha.mp3"), beta = new File(dir, "beta.mp3"), gamma = new File(dir, "gamma.mp3");
		for (File f : new File[] { alpha, beta, gamma })
			new FileOutputStream(f).close();
		addSong("Alpha Song", "Ann", 1, "First", 10, alpha.getPath());
		addSong("Beta Song", "Bob", 2, "Second", 20, beta.getPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalMusicActivity.class);
		intent.putExtra("ei", 1);
		LocalMusicActivity activity = Robolectric.buildActivity(LocalMusicActivity.class, intent).setup().get();
		TestHost.idle(500);
		LocalSongListFragment songs = (LocalSongListFragment) activity.getPageFragment(1);
		assertTrue(waitForText(songs.getView(), "Beta Song"));
		int header = songs.listView.getHeaderViewsCount();
		// The first data row is Alpha; playing it gives the player a queue before the other song
		// is changed.
		clickRow(songs.listView, header);
		// Set as ringtone: a ringtone row for Beta's file, with Beta's title and artist, becomes the default
		rowMenu(songs.listView, header + 1, 2);
		// The default ringtone URI must end in the _id of a MediaStore row, which the query below
		// reads back.
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
		assertNotNull(ringtone);
		Cursor row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_data", "title", "artist", "is_ringtone" }, "_id=?", new String[] { ringtone.getLastPathSegment() }, null);
		assertTrue(row.moveToFirst());
		// One joined string checks path, title, artist and the is_ringtone flag together: Beta's
		// path, Beta Song, its artist and 1.
		assertEquals(beta.getPath() + "|Beta Song|Bob|1", row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2) + "|" + row.getInt(3));
		row.close();
		// Delete: the file and its MediaStore row go, the list shrinks, the playing song stays queued
		rowMenu(songs.listView, header + 1, 3);
		assertFalse(beta.exists());
		// With the is_music=1 filter, a zero count means no music row with Beta's title remains.
		row = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				"title=? AND is_music=1", new String[] { "Beta Song" }, null);
		assertEquals(0, row.getCount());
		row.close();
		assertFalse(texts(songs.getView()), texts(songs.getView()).contains("Beta Song"));
		assertEquals("Alpha Song", ZibaApp.getInstance().getPlayer().getPlaylist().get(0).getTitle());
		// a downloaded song is deleted from the downloaded list
		ZingMp3 song = new ZingMp3();
		song.setZid("ZWS00003");
		song.setTitle("Gamma Song");
		DownloadDb.insertDownload(song, DownloadState.COMPLETE, gamma.getPath());
		// StatFs for the storage directory is registered with 1000 blocks, 500 free and 500
		// available, so storage queries on that path return values.
		ShadowStatFs.registerStats(dir, 1000, 500, 500);
		intent = new Intent(RuntimeEnvironment.getApplication(), LocalSingleActivity.class);
		intent.putExtra("extra_type", LocalSingleActivity.TYPE_DOWNLOADS);
		FragmentActivity downloads = Robolectric.buildActivity(LocalSingleActivity.class, intent).setup().get();
		View page = downloads.findViewById(R.id.dummy);
		assertTrue(waitForText(page, "Gamma Song"));
		ListView list = (ListView) page.findViewById(android.R.id.list);
		// On the downloads page, entry 4 of the row menu must remove both the file and the
		// download record, and the row disappears once the list reloads.
		rowMenu(list, list.getHeaderViewsCount(), 4);
		assertFalse(gamma.exists());
		assertEquals(null, DownloadDb.findDownload("ZWS00003"));
		assertTrue(waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !texts(page).contains("Gamma Song");
			}
		}));
		// The player's queue still holds exactly one song after both deletions.
		assertEquals(1, ZibaApp.getInstance().getPlayer().getPlaylist().size());
	}

	@Test
	public void songOfADeviceAlbumIsDeleted() throws Exception {
		File dir = android.os.Environment.getExternalStorageDirectory();
		dir.mkdirs();
		File alpha = new File(dir, "alpha.mp3"), beta = new File(dir, "beta.mp3");
		for (File f : new File[] { alpha, beta })
			new FileOutputStream(f).close();
		addSong("Alpha Song", "Ann", 1, "First", 10, alpha.getPath());
		addSong("Beta Song", "Ann", 1, "First", 10, beta.getPath());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalSingleActivity.class);
		intent.putExtra("extra_type", LocalSingleActivity.TYPE_ALBUM);
		intent.putExtra("extra_title", "First");
		// The album extra is the first entry from MediaLibrary.getAlbums(); with both songs in
		// album 10 the albums view has exactly one row.
		intent.putExtra("extra_seri", MediaLibrary.getAlbums().get(0));
		FragmentActivity album = Robolectric.buildActivity(LocalSingleActivity.class, intent).setup().get();
		View page = album.findViewById(R.id.dummy);
		assertTrue(waitForText(page, "Beta Song"));
		ListView list = (ListView) page.findViewById(android.R.id.list);
		// Header plus 1 is the second song, Beta, and entry 3 deletes it.
		rowMenu(list, list.getHeaderViewsCount() + 1, 3);
		assertFalse(beta.exists());
		// This query has no is_music filter, so the row itself must be gone.
		Cursor row = album.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				"title=?", new String[] { "Beta Song" }, null);
		assertEquals(0, row.getCount());
		row.close();
		assertFalse(texts(page).contains("Beta Song"));
	}

	@Test
	public void filteredKeywordHistoryRowsFillAndSearchTheirOwnKeyword() throws Exception {
		String[] keywords = { "paris", "paper sky", "blue moon" };
		for (int i = 0; i < keywords.length; i++) {
			ContentValues v = new ContentValues();
			v.put("keyword", keywords[i]);
			// Ascending dates 0, 1, 2 make the last keyword the newest.
			v.put("created_date", i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(ZingMp3ContentProvider.searchHistoryUri, v);
		}
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(500);
		// typed "p" shows paper sky, paris (the unfiltered rows 0 and 1 are blue moon, paper sky)
		for (int row = 1; row >= 0; row--) {
			activity.findViewById(R.id.menu_search).performClick();
			TestHost.idle(300);
			// The search bar is looked up again on each pass, after the menu click and idle.
			final HackyAutoComTextView box = (HackyAutoComTextView) activity.getWindow().getDecorView().findViewById(R.id.et_search_bar);
			box.setText("p");
			assertTrue(waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return box.isPopupShowing() && box.getAdapter().getCount() == 2;
				}
			}));
			// The popup's adapter is wrapped in a new ListView so rows can be built with a parent
			// and the item listener receives an AdapterView.
			ListView list = new ListView(activity);
			list.setAdapter(box.getAdapter());
			if (row == 0) {
				list.getAdapter().getView(row, null, list).findViewById(R.id.btn).performClick();
				assertEquals("paper sky", box.getText().toString());
			} else
				box.getOnItemClickListener().onItemClick(list, null, row, row);
		}
		Intent search = nextStarted();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("paris", search.getStringExtra("kw"));
	}
}
