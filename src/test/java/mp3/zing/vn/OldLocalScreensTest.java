/*
 * Drives the older local-library and account screens under Robolectric, with three device songs
 * seeded into a MediaStore provider before each test. Each test builds a screen the way its host
 * does, then waits for its background loading through TestHost's idle helpers or waitForText. It
 * then taps rows, dialogs or popup actions and checks the started intents, the playlists in
 * HistoryDb or the player's current song. The helpers latestDialog, tapAction, tap and nextMessage
 * read the most recent dialog or popup, so each is called right after the action that opens one.
 * Several tests index HistoryDb.getGroups() from 0 and so expect no playlists at the start of a
 * test.
 */
package mp3.zing.vn;

import static mp3.zing.vn.TestHost.texts;
import static unnamed.MyMusicTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.RemotePlayerActivity;
import unnamed.HistoryDb;
import unnamed.PlainMediaItem;
import unnamed.MyMusicTest;

/** The older generation's local library and account screens, started as their hosts start them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OldLocalScreensTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		// JUnit runs this after every test, including a failing one, so later tests never inherit
		// work that is still pending.
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// @BeforeClass runs once before the first test, so every test in the class shares the one
		// server from TestHost.startServer.
		TestHost.startServer();
	}

	/** Three device songs in MediaStore (the shared stand-in provider of MyMusicTest): Ann has two on album First, Bob one on Second. */
	@Before
	public void deviceSongs() {
		// The provider is registered before MyMusicTest.addSongs, so the screens' MediaStore
		// queries find the three seeded songs.
		Robolectric.setupContentProvider(MyMusicTest.Media.class, MediaStore.AUTHORITY);
		MyMusicTest.addSongs();
		// a fresh process: no device songs remembered from an earlier test's device
		DataManager.getInstance().clearSongCache();
		// Albums and artists are cached apart from songs, so without these clears an earlier
		// test's album or artist counts could show.
		DataManager.getInstance().clearAlbumCache();
		DataManager.getInstance().clearArtistCache();
	}

	/**
	 * setup() runs the whole start-up lifecycle before returning, but loading that the screen
	 * starts in the background may still be pending; null extras give a bare intent.
	 */
	private static <T extends Activity> T start(Class<T> type, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		if (extras != null)
			intent.putExtras(extras);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Dialog latestDialog() throws Exception {
		// The 200 ms idle lets a dialog shown from a posted task or background result appear. If
		// none appears, the previous latest dialog is returned instead.
		TestHost.idle(200);
		return ShadowDialog.getLatestDialog();
	}

	/** The old player screen started by the intent, once it shows the playing list of that many songs. */
	private static RemotePlayerActivity player(Intent intent, final int songs) throws Exception {
		final RemotePlayerActivity player = Robolectric.buildActivity(RemotePlayerActivity.class, intent).setup().get();
		// Waiting for the exact row count keeps a partly loaded list from passing, and the assert
		// turns a timeout into a failure.
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) player.findViewById(R.id.list)).getCount() == songs;
			}
		}));
		return player;
	}

	/** Taps the action of that label in the player's more menu. */
	private static void tapAction(RemotePlayerActivity player, int label) {
		// The more button pops up the QuickAction row, whose actions sit in the old_ui_tracks
		// container of the latest popup window.
		player.findViewById(R.id.ibMore).performClick();
		ViewGroup actions = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.old_ui_tracks);
		// The text is compared exactly with the label followed by "|", so an action whose text
		// only contains the label is not tapped. With no match nothing is tapped here.
		for (int i = 0; i < actions.getChildCount(); i++)
			if (texts(actions.getChildAt(i)).equals(player.getString(label) + "|"))
				actions.getChildAt(i).performClick();
	}

	private static View row(ListView list, int position) {
		// A fresh row is built from the adapter with no view to reuse, so this works even before
		// the list has laid out its children.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void myMusicCountsTheDeviceLibraryAndItsRowsOpenTheirScreens() throws Exception {
		MyLocalMusicActivity activity = start(MyLocalMusicActivity.class, null);
		final ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		}));
		// Four entries: the first three open library screens and the fourth opens the account
		// tabs.
		assertEquals(4, list.getAdapter().getCount());
		// Three songs, matching the three songs seeded in deviceSongs.
		assertTrue(texts(row(list, 0)), texts(row(list, 0)).contains("3/3 songs"));
		// Two artists, one for each distinct artist among the seeded songs.
		assertTrue(texts(row(list, 2)), texts(row(list, 2)).contains("2 artists"));
		// the hint line shows the first related app and links to it
		assertTrue(waitForText(activity.findViewById(R.id.tvHint), "Example Radio"));
		activity.findViewById(R.id.tvHint).performClick();
		assertEquals("market://details?id=example.radio", shadowOf(activity).getNextStartedActivity().getDataString());
		Class<?>[] screens = { ShowAllLocalSongs.class, MyLocalPlaylists.class, ShowLocalArtists.class };
		for (int i = 0; i < 3; i++) {
			// The index is passed as both position and id. Each click's intent is read at once, so
			// the three checks stay in order.
			list.performItemClick(row(list, i), i, i);
			assertEquals(screens[i].getName(), TestHost.nextStarted().getComponent().getClassName());
		}
		list.performItemClick(row(list, 3), 3, 3);
		Intent profile = TestHost.nextStarted();
		assertEquals(TabProfileOptions.class.getName(), profile.getComponent().getClassName());

		// The profile intent from the fourth row builds the tab host, which holds one tab whose
		// activity is stored under tag "0".
		TabProfileOptions tabs = Robolectric.buildActivity(TabProfileOptions.class, profile).setup().get();
		assertEquals(1, tabs.getTabWidget().getTabCount());
		assertTrue(tabs.getLocalActivityManager().getActivity("0") instanceof MyAccountActivity);
	}

	@Test
	public void allLocalSongsListsTheDeviceSongsAndATapPlaysOne() throws Exception {
		ShowAllLocalSongs activity = start(ShowAllLocalSongs.class, null);
		final ExpandableListView songs = (ExpandableListView) activity.findViewById(R.id.exp_list);
		assertTrue(waitForText(songs, "Gamma Song"));
		assertTrue(texts(songs).contains("Alpha Song"));
		// sync: the listed songs become a new local playlist
		activity.findViewById(R.id.btSync).performClick();
		Dialog save = latestDialog();
		((EditText) save.findViewById(R.id.etName)).setText("All");
		save.findViewById(R.id.btOk).performClick();
		// Index 0 is the playlist just saved, since no playlist existed before this test.
		PlainMediaItem all = HistoryDb.getGroups().get(0);
		assertEquals("All", all.getTitle());
		// All three seeded songs were listed, so the synced playlist holds three.
		assertEquals(3, HistoryDb.getHistorySongs(String.valueOf(all.getId())).size());

		// Flat positions in an expandable list also count group headers, so the first child of the
		// first group is converted before the click.
		songs.performItemClick(null, songs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ZibaApp.getInstance().getPlayer().getCurrentSong() != null;
			}
		}));
		assertEquals("Alpha Song", ZibaApp.getInstance().getPlayer().getCurrentSong().getTitle());

		// the player's songs go into a new playlist, which plays them
		RemotePlayerActivity player = player(shadowOf(activity).getNextStartedActivity(), 3);
		tapAction(player, R.string.mp3_add_2_myplaylist);
		Dialog name = latestDialog();
		((EditText) name.findViewById(R.id.etName)).setText("From The Player");
		name.findViewById(R.id.btOk).performClick();
		// Index 1, because the synced playlist from earlier in this test is at index 0.
		PlainMediaItem mine = HistoryDb.getGroups().get(1);
		assertEquals("From The Player", mine.getTitle());
		Bundle extras = new Bundle();
		extras.putString("song list type", "local playlists");
		extras.putString("song list id", String.valueOf(mine.getId()));
		// The same two extras the local playlist rows use select the playlist to list.
		ListView rows = (ListView) start(HotSongListActivity.class, extras).findViewById(R.id.list);
		assertTrue(waitForText(rows, "Gamma Song"));
		assertEquals(3, rows.getCount());
		rows.performItemClick(row(rows, 2), 2, 2);
		TestHost.idle(300);
		// The row's own item gives the expected title, so the check holds whatever order the rows
		// are sorted in.
		assertEquals(((SongItem) rows.getItemAtPosition(2)).getName(), ZibaApp.getInstance().getPlayer().getCurrentSong().getTitle());
	}

	@Test
	public void localArtistsListsTheArtistsAndOpensTheirSongs() throws Exception {
		ShowLocalArtists activity = start(ShowLocalArtists.class, null);
		ExpandableListView artists = (ExpandableListView) activity.findViewById(R.id.exp_list);
		assertTrue(waitForText(artists, "Bob"));
		assertTrue(texts(artists).contains("Ann"));
		// The first child of the first group is the artist with two songs, as the player check
		// below expects two rows.
		artists.performItemClick(null, artists.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Intent songs = shadowOf(activity).getNextStartedActivity();
		assertEquals("local songs of artist", songs.getStringExtra("song list type"));

		// a tap on one of the artist's songs opens the player, which offers what a device song allows
		ListView rows = (ListView) start(HotSongListActivity.class, songs.getExtras()).findViewById(R.id.list);
		assertTrue(waitForText(rows, "Alpha Song"));
		rows.performItemClick(row(rows, 0), 0, 0);
		RemotePlayerActivity player = player(TestHost.nextStarted(), 2);
		player.findViewById(R.id.ibMore).performClick();
		String offered = texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
		// Each option that a device song allows must appear in the popup: sync, set as ringtone
		// and delete.
		for (int option : new int[] { R.string.mp3_synchronize, R.string.mp3_set_ringtone_short, R.string.mp3_delete_song })
			assertTrue(offered, offered.contains(player.getString(option)));
	}

	@Test
	public void aPlaylistIsCreatedRenamedAndDeleted() throws Exception {
		MyLocalPlaylists activity = start(MyLocalPlaylists.class, null);
		ListView list = (ListView) activity.findViewById(R.id.list);
		TestHost.idle(300);
		// Row 0 is the create entry, and tapping it opens the naming dialog.
		row(list, 0).performClick();
		Dialog create = latestDialog();
		((EditText) create.findViewById(R.id.etName)).setText("Road");
		create.findViewById(R.id.btOk).performClick();
		assertTrue(waitForText(list, "Road"));
		// The new playlist is at row 1, after the create entry.
		list.performItemClick(row(list, 1), 1, 1);
		Intent songs = shadowOf(activity).getNextStartedActivity();
		assertEquals("local playlists", songs.getStringExtra("song list type"));
		assertEquals("Road", songs.getStringExtra("albumname"));

		// The listener is called directly with no view, which is enough for the screen to show its
		// options for row 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		Dialog options = latestDialog();
		ListView choices = (ListView) options.findViewById(R.id.list);
		// Choice 1 opens the rename dialog, prefilled with the current name.
		choices.performItemClick(null, 1, 1);
		Dialog rename = latestDialog();
		assertEquals("Road", ((EditText) rename.findViewById(R.id.etName)).getText().toString());
		((EditText) rename.findViewById(R.id.etName)).setText("Trip");
		rename.findViewById(R.id.btOk).performClick();
		assertTrue(waitForText(list, "Trip"));
		assertFalse(texts(list).contains("Road"));

		// Choice 0 of the same options list deletes the playlist.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		((ListView) latestDialog().findViewById(R.id.list)).performItemClick(null, 0, 0);
		// A fixed 500 ms wait, after which the deleted name must be gone.
		TestHost.idle(500);
		assertFalse(texts(list).contains("Trip"));
	}

	private static void tap(Dialog dialog, String option) {
		// Items are compared as strings with equals, so only an exact option matches. An absent
		// option fails at once, listing the text it looked for.
		ListView list = (ListView) dialog.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++)
			if (option.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError(option + " not offered");
	}

	@Test
	public void aLongPressedSongGoesIntoANewPlaylistAndThenAnExistingOne() throws Exception {
		OfflineSongsList activity = start(OfflineSongsList.class, null);
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertTrue(waitForText(list, "Gamma Song"));
		SongItem first = (SongItem) list.getItemAtPosition(0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		Dialog options = latestDialog();
		tap(options, "Add to playlist");
		// The same dialog is used again: after "Add to playlist" its list offers the playlist
		// choices, with "New playlist" among them.
		tap(options, "New playlist");
		TestHost.idle(200);
		PlainMediaItem created = HistoryDb.getGroups().get(0);
		// A new playlist made from one song takes that song's name.
		assertEquals(first.getName(), created.getTitle());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		options = latestDialog();
		tap(options, "Add to playlist");
		// The existing playlist is offered under the first song's name.
		tap(options, first.getName());
		TestHost.idle(200);
		// Still one playlist, now with both songs, so no second playlist was made.
		assertEquals(1, HistoryDb.getGroups().size());
		assertEquals(2, HistoryDb.getHistorySongs(String.valueOf(created.getId())).size());
	}

	@Test
	public void offlineTabsListTheDeviceSongsAndAlbums() throws Exception {
		ZingMp3TabOfflineActivity host = start(ZingMp3TabOfflineActivity.class, null);
		// The offline host has four tabs; the songs tab is stored under tag "0".
		assertEquals(4, host.getTabWidget().getTabCount());

		OfflineSongsList songs = (OfflineSongsList) host.getLocalActivityManager().getActivity("0");
		assertTrue(waitForText(songs.findViewById(R.id.list), "Beta Song"));

		// Clicking the second tab makes the albums screen the current activity.
		host.getTabWidget().getChildTabViewAt(1).performClick();
		OfflineAlbumListActivity albums = (OfflineAlbumListActivity) host.getLocalActivityManager().getCurrentActivity();
		assertTrue(waitForText(albums.findViewById(R.id.list), "Second"));
		assertTrue(texts(albums.findViewById(R.id.list)).contains("First"));

		// a tap on an album lists its songs, and a tap on one plays it
		ListView rows = (ListView) albums.findViewById(R.id.list);
		// Album order is not fixed, so the row holding "First" is found before it is tapped.
		int first = texts(row(rows, 0)).contains("First") ? 0 : 1;
		rows.performItemClick(row(rows, first), first, first);
		HotSongListActivity album = Robolectric.buildActivity(HotSongListActivity.class, TestHost.nextStarted()).setup().get();
		ListView tracks = (ListView) album.findViewById(R.id.list);
		assertTrue(waitForText(tracks, "Beta Song"));
		assertTrue(texts(tracks).contains("Alpha Song"));
		// The song on the other album must not appear.
		assertFalse(texts(tracks).contains("Gamma Song"));
		tracks.performItemClick(row(tracks, 1), 1, 1);
		TestHost.idle(300);
		// The expected title comes from the tapped row's item.
		assertEquals(((SongItem) tracks.getItemAtPosition(1)).getName(), ZibaApp.getInstance().getPlayer().getCurrentSong().getTitle());
	}

	@Test
	public void theAccountScreenLogsInThroughTheProgramAndShowsTheQuota() throws Exception {
		// The controller is kept so the same screen can be restarted after login.
		ActivityController<MyAccountActivity> controller = Robolectric.buildActivity(MyAccountActivity.class).setup();
		MyAccountActivity activity = controller.get();
		// While logged out, the account section is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.layoutAccount).getVisibility());
		// Logging out while already logged out shows a dialog; its positive button starts the
		// login screen.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mnLogout));
		AlertDialog loggedOut = (AlertDialog) latestDialog();
		loggedOut.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent login = TestHost.nextStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		final LoginActivity form = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) form.findViewById(R.id.edt_username)).setText("lan");
		((EditText) form.findViewById(R.id.edt_password)).setText("lan123");
		form.findViewById(R.id.btn_login).performClick();
		// The login form finishing is the sign that the login succeeded.
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		}));

		// A restart runs onStart and onResume again, where the screen refreshes its account
		// section.
		controller.pause().stop().restart().start().resume();
		assertTrue(waitForText(activity.findViewById(R.id.mp3_rest_quota), "100"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutAccount).getVisibility());
		assertTrue(texts(activity.findViewById(R.id.layoutAccount)).contains("lan"));

		// her online playlist becomes a local one
		activity.findViewById(R.id.btCopyOnlinePlaylists).performClick();
		assertEquals(activity.getString(R.string.mp3_online_playlists_copy_completed), nextMessage(activity));
		assertEquals("Nhạc Của Lan", HistoryDb.getGroups().get(0).getTitle());
		Bundle extras = new Bundle();
		extras.putString("song list type", "local playlists");
		extras.putString("song list id", String.valueOf(HistoryDb.getGroups().get(0).getId()));
		ListView rows = (ListView) start(HotSongListActivity.class, extras).findViewById(R.id.list);
		assertTrue(waitForText(rows, "Mùa Hạ Xanh"));
		// The copied playlist holds three songs.
		assertEquals(3, rows.getCount());

		// Logging out while logged in hides the section at once, with no dialog.
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mnLogout));
		assertEquals(View.GONE, activity.findViewById(R.id.layoutAccount).getVisibility());
	}

	/** The message of the next AlertDialog that the screen shows. */
	private static String nextMessage(Activity activity) throws Exception {
		// The dialog showing before the wait is remembered, so an older dialog is not taken for
		// the new message.
		final Dialog before = ShadowDialog.getLatestDialog();
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != before && d instanceof AlertDialog && d.isShowing();
			}
		});
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void loggedOutTheAccountHasNoOnlinePlaylistsToCopy() throws Exception {
		// Logged out, copying shows the no-playlists message and creates no playlist.
		MyAccountActivity activity = start(MyAccountActivity.class, null);
		activity.findViewById(R.id.btCopyOnlinePlaylists).performClick();
		assertEquals(activity.getString(R.string.mp3_no_online_playlists), nextMessage(activity));
		assertTrue(HistoryDb.getGroups().isEmpty());
	}

	@Test
	public void anEmptyDeviceShowsNothingFoundOnTheSdCard() throws Exception {
		// Deleting every row empties the device library before the screen starts.
		RuntimeEnvironment.getApplication().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
		OfflineSongsList activity = start(OfflineSongsList.class, null);
		assertTrue(waitForText(activity.findViewById(R.id.mainlayout), activity.getString(R.string.NO_FOUND_IN_SDCARD)));
	}

	@Test
	public void theScanScreenHandsTheChosenFilesToTheMediaScanner() throws Exception {
		File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Music");
		folder.mkdirs();
		File song = new File(folder, "delta.mp3");
		song.createNewFile();
		// The scan screen closes at once unless storage is reported mounted, as the last test
		// shows.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ScanOfflineSongs activity = start(ScanOfflineSongs.class, null);
		// the test's own folder stands for a folder of the SD card
		activity.fileAdapter.setCurrentFolder(folder);
		((CheckBox) activity.findViewById(R.id.cbSelectAll)).setChecked(true);
		activity.findViewById(R.id.btScan).performClick();
		// The scan asks for confirmation first; its OK hands the selected files to the scanner.
		latestDialog().findViewById(R.id.btOk).performClick();
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(song.getAbsolutePath()));
	}

	@Test
	public void aFileWhoseTagsCannotBeReadIsLeftOutOfTheSdCardList() throws Exception {
		File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.mp3");
		FileOutputStream out = new FileOutputStream(song);
		// A file of 4096 zero bytes has no readable tags.
		out.write(new byte[4096]);
		out.close();
		Bundle extras = new Bundle();
		extras.putString("song list type", "offline_sdcard");
		extras.putString("song list id", "1");
		// The file's path goes under the "artistname" extra as a one-item list.
		extras.putStringArrayList("artistname", new ArrayList<String>(Arrays.asList(song.getAbsolutePath())));
		// The list is checked right after start and must have no rows.
		assertEquals(0, ((ListView) start(HotSongListActivity.class, extras).findViewById(R.id.list)).getCount());
	}

	@Test
	public void withoutAnSdCardTheScanScreenSaysSoAndCloses() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// Only create() is run, because the screen finishes during onCreate.
		ScanOfflineSongs activity = Robolectric.buildActivity(ScanOfflineSongs.class).create().get();
		assertTrue(activity.isFinishing());
	}
}
