package mp3.zing.vn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.android.app.TabActivity;
import mp3.zing.vn.android.widget.OnTabChangeListener;
import mp3.zing.vn.android.widget.TabHost;
import mp3.zing.vn.android.widget.TabSpec;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.data.entities.RequestType;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.ui.adapters.AlbumAdapter;
import mp3.zing.vn.ui.adapters.SongGroupsAdapter;
import mp3.zing.vn.ui.adapters.SongItemsAdapter;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.gesture.FlipGestureDetector;
import mp3.zing.vn.ui.gesture.FlipListener;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import unnamed.HistoryDb;
import unnamed.PlainMediaItem;

/** The older generation's tab host, dialogs and adapters, as its screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class OldUiTest {

	/** A two-tab host like the old ones: tab ids are indices, each tab's content is an activity. */
	public static class Host extends TabActivity implements OnTabChangeListener {
		TabHost tabHost;
		String changedTo;

		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			tabHost = initTabHost(R.layout.mp3_tab_content);
			for (int i = 0; i < 2; i++) {
				TextView indicator = new TextView(this);
				indicator.setText("tab " + i);
				TabSpec spec = tabHost.newTabSpec("" + i);
				spec.setIndicator(indicator);
				spec.setContent(new Intent(this, Child.class).putExtra("typeOffline", i));
				tabHost.addTab(spec);
			}
			tabHost.setCurrentTab(0);
			tabHost.setOnTabChangedListener(this);
		}

		@Override
		public void onTabChanged(String tabId) {
			changedTo = tabId;
		}
	}

	/** A tab's screen: shows the extra its host gave it. */
	public static class Child extends Activity {
		@Override
		public void onCreate(Bundle state) {
			super.onCreate(state);
			TextView text = new TextView(this);
			text.setText("child " + getIntent().getIntExtra("typeOffline", -1));
			setContentView(text);
		}
	}

	/** A list screen as the old ones drive their song options: dialog 0, confirm 1, loading 2. */
	public static class Screen extends Activity implements PlaybackCallback {
		SongItem selected;
		Object answer;

		@Override
		protected Dialog onCreateDialog(int id) {
			return id == 0 ? new SongOptionsDialog(this, false, 2, 1, -1) : new Dialog(this);
		}

		@Override
		protected void onPrepareDialog(int id, Dialog dialog) {
			if (id == 0)
				((SongOptionsDialog) dialog).setup(selected, false, null);
		}

		@Override
		public void onDataLoaded(Object data) {
			answer = data;
		}

		@Override
		public void onError(int code) {
		}
	}

	private static SongItem song(String id, String name, String artist) {
		SongItem song = new SongItem();
		song.setId(id);
		song.setName(name);
		song.setArtistName(artist);
		return song;
	}

	private static void tap(Dialog dialog, String option) {
		ListView list = (ListView) dialog.findViewById(R.id.list);
		for (int i = 0; i < list.getCount(); i++)
			if (option.equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError(option + " not offered");
	}

	@Test
	public void songOptionsPutTheSongIntoANewAndAnExistingPlaylist() {
		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		screen.selected = song("ZW6AOAU9", "Em của ngày hôm qua", "Sơn Tùng M-TP");
		screen.showDialog(0);
		Dialog options = ShadowDialog.getLatestDialog();
		assertEquals("Em của ngày hôm qua", ((TextView) options.findViewById(R.id.tvTitle)).getText().toString());
		tap(options, "Add to playlist");
		tap(options, "New playlist");
		assertFalse(options.isShowing());
		assertFalse(shadowOf(screen).getDialogById(1).isShowing());
		List<PlainMediaItem> playlists = HistoryDb.getGroups();
		assertEquals(1, playlists.size());
		assertEquals("Em của ngày hôm qua", playlists.get(0).title);
		ResponseEvent created = (ResponseEvent) screen.answer;
		assertEquals(RequestType.LOCAL_PLAYLIST_CREATED, created.type);
		assertEquals(playlists.get(0).id, ((Long) created.data).longValue());

		screen.selected = song("ZW7890AB", "Lạc trôi", "Sơn Tùng M-TP");
		screen.showDialog(0);
		tap(options, "Add to playlist");
		tap(options, "Em của ngày hôm qua");
		assertEquals(1, HistoryDb.getGroups().size());
		assertEquals(Arrays.asList("ZW6AOAU9", "ZW7890AB"), memberIds(playlists.get(0).id));
	}

	private static List<String> memberIds(long playlistId) {
		List<String> ids = new ArrayList<String>();
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				ZingMp3ContentProvider.localPlaylistMembersUri, null, "_id=?",
				new String[] { String.valueOf(playlistId) }, "date");
		while (c.moveToNext())
			ids.add(c.getString(c.getColumnIndex("song_id")));
		c.close();
		return ids;
	}

	@Test
	public void songRowsShowRankNameAndArtistAndGroupByLetter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlaylistEntity songs = new PlaylistEntity();
		songs.add(song("1", "Lạc trôi", "Sơn Tùng M-TP"));
		songs.add(song("2", "Bống bống bang bang", "365"));
		SongItemsAdapter chart = new SongItemsAdapter(activity, songs, true);
		PlaylistEntity more = new PlaylistEntity();
		more.add(song("3", "Lạ lùng", "Vũ"));
		chart.append(more);
		assertEquals(3, chart.getCount());
		ListView parent = new ListView(activity);
		assertEquals("2|Bống bống bang bang|365|", TestHost.texts(chart.getView(1, null, parent)));
		assertEquals("Lạ lùng|Vũ|", TestHost.texts(new SongItemsAdapter(activity, more, false).getView(0, null, parent)));

		SongGroupsAdapter groups = new SongGroupsAdapter(songs);
		assertEquals(2, groups.getGroupCount());
		assertEquals("L", groups.getGroup(0));
		assertEquals(2, groups.getChildrenCount(0));
		assertEquals("Lạ lùng", ((SongItem) groups.getChild(0, 1)).getName());
	}

	@Test
	public void albumRowsFetchTheirCoverOnceAndReleaseLetsItGo() throws Exception {
		TestHost.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlaylistData albums = new PlaylistData();
		String cover = "http://image.mp3.zdn.vn/covers/mua_ha.jpg";
		albums.add(new PlaylistItem(0, "ZWZB9WAB", "Mùa hạ", "Lan Anh", cover, 0));
		final HashMap cache = new HashMap();
		AlbumAdapter adapter = new AlbumAdapter(activity, albums, cache);
		ListView parent = new ListView(activity);
		assertEquals("Mùa hạ|Lan Anh|", TestHost.texts(adapter.getView(0, null, parent)));
		final String url = cover;
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return cache.get(url) instanceof Bitmap;
			}
		}));
		Bitmap bitmap = (Bitmap) cache.get(cover);
		ImageView image = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.icon);
		assertEquals(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
		adapter.release();
		assertTrue(cache.isEmpty());
		assertTrue(bitmap.isRecycled());
	}

	private static void drag(FlipGestureDetector detector, float fromX, float toX, float y) {
		long t = 1000;
		detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++)
			detector.onTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, y, 0));
		detector.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void aFastSideSwipeIsAFlipAndAShortMoveIsNot() {
		final List<Integer> flips = new ArrayList<Integer>();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FlipGestureDetector detector = new FlipGestureDetector(activity, new FlipListener() {
			public void onFlip(int direction) {
				flips.add(direction);
			}
		});
		drag(detector, 300, 20, 200);
		drag(detector, 20, 300, 200);
		drag(detector, 100, 130, 200);
		assertEquals(Arrays.asList(3, 4), flips);
	}

	@Test
	public void tabHostStartsEachTabsActivityAndSwitches() {
		ActivityInfo info = new ActivityInfo();
		info.name = Child.class.getName();
		info.packageName = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addOrUpdateActivity(info);
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		assertEquals(2, host.getTabWidget().getTabCount());
		Activity first = host.getLocalActivityManager().getActivity("0");
		assertTrue(first instanceof Child);
		host.getTabWidget().getChildTabViewAt(1).performClick();
		assertEquals("1", host.changedTo);
		Activity second = host.getLocalActivityManager().getCurrentActivity();
		assertEquals(1, second.getIntent().getIntExtra("typeOffline", -1));
		View content = ((android.widget.TabHost) host.findViewById(android.R.id.tabhost)).getCurrentView();
		assertEquals("child 1|", TestHost.texts(content));
	}
}
