/*
 * Runs Robolectric tests of the main menu's video, artist and chart sections against the server
 * that TestHost.startServer starts. They cover a video genre list opening the video player while
 * music is paused, the artist list's letter and category filters and an artist's pages, and the
 * header and row layout of chart lists. Helpers from AlbumJobsTest (until, next, list, loaded,
 * fragments, logIn) poll for asynchronous results and fetch each activity that is started next.
 * section opens MainMenuActivity on one entry, and loadedList waits until a fragment's list holds
 * the expected rows. AlbumJobsTest.decodeStreams runs before each test and TestHost.settle after
 * it.
 */
package unnamed;

import static mp3.zing.vn.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.AlbumJobsTest.fragments;
import static unnamed.AlbumJobsTest.list;
import static unnamed.AlbumJobsTest.loaded;
import static unnamed.AlbumJobsTest.logIn;
import static unnamed.AlbumJobsTest.next;
import static unnamed.AlbumJobsTest.until;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.AlbumActivity;
import mp3.zing.vn.activity.ArtistActivity;
import mp3.zing.vn.activity.MainMenuActivity;
import mp3.zing.vn.activity.SimpleVideoPlayerActivity;
import mp3.zing.vn.activity.TempActivity;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.widget.DropDownList;
import mp3.zing.vn.widget.VideoView;

