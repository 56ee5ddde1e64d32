/*
 * Drives SplashActivity under Robolectric, once with no link and then with VIEW links, and checks
 * which activity it starts next using the intent that TestHost.nextStarted hands back. In two
 * cases the test builds that next activity from the same intent and checks what its screen shows.
 * The test server starts once for the whole class, and TestHost.settle runs after each test.
 */
package mp3.zing.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static mp3.zing.vn.TestHost.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;

/**
 * Native graphics mode makes View.draw paint real pixels into the bitmap. The qualifiers give a
 * 360×640 dp screen at xhdpi, which is twice the density, so the screen is 720×1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashActivityTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test in the class, so it runs before any activity is built.
		TestHost.startServer();
	}

	@Test
	public void startShowsTheMainMenu() throws Exception {
		// setup() takes the splash through create, start and resume, so its launch logic runs
		// here. With no link in the intent, the next started activity must be the main menu.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = nextStarted();
		assertNotNull(next);
		assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
		// The menu is built from the exact intent the splash sent, so any extras in it reach the
		// menu as they would in the app.
		Activity menu = Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
		// Lets 1000 ms of looper time pass so the menu's work can run before the drawer is opened.
		TestHost.idle(1000);
		// Clicking android.R.id.home, the action bar's home button, is what must open the drawer
		// at the start edge, as the assertion below checks.
		shadowOf(menu).clickMenuItem(android.R.id.home);
		View root = menu.getWindow().getDecorView();
		// The bitmap is sized to the decor view after layout. A zero width or height would make
		// createBitmap throw, so the view must already be laid out here.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// The drawer slides as the screen is drawn.
		for (int i = 0; i < 20; i++) {
			// Each pass draws and then advances 50 ms, so the 20 passes cover 20 × 50 = 1000 ms of
			// the drawer's slide.
			root.draw(new Canvas(bitmap));
			TestHost.idle(50);
		}
		assertTrue(((DrawerLayout) menu.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
		System.out.println("Screen texts: " + TestHost.texts(root));
		// The path is relative to the working directory, and FileOutputStream throws if the target
		// folder does not exist.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality argument of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void songLinkOpensThePlayerOnThatSong() throws Exception {
		// The song id the player must end up on is ZWS00001, the last path segment without .html.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mp3.zing.vn/bai-hat/Mua-Thu/ZWS00001.html"));
		Robolectric.buildActivity(SplashActivity.class, link).setup();
		Intent next = nextStarted();
		assertNotNull(next);
		assertEquals(Mp3PlayerActivity.class.getName(), next.getComponent().getClassName());
		// The player is read from the application singleton, so the splash must have set the
		// current song by the time nextStarted returns.
		assertEquals("ZWS00001", ZibaApp.getInstance().getPlayer().getCurrentSong().getId());
	}

	@Test
	public void artistLinkByNameShowsThatArtist() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mp3.zing.vn/nghe-si/Quang-Huy"));
		Robolectric.buildActivity(SplashActivity.class, link).setup();
		Intent next = nextStarted();
		// There is no null check here; if nothing was started, getComponent is called on null and
		// the test fails with an exception.
		assertEquals(ArtistActivity.class.getName(), next.getComponent().getClassName());
		final ArtistActivity artist = Robolectric.buildActivity(ArtistActivity.class, next).setup().get();
		assertTrue(TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				String texts = TestHost.texts(artist.findViewById(R.id.pager));
				// The pager must show both a song title and the artist's full name, which shows
				// the artist was loaded from the name in the link.
				return texts.contains("Đường Xa") && texts.contains("Lê Quang Huy");
			}
		}));
		// The title matches the link's last segment with the hyphen read as a space: Quang-Huy
		// becomes Quang Huy.
		assertEquals("Quang Huy", artist.getSupportActionBar().getTitle());
	}

	@Test
	public void invalidLinkIsRefused() throws Exception {
		// The path tin-tuc is neither the song path nor the artist path used above, so the splash
		// must refuse this link.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://mp3.zing.vn/tin-tuc/abc"));
		Activity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
		// The result of idleUntil is not asserted; if no toast appears, the toast-text check below
		// fails instead.
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(splash.getString(R.string.error_invalid_link), ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		// getNextStartedActivity returns null when no activity was started, so the splash must
		// both finish itself and start nothing.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
