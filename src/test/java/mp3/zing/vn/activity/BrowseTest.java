package mp3.zing.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.widget.HackyAutoComTextView;
import unnamed.BaseTrack;
import unnamed.Category2;

/** The search box, topics, top 100, related apps, sharing and push messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseTest {
	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	private static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** Taps the action bar's search item and returns the expanded box. */
	private static HackyAutoComTextView openSearch(MainMenuActivity activity) throws Exception {
		activity.findViewById(R.id.menu_search).performClick();
		TestHost.idle(300);
		return (HackyAutoComTextView) activity.getWindow().getDecorView().findViewById(R.id.et_search_bar);
	}

	/** Picks the suggestion of that type, as a tap on its drop-down row does. */
	private static void pickSuggestion(MainMenuActivity activity, final HackyAutoComTextView box, int type)
			throws Exception {
		box.setText("pa");
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return box.isPopupShowing() && box.getAdapter().getCount() > 0
						&& box.getAdapter().getItem(0) instanceof Category2;
			}
		}));
		ListView list = new ListView(activity);
		list.setAdapter(box.getAdapter());
		for (int i = 0; i < list.getCount(); i++) {
			if (((Category2) list.getItemAtPosition(i)).type == type) {
				box.getOnItemClickListener().onItemClick(list, null, i, i);
				return;
			}
		}
		throw new AssertionError("no suggestion of type " + type);
	}

	@Test
	public void searchBoxSuggestsAndOpensItsPicks() throws Exception {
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
		String[] ids = { "ZWA00004", "IWZA0004", "ZWV00005" };
		for (int type = 1; type <= 3; type++) {
			pickSuggestion(activity, openSearch(activity), type);
			Intent opened = nextStarted();
			assertEquals(screens[type - 1], opened.getComponent().getClassName());
			assertEquals(ids[type - 1], ((BaseTrack) opened.getSerializableExtra(extras[type - 1])).getId());
		}

		box = openSearch(activity);
		box.setText("Paper");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent search = nextStarted();
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("Paper", search.getStringExtra("kw"));
		Robolectric.buildActivity(SearchActivity.class, search).setup();

		MainMenuActivity again = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		TestHost.idle(300);
		final HackyAutoComTextView box2 = openSearch(again);
		box2.setText("Pa");
		box2.setText("P");
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return box2.isPopupShowing() && box2.getAdapter().getCount() > 0;
			}
		}));
		assertEquals("Paper", box2.getAdapter().getItem(0).toString());
	}
}
