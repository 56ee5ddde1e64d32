/*
 * Opens MainMenuActivity and taps each side-menu item in turn, checking that the fragment in
 * R.id.dummy has the expected tag, is visible and shows some text. The settings and VIP items
 * start SettingActivity and LoginActivity instead of swapping the fragment. Each tap is given 1.5
 * s of looper time for its section to load.
 */
package mp3.zing.vn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainMenuActivityTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	@Test
	public void sideMenuOpensEachSection() throws Exception {
		final MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// Waits until the side menu's items exist, so the first findViewById below finds a view to
		// click.
		TestHost.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.menu_album) != null;
			}
		});
		// Parallel to the tags array: a click on items[i] must leave a fragment tagged tags[i] in
		// R.id.dummy.
		int[] items = { R.id.menu_album, R.id.menu_video, R.id.menu_artist, R.id.menu_chart, R.id.menu_top100,
				R.id.menu_topic, R.id.menu_apps, R.id.menu_my_music };
		String[] tags = { "CategoryFragment", "VideoGenreFragment", "ArtistFragment", "ChartFragment", "Top100Fragment",
				"TopicListFragment", "RelatedAppsFragment", "MyMusicFragment" };
		for (int i = 0; i < items.length; i++) {
			activity.findViewById(items[i]).performClick();
			TestHost.idle(1500);
			Fragment section = activity.getSupportFragmentManager().findFragmentById(R.id.dummy);
			assertNotNull(tags[i], section);
			assertEquals(tags[i], section.getTag());
			assertTrue(tags[i], section.isVisible());
			assertTrue(tags[i], TestHost.texts(section.getView()).length() > 0);
			if (i == 0) // the Classical tile sits in the instrumental section
				assertEquals(R.id.ll_container_ht, ((View) section.getView().findViewWithTag(29).getParent().getParent()).getId());
		}
		activity.findViewById(R.id.menu_setting).performClick();
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
		// Building the started screen from its intent checks that it sets up without throwing.
		Robolectric.buildActivity(SettingActivity.class, settings).setup();
		activity.findViewById(R.id.menu_vip).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(LoginActivity.class, login).setup();
	}

}
