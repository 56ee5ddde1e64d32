/*
 * Drives the browsing screens end to end under Robolectric: the action bar's search box with its
 * suggestions, history and typed prefixes, the topic, related apps and top 100 sections, sharing,
 * and push messages turned into notifications. Each test builds its activities and lets the main
 * looper run with TestHost.idle or idleUntil until the server's answers show up in the views. It
 * then checks the intent started next, through TestHost.nextStarted or Robolectric's shadows.
 * Within a test, the player from ZibaApp keeps its state from step to step, so playlist assertions
 * depend on the order in which items are tapped.
 */
package mp3.zing.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static mp3.zing.vn.TestHost.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.GridView;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import com.google.android.gcm.GCMBroadcastReceiver;

import mp3.zing.vn.GCMIntentService;
import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.widget.HackyAutoComTextView;
import unnamed.BaseTrack;
import unnamed.SearchSuggestion;

/** The search box, topics, top 100, related apps, sharing and push messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	/**
	 * Runs once before any test in the class, so every test shares the server that the lists,
	 * suggestions and push targets below are checked against.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	/** Taps the action bar's search item and returns the expanded box. */
	private static HackyAutoComTextView openSearch(MainMenuActivity activity) throws Exception {
		// Tapping the action item expands the search view; the 300 ms idle lets that expansion and
		// its layout run before the box is looked up.
		activity.findViewById(R.id.menu_search).performClick();
		TestHost.idle(300);
		// The box is searched from the window's decor view, which covers the action bar as well as
		// the content view.
		return (HackyAutoComTextView) activity.getWindow().getDecorView().findViewById(R.id.et_search_bar);
	}

	/** Picks the suggestion of that type, as a tap on its drop-down row does. */
	private static void pickSuggestion(MainMenuActivity activity, final HackyAutoComTextView box, int type)
			throws Exception {
		// Typing starts the suggestion lookup; the wait below passes only once the popup shows and
		// its first row is a SearchSuggestion, not some other kind of row.
		box.setText("pa");
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return box.isPopupShowing() && box.getAdapter().getCount() > 0
						&& box.getAdapter().getItem(0) instanceof SearchSuggestion;
			}
		}));
		// A throwaway ListView over the box's own adapter stands in for the drop-down list, so the
		// box's item listener gets a real parent, position and id, as a tap on a row would give
		// it.
		ListView list = new ListView(activity);
		list.setAdapter(box.getAdapter());
		for (int i = 0; i < list.getCount(); i++) {
			// The first row whose type matches is chosen; if no row has that type, the loop ends
			// and the AssertionError below names the missing type.
			if (((SearchSuggestion) list.getItemAtPosition(i)).type == type) {
				box.getOnItemClickListener().onItemClick(list, null, i, i);
				return;
			}
		}
		throw new AssertionError("no suggestion of type " + type);
	}

	@Test
	public void searchBoxSuggestsAndOpensItsPicks() throws Exception {
		// Each pick is followed by a check on the screen it starts: type 0 is expected to open the
		// player with ZWS00007 as the current song, and types 1 to 3 to open album, artist and
		// video screens.
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(500);
		HackyAutoComTextView box = openSearch(activity);
		pickSuggestion(activity, box, 0);
		Intent player = nextStarted();
		assertEquals(Mp3PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("ZWS00007", ZibaApp.getInstance().getPlayer().getCurrentSong().getId());
		String[] screens = { AlbumActivity.class.getName(), ArtistActivity.class.getName(),
				SimpleVideoPlayerActivity.class.getName() };
		String[] extras = { "album", "ea", "extra_video" };
		String[] ids = { "41004", "42004", "ZWV00005" };
		// The arrays are indexed by type - 1; for example, type 2 expects ArtistActivity with a
		// BaseTrack under extra "ea" whose id is 42004.
		for (int type = 1; type <= 3; type++) {
			pickSuggestion(activity, openSearch(activity), type);
			Intent opened = nextStarted();
			assertEquals(screens[type - 1], opened.getComponent().getClassName());
			assertEquals(ids[type - 1], ((BaseTrack) opened.getSerializableExtra(extras[type - 1])).getId());
		}

		box = openSearch(activity);
		box.setText("Paper");
		// The IME search action, not a suggestion, is what starts SearchActivity with the typed
		// text under "kw".
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = nextStarted();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Paper", search.getStringExtra("kw"));
		// SearchActivity is built from that intent so the search runs as it would on a device; the
		// fresh menu below then expects "Paper" as its first drop-down row.
		Robolectric.buildActivity(SearchActivity.class, search).setup();

		// A second MainMenuActivity, so the history check does not depend on the first box's
		// state.
		MainMenuActivity again = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(300);
		final HackyAutoComTextView box2 = openSearch(again);
		// The text ends as the single letter "P", and the popup that follows must still list
		// "Paper" first.
		box2.setText("Pa");
		box2.setText("P");
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return box2.isPopupShowing() && box2.getAdapter().getCount() > 0;
			}
		}));
		assertEquals("Paper", box2.getAdapter().getItem(0).toString());
		// A history row's button fills the box with its keyword, and says so.
		android.view.View fill = box2.getAdapter().getView(0, null, new ListView(again)).findViewById(R.id.btn);
		assertEquals(again.getString(R.string.search_history_fill), fill.getContentDescription());
		// Clicking the button fills the box directly, without a drop-down selection going through
		// the item listener.
		fill.performClick();
		assertEquals("Paper", box2.getText().toString());
	}

	/**
	 * Builds a fresh menu and taps one side-menu item, idling 300 ms before and after so the menu
	 * and then the section have time to load.
	 */
	private static MainMenuActivity openSection(int item) throws Exception {
		final MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(300);
		activity.findViewById(item).performClick();
		TestHost.idle(300);
		return activity;
	}

	/**
	 * Waits until android.R.id.list has rows, then lays the list out by hand so that getChildAt
	 * returns row views; a ListView has no child views until it is laid out.
	 */
	private static ListView loadedList(final android.app.Activity activity) throws Exception {
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(android.R.id.list);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		}));
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		list.measure(0, 0);
		// A 360 px wide, 2000 px tall frame leaves room for every row the tests tap.
		list.layout(0, 0, 360, 2000);
		return list;
	}

	@Test
	public void topicOpensItsPlaylist() throws Exception {
		// The first topic row opens AlbumActivity, and its "album" extra must carry the same id as
		// that row: ZWP00002 in the server's data.
		MainMenuActivity activity = openSection(R.id.menu_topic);
		ListView list = loadedList(activity);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent album = nextStarted();
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(((BaseTrack) list.getItemAtPosition(0)).getId(), ((BaseTrack) album.getSerializableExtra("album")).getId());
		assertEquals("ZWP00002", ((BaseTrack) album.getSerializableExtra("album")).getId());
	}

	@Test
	public void relatedAppOpensItsMarketPage() throws Exception {
		// The first related-app row is expected to start ACTION_VIEW on the market details page of
		// package example.radio.
		MainMenuActivity activity = openSection(R.id.menu_apps);
		ListView list = loadedList(activity);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=example.radio", market.getDataString());
	}

	@Test
	public void top100ListPlaysEnqueuesAndShares() throws Exception {
		// Every data source the shadow MediaPlayer sees reports a 180000 ms duration and no
		// preparation delay, so any song from the top 100 list can be prepared and played.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
		MainMenuActivity activity = openSection(R.id.menu_top100);
		// The top-100 entry tagged 0 inside R.id.dummy opens TempActivity with byte extra "type"
		// 2; the default of -1 makes a missing extra fail the check.
		activity.findViewById(R.id.dummy).findViewWithTag(0).performClick();
		Intent top = nextStarted();
		assertEquals(TempActivity.class.getName(), top.getComponent().getClassName());
		assertEquals(2, top.getByteExtra("type", (byte) -1));
		TempActivity screen = Robolectric.buildActivity(TempActivity.class, top).setup().get();
		ListView list = loadedList(screen);
		assertEquals(3, list.getAdapter().getCount());
		unnamed.IPlayerControl player = ZibaApp.getInstance().getPlayer();
		// Row 2's ddl button opens a popup; its item tagged 0 adds that song to the player's
		// playlist, which then holds just that one song.
		list.getChildAt(2).findViewById(R.id.ddl).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(0).performClick();
		TestHost.idle(300);
		assertEquals(1, player.getPlaylist().size());
		assertEquals(((BaseTrack) list.getItemAtPosition(2)).getId(), player.getPlaylist().get(0).getId());

		// Tapping row 1 itself plays it and replaces the playlist with all three rows of the list.
		list.performItemClick(list.getChildAt(1), 1, 1);
		TestHost.idle(300);
		assertEquals(((BaseTrack) list.getItemAtPosition(1)).getId(), player.getCurrentSong().getId());
		assertEquals(3, player.getPlaylist().size());

		ComponentName chat = new ComponentName("example.chat", "example.chat.Send");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		pm.addActivityIfNotPresent(chat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/plain");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		pm.addIntentFilterForActivity(chat, filter);
		list.getChildAt(0).findViewById(R.id.ddl).performClick();
		// The popup item tagged 3 on row 0 opens ShareActivity.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(3).performClick();
		Intent share = nextStarted();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		ShareActivity shareScreen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
		GridView grid = (GridView) shareScreen.findViewById(R.id.grdShare);
		assertEquals(1, grid.getAdapter().getCount());
		// Tapping the only grid cell sends row 0's link as EXTRA_TEXT to package example.chat.
		grid.performItemClick(null, 0, 0);
		Intent sent = nextStarted();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("example.chat", sent.getPackage());
		assertEquals(((BaseTrack) list.getItemAtPosition(0)).getLink(), sent.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://mp3.zing.vn/"));
	}

	@Test
	public void pushMessagesPostTheirNotification() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// Each message is the body of one push. A null target means no notification should be
		// posted: here, an ads_web push whose extra is not a URL and an ads_album push with no
		// extra.
		String[] messages = { "'type':'update','package':'example.radio'", "'type':'update'", "'type':'ads'",
				"'type':'ads_web','extra':'http://music.example/promo'", "'type':'ads_album','extra':'41002'",
				"'type':'ads_video','extra':'ZWV00003'", "'type':'ads_web','extra':'promo'", "'type':'ads_album'",
				"'type':'ads_album','extra':'41003'" };
		String[] targets = { "market://details?id=example.radio", "market://details?id=mp3.zing.vn",
				SplashActivity.class.getName(), "http://music.example/promo", AlbumActivity.class.getName(),
				SimpleVideoPlayerActivity.class.getName(), null, null, AlbumActivity.class.getName() };
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < messages.length; i++) {
			// Clearing first keeps a notification from an earlier pass, posted under the same id
			// 78, from satisfying this pass's check.
			nm.cancelAll();
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
			// Single quotes become double quotes to form JSON; for example, i = 2 sends
			// {"title":"T","message":"M2","type":"ads"}.
			push.putExtra("data", ("{'title':'T','message':'M" + i + "'," + messages[i] + "}").replace('\'', '"'));
			new GCMBroadcastReceiver().onReceive(app, push);
			// The receiver can start more than one service, so started services are skipped until
			// the one for GCMIntentService comes up.
			Intent service = shadowOf(app).getNextStartedService();
			while (!GCMIntentService.class.getName().equals(service.getComponent().getClassName()))
				service = shadowOf(app).getNextStartedService();
			// handleIntent runs the service's work on the test thread, so the notification is
			// posted before the next line reads it.
			Robolectric.buildIntentService(GCMIntentService.class, service).create().handleIntent();
			Notification n = shadowOf(nm).getNotification(78);
			if (targets[i] == null) {
				assertEquals(messages[i], null, n);
				continue;
			}
			assertNotNull(messages[i], n);
			assertEquals("M" + i, shadowOf(n).getContentText().toString());
			Intent opens = shadowOf(n.contentIntent).getSavedIntent();
			// An explicit intent is compared by its class name, and any other by its data URI; for
			// example, message 1 has no package and targets the market page of mp3.zing.vn.
			String target = opens.getComponent() != null ? opens.getComponent().getClassName() : opens.getDataString();
			assertEquals(messages[i], targets[i], target);
			// Indexes 4 and 8 are the album pushes with an extra, and 5 is the video push; their
			// extras must carry the pushed ids.
			if (i == 4 || i == 8)
				assertEquals(i == 4 ? "41002" : "41003", ((BaseTrack) opens.getSerializableExtra("album")).getId());
			if (i == 5)
				assertEquals("ZWV00003", ((BaseTrack) opens.getSerializableExtra("extra_video")).getId());
		}
	}

	@Test
	public void searchKeysReadTheirPrefix() throws Exception {
		// The first word of the typed text can set the search type. "Album Neon album" searches
		// "Neon album" as type 1, "video" keeps "video" as type 3, "lyric Mưa" keeps the whole
		// text as type 0, and "x " starts nothing.
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(300);
		String[] typed = { "Album Neon album", "video", "lyric Mưa", "x " };
		String[] keywords = { "Neon album", "video", "lyric Mưa", null };
		int[] types = { 1, 3, 0, -1 };
		for (int i = 0; i < typed.length; i++) {
			HackyAutoComTextView box = openSearch(activity);
			box.setText(typed[i]);
			box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// Read straight from the activity's shadow, which returns null when no activity was
			// started, as the last case expects.
			Intent search = shadowOf(activity).getNextStartedActivity();
			if (keywords[i] == null) {
				assertEquals(null, search);
				continue;
			}
			assertEquals(keywords[i], search.getStringExtra("kw"));
			assertEquals(types[i], search.getIntExtra("type", -1));
		}
	}
}
