/*
 * Checks two screens: VideoPlayerActivity started from nothing but a video id, and
 * LocalSearchActivity over a MediaStore filled by MyMusicTest. The helpers until, waitForText,
 * decodeStreams and addSongs come from other test classes, and the server is started once for the
 * whole class. The video test waits for the stream path to be set and the info page to show, then
 * checks the quality list and switches to 720p. The search test types three queries and checks the
 * list each one shows.
 */
package unnamed;

import static mp3.zing.vn.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AlbumJobsTest.decodeStreams;
import static unnamed.AlbumJobsTest.until;
import static unnamed.MyMusicTest.waitForText;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.After;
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
import mp3.zing.vn.activity.LocalSearchActivity;
import mp3.zing.vn.activity.VideoPlayerActivity;
import mp3.zing.vn.widget.DropDownList;
import mp3.zing.vn.widget.VideoView;

/** The two screens that only their manifest entries reach: the video pager and the local search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoPagerAndLocalSearchTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		// Lets background work land before Robolectric drops the main looper's queue.
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once per class; both tests reach it through the screens' own requests.
		TestHost.startServer();
	}

	@Test
	public void videoPagerPlaysTheResolvedStreamAndSwitchesQuality() throws Exception {
		decodeStreams();
		// The activity is opened only after the app's player exists.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return ZibaApp.getInstance().getPlayer() != null;
			}
		});
		// As a push or a link gives it: only the id; the info page asks for the rest.
		VideoInfo video = new VideoInfo();
		video.setId("ZWV00001");
		// The video carries only its id, so the title, qualities and stream have to come from the
		// info request.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("extra_video", video).putExtra("extra_recommend", false);
		final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		final VideoView view = (VideoView) player.findViewById(R.id.videoview);
		// A video path shows that the info answer has arrived and a stream has been chosen.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(view).getVideoPath() != null;
			}
		});
		// The info page shows the video's title, artist and lyric.
		View info = (View) player.findViewById(R.id.info).getParent();
		assertTrue(texts(info), waitForText(info, "Mùa Hạ Xanh|Artist: Minh Anh|"));
		assertTrue(texts(info), texts(info).contains("Lyrics|Mùa hạ xanh trên con phố nhỏ"));
		DropDownList qualities = VideoPlayerActivity.getQualitySpinner(player);
		// There are five qualities, and 480p is selected first, matching the _480 stream path
		// checked below.
		assertEquals(5, qualities.getAdapter().getCount());
		assertEquals("480p", qualities.getSelectedItem().toString());
		assertTrue(shadowOf(view).getVideoPath(), shadowOf(view).getVideoPath().endsWith("/video/ZWV00001_480.mp4"));

		qualities.setSelection(3); // 720p
		// A layout pass and idle time let the new selection reach the player, which must then load
		// the _720 stream and keep playing.
		qualities.layout(0, 0, 100, 40);
		TestHost.idle(100);
		assertTrue(shadowOf(view).getVideoPath(), shadowOf(view).getVideoPath().endsWith("/video/ZWV00001_720.mp4"));
		assertTrue(view.isPlaying());
	}

	@Test
	public void localSearchListsMatchesAndAnEmptyBoxClearsThem() throws Exception {
		// MediaStore queries now go to MyMusicTest.Media, which addSongs fills.
		Robolectric.setupContentProvider(MyMusicTest.Media.class, MediaStore.AUTHORITY);
		MyMusicTest.addSongs();
		LocalSearchActivity search = Robolectric.buildActivity(LocalSearchActivity.class).setup().get();
		TestHost.idle(300);
		EditText box = LocalSearchActivity.getSearchInput(search);
		View list = search.findViewById(R.id.dummy);
		box.setText("song");
		// "song" matches all three titles, each shown with its artist and "More".
		assertTrue(texts(list), waitForText(list, "Alpha Song|Ann|More|Beta Song|Ann|More|Gamma Song|Bob|"));
		box.setText("bob");
		// "bob" matches only through an artist, so the Artist section shows.
		assertTrue(texts(list), waitForText(list, "Artist|Bob|"));
		box.setText("");
		// An empty box must clear the list and show the empty view.
		TestHost.idle(300);
		assertEquals("", texts(list));
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());
	}
}