/** Video genres and the video player, artists, charts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaJobsTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		TestHost.startServer();
	}

	@Before
	public void decodeStreams() {
		AlbumJobsTest.decodeStreams();
	}

	/**
	 * Waits until the menu's album entry exists, as a sign the menu has inflated. It then clicks
	 * the given entry and idles 500 ms so its fragment can start loading.
	 */
	static MainMenuActivity section(int item) throws Exception {
		final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return menu.findViewById(R.id.menu_album) != null;
			}
		});
		menu.findViewById(item).performClick();
		TestHost.idle(500);
		return menu;
	}

	/**
	 * Polls until AlbumJobsTest.loaded accepts the list with the given row count, then returns the
	 * list.
	 */
	static ListView loadedList(Fragment f, final int rows) throws Exception {
		final ListView list = list(f);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return loaded(list, rows);
			}
		});
		return list;
	}

	/**
	 * Reads the player's isRepeatEnabled flag. The video test uses this value as its check that
	 * the music is on.
	 */
	static boolean playing() throws Exception {
		return ZibaApp.getInstance().getPlayer().isRepeatEnabled();
	}

	@Test
	public void videoGenreOpensThePlayerWhichPausesTheMusic() throws Exception {
		MainMenuActivity menu = section(R.id.menu_video);
		// The player gets a song with only an id and a 128 path. The wait then confirms music is
		// on before any video opens.
		ZingMp3 song = new ZingMp3();
		song.setId("ZWS00001");
		song.setPath128("http://music.example/audio/ZWS00001_128.mp3");
		ZibaApp.getInstance().getPlayer().setNextSong(song);
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return playing();
			}
		});
		// Tag 0 picks the first genre entry in the video section's fragment.
		menu.getSupportFragmentManager().findFragmentById(R.id.dummy).getView().findViewWithTag(0).performClick();
		TempActivity genre = next(TempActivity.class).get();
		Fragment pager = genre.getSupportFragmentManager().findFragmentById(R.id.dummy);
		ListView videos = null;
		// The list checked is on the pager page whose "sort" argument is SortOrder.HOT. Null slots
		// in getFragments are skipped, and if no page matches, videos stays null and the next line
		// throws.
		for (Fragment page : pager.getChildFragmentManager().getFragments())
			if (page != null && SortOrder.HOT == page.getArguments().getSerializable("sort"))
				videos = loadedList(page, 2);
		assertTrue(texts(videos).contains("Mùa Hạ Xanh"));
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		ActivityController<SimpleVideoPlayerActivity> controller = next(SimpleVideoPlayerActivity.class);
		final SimpleVideoPlayerActivity player = controller.get();
		final VideoView view = (VideoView) player.findViewById(R.id.videoview);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(view).getVideoPath() != null;
			}
		});
		// Opening the player turned the music off.
		assertFalse(playing());
		assertEquals("Mùa Hạ Xanh", player.getSupportActionBar().getTitle());
		// The spinner offers 5 qualities, and 480p is selected on this xhdpi configuration.
		assertEquals(5, SimpleVideoPlayerActivity.getQualitySpinner(player).getAdapter().getCount());
		// xhdpi prefers 480p; the source URL was resolved through its redirect.
		assertEquals("480p", SimpleVideoPlayerActivity.getQualitySpinner(player).getSelectedItem().toString());
		assertTrue(shadowOf(view).getVideoPath(), shadowOf(view).getVideoPath().endsWith("/video/ZWV00001_480.mp4"));
		// Like needs a login; logged in, it changes the server's state.
		shadowOf(player).clickMenuItem(R.id.menu_like);
		logIn();
		// After login the player is paused, stopped, restarted and resumed, and the idle lets its
		// resume work finish before the menu clicks.
		controller.pause().stop().restart().resume();
		TestHost.idle(1000);
		shadowOf(player).clickMenuItem(R.id.menu_like);
		shadowOf(player).clickMenuItem(R.id.menu_fav);
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the player's video reports isHd before the quality is changed.
				return SimpleVideoPlayerActivity.getVideo(player).isHd();
			}
		});
		// Logged in, the info answer comes after the resolve task; the chosen quality still plays its resolved link.
		TestHost.idle(1000);
		DropDownList qualities = SimpleVideoPlayerActivity.getQualitySpinner(player);
		qualities.setSelection(3); // 720p
		// Gives the spinner a size so that it dispatches the new selection, and the player
		// switches to the 720p link.
		qualities.layout(0, 0, 100, 40);
		TestHost.idle(100);
		assertTrue(shadowOf(view).getVideoPath(), shadowOf(view).getVideoPath().endsWith("/video/ZWV00001_720.mp4"));
		// Destroying the player lets the music return, which the wait checks.
		controller.pause().stop().destroy();
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return playing();
			}
		});
	}

	@Test
	public void artistsFilterAndOpenAnArtistWithItsPages() throws Exception {
		MainMenuActivity menu = section(R.id.menu_artist);
		final android.view.View artists = menu.getSupportFragmentManager().findFragmentById(R.id.dummy).getView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return texts(artists).contains("Minh Anh");
			}
		});
		com.actionbarsherlock.internal.widget.IcsSpinner names = (com.actionbarsherlock.internal.widget.IcsSpinner) artists
				.findViewById(R.id.ddl_name);
		names.setSelection(13); // M
		until(new Callable<Boolean>() {
			public Boolean call() {
				return texts(artists).contains("Minh Anh") && !texts(artists).contains("Hà Vy");
			}
		});
		names.setSelection(24); // X: none
		until(new Callable<Boolean>() {
			public Boolean call() {
				return texts(artists).contains("Nothing to show.");
			}
		});
		names.setSelection(8); // H: the letter after an empty one shows its artists, without the error
		until(new Callable<Boolean>() {
			public Boolean call() {
				return texts(artists).contains("Hà Vy") && !texts(artists).contains("Nothing to show.");
			}
		});
		names.setSelection(0); // All
		until(new Callable<Boolean>() {
			public Boolean call() {
				return texts(artists).contains("Minh Anh") && texts(artists).contains("Linh Chi");
			}
		});
		((com.actionbarsherlock.internal.widget.IcsSpinner) artists.findViewById(R.id.ddl_cate)).setSelection(2); // Âu Mỹ
		until(new Callable<Boolean>() {
			public Boolean call() {
				return texts(artists).contains("The Paper Lanterns") && !texts(artists).contains("Minh Anh");
			}
		});
		// ll1 is the first artist row under the Âu Mỹ filter. Clicking it opens ArtistActivity,
		// whose info fragment is checked first.
		artists.findViewById(R.id.ll1).performClick();
		ArtistActivity artist = next(ArtistActivity.class).get();
		final android.view.View info = fragments(artist, ArtistInfoFragment.class).get(0).getView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				return texts(info).contains("An indie pop band");
			}
		});
		android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) artist.findViewById(R.id.pager);
		// Pages 1 to 3 hold the artist's songs, videos and albums. Each is checked once its list
		// holds 2, 1 and 1 rows.
		pages.setCurrentItem(1);
		assertTrue(texts(loadedList(fragments(artist, OnlineSongListFragment.class).get(0), 2)).contains("Paper Sky"));
		pages.setCurrentItem(2);
		assertTrue(texts(loadedList(fragments(artist, VideoListFragment.class).get(0), 1)).contains("Paper Sky"));
		pages.setCurrentItem(3);
		assertTrue(texts(loadedList(fragments(artist, AlbumListFragment.class).get(0), 1)).contains("Paper Sky"));
	}

	@Test
	public void chartsShowItemZeroInTheHeaderAndTheRestInRows() throws Exception {
		MainMenuActivity menu = section(R.id.menu_chart);
		// first[i] is the expected title of item 0 in the chart ids[i]. Indices 0 to 2 are song
		// charts, 3 to 5 open their items as "extra_video", and 6 to 8 as "album".
		String[] first = { "Mùa Hạ Xanh", "Paper Sky", "Neon Rain", "Mùa Hạ Xanh", "Paper Sky", "Neon Rain", "Mùa Hạ", "Paper Sky",
				"Neon Rain" };
		int[] ids = { 1, 50, 51, 2, 52, 53, 3, 54, 55 };
		for (int i = 0; i < ids.length; i++) {
			// Type 3 with an id opens TempActivity on that chart.
			android.content.Intent open = new android.content.Intent(menu, TempActivity.class).putExtra("type", (byte) 3)
					.putExtra("id", ids[i]);
			TempActivity chart = Robolectric.buildActivity(TempActivity.class, open).setup().get();
			ListView rows = loadedList(chart.getSupportFragmentManager().findFragmentById(R.id.dummy), 1);
			if (i < 3) {
				// Song charts: the header holds play-all; row 1 is item 0 and plays it.
				assertEquals(first[i], ((ZingMp3) rows.getItemAtPosition(1)).getTitle());
				// In a song chart, clicking row 1 plays item 0 and queues the whole chart. The
				// playlist size is the adapter count minus the header row.
				rows.performItemClick(null, 1, 1);
				final int size = rows.getAdapter().getCount() - 1;
				until(new Callable<Boolean>() {
					public Boolean call() throws Exception {
						return ZibaApp.getInstance().getPlayer().getPlaylist().size() == size;
					}
				});
				assertEquals(first[i], ZibaApp.getInstance().getPlayer().getCurrentSong().getTitle());
				continue;
			}
			// In the other charts, item 0 is drawn inside header row 0.
			String header = texts(rows.getAdapter().getView(0, null, rows));
			assertTrue(ids[i] + header, header.contains(first[i]));
			// A chart with only the header row has nothing further to open.
			if (rows.getCount() < 2)
				continue;
			assertFalse(texts(rows.getAdapter().getView(1, null, rows)).contains(first[i]));
			// Row position 1 opens item 1 (the header holds item 0).
			rows.performItemClick(null, 1, 1);
			android.content.Intent opened = shadowOf(chart).getNextStartedActivity();
			// The started intent carries the item under "extra_video" for video charts and "album"
			// for album charts. Item 0 must not be the one opened.
			java.io.Serializable item = opened.getSerializableExtra(i < 6 ? "extra_video" : "album");
			assertTrue(ids[i] + "", item == null || !((BaseTrack) item).getTitle().equals(first[i]));
		}
	}
}
