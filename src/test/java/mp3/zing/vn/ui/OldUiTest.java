/*
 * Checks two behaviours of the older list screens under Robolectric: AlbumAdapter's loading of a
 * cover into a cache it shares with the caller, along with the adapter's release, and the side
 * swipe on ShowNewCharts that starts ZingMp3TabActivity. The swipe test feeds its gestures through
 * drag(), which dispatches a down, five evenly spaced moves and an up over 60 ms, so distance and
 * speed are under the test's control.
 */
package mp3.zing.vn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mp3.zing.vn.R;
import mp3.zing.vn.ShowNewCharts;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZingMp3TabActivity;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.ui.adapters.AlbumAdapter;

/** The older generation's list rows and swipes, as its screens drive them. */
@RunWith(RobolectricTestRunner.class)
public class OldUiTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@Test
	public void albumRowsFetchTheirCoverOnceAndReleaseLetsItGo() throws Exception {
		TestHost.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlaylistData albums = new PlaylistData();
		String cover = "http://image.mp3.zdn.vn/covers/mua_ha.jpg";
		albums.add(new PlaylistItem(0, "ZWZB9WAB", "Mùa hạ", "Lan Anh", cover, 0));
		// Raw HashMap shared with the adapter, so the test can watch the cover URL's entry turn
		// into a Bitmap.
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
		// A second getView for the same row shows the cached bitmap in its icon.
		ImageView image = (ImageView) adapter.getView(0, null, parent).findViewById(R.id.icon);
		assertEquals(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
		// release() must empty the cache and recycle the bitmap it held.
		adapter.release();
		assertTrue(cache.isEmpty());
		assertTrue(bitmap.isRecycled());
	}

	private static void drag(Activity screen, float fromX, float toX, float y) {
		// Events start at 1000 ms, moves come every 10 ms and the up at 60 ms; e.g. 300 to 20
		// moves 56 px per step.
		long t = 1000;
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 5; i++)
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 5, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void aFastSideSwipeOnAListScreenOpensTheNextTabAndAShortMoveDoesNot() throws Exception {
		TestHost.startServer();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Activity chart = Robolectric.buildActivity(ShowNewCharts.class).setup().get();
		// A 280 px leftward move within 60 ms starts the tab activity with key_swipe set to
		// val_swipe_left.
		drag(chart, 300, 20, 200);
		Intent next = shadowOf(chart).getNextStartedActivity();
		assertEquals(ZingMp3TabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("val_swipe_left", next.getStringExtra("key_swipe"));
		drag(chart, 20, 300, 200);
		assertEquals("val_swipe_right", shadowOf(chart).getNextStartedActivity().getStringExtra("key_swipe"));
		// A 30 px move starts nothing, so getNextStartedActivity returns null.
		drag(chart, 100, 130, 200);
		assertEquals(null, shadowOf(chart).getNextStartedActivity());
	}
}
