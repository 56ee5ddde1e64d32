/*
 * Walks the album feature from the side menu through genre pages, album detail, comments and album
 * info, against a test server started once for the class. The helpers chain together: openGenre
 * opens MainMenuActivity and a genre tile, sortedPage finds a pager child by its sort argument,
 * openAlbum clicks the first HOT row, and page switches AlbumActivity's pager and waits for a
 * fragment's list to reach a row count. Robolectric does not launch started activities, so next()
 * takes the last started intent and sets it up; logIn uses it after a gated action opened
 * LoginActivity. Before each test every MediaPlayer data source is made to decode as 180 s.
 */
package unnamed;

import static mp3.zing.vn.TestHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import mp3.zing.vn.R;
import mp3.zing.vn.TestHost;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.AlbumActivity;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.MainMenuActivity;
import mp3.zing.vn.activity.TempActivity;
import mp3.zing.vn.dao.ZingMp3;

/** Album genres, album detail (songs, play, popup, like/fav, download all), comments and album info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumJobsTest {
	/** The test's background work lands before Robolectric drops the main looper's queue (see TestHost.settle). */
	@After
	public void settle() throws Exception {
		TestHost.settle();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// TestHost.startServer runs once for the class rather than before each test.
		TestHost.startServer();
	}

	/** Every stream decodes as a 3-minute track or clip (what a device would decode). */
	@Before
	public void streams() {
		decodeStreams();
	}

	static void decodeStreams() {
		// The provider answers for any data source, so no stream needs registering: 180000 ms
		// long, no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(180000, 0);
			}
		});
	}

	static void until(Callable<Boolean> condition) throws Exception {
		// Fails the test when the condition does not hold within TestHost.idleUntil's wait.
		assertTrue(TestHost.idleUntil(condition));
	}

	/** The activity that the app started last, created and shown as the user would see it. */
	static <T extends Activity> ActivityController<T> next(Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one;
		// the test fails if the app started nothing or a different class.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/**
	 * getFragments may hold null entries, which isInstance rejects along with fragments of other
	 * types.
	 */
	static <T> List<T> fragments(FragmentActivity activity, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Fragment f : activity.getSupportFragmentManager().getFragments())
			if (type.isInstance(f))
				found.add(type.cast(f));
		return found;
	}

	static ListView list(Fragment f) {
		return (ListView) f.getView().findViewById(android.R.id.list);
	}

	static boolean loaded(ListView list, int rows) {
		// getCount includes header and footer rows, so rows counts them too.
		return list != null && list.getAdapter() != null && list.getCount() >= rows;
	}

	/** Logs in through LoginActivity as the user would, after a gated action opened it. */
	static void logIn() throws Exception {
		LoginActivity login = next(LoginActivity.class).get();
		((EditText) login.findViewById(R.id.edt_username)).setText("lan");
		((EditText) login.findViewById(R.id.edt_password)).setText("lan123");
		login.findViewById(R.id.btn_login).performClick();
		// Waits until UserSession reports the login.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return UserSession.isLoggedIn();
			}
		});
	}

	/** Side menu Albums → genre tile → TempActivity type 0 with its three sorted album pages. */
	static TempActivity openGenre(int tile) throws Exception {
		final MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		// The menu item may appear only after setup, so the test waits for it.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return menu.findViewById(R.id.menu_album) != null;
			}
		});
		menu.findViewById(R.id.menu_album).performClick();
		// The idle lets the albums fragment show its tiles, which are found by their index as tag.
		TestHost.idle(500);
		menu.getSupportFragmentManager().findFragmentById(R.id.dummy).getView().findViewWithTag(tile).performClick();
		return next(TempActivity.class).get();
	}

	static ListView sortedPage(TempActivity genre, final SortOrder sort) throws Exception {
		// The genre pager fragment sits in R.id.dummy; its child pages carry their order as the
		// serializable "sort" argument.
		Fragment pager = genre.getSupportFragmentManager().findFragmentById(R.id.dummy);
		for (Fragment page : pager.getChildFragmentManager().getFragments())
			if (page != null && sort == page.getArguments().getSerializable("sort")) {
				final ListView list = list(page);
				until(new Callable<Boolean>() {
					public Boolean call() {
						return loaded(list, 1);
					}
				});
				return list;
			}
		// Fails the test, naming the sort order no page had.
		throw new AssertionError(sort + " page");
	}

	/**
	 * Only BaseTrack rows contribute, so header and footer rows are skipped; e.g. two albums give
	 * "A|B|".
	 */
	static String titles(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getItemAtPosition(i) instanceof BaseTrack)
				titles.append(((BaseTrack) list.getItemAtPosition(i)).getTitle()).append('|');
		return titles.toString();
	}

	@Test
	public void albumGenreListsSortedAlbumsAndOpensOne() throws Exception {
		TempActivity genre = openGenre(0); // Nhạc Trẻ: album 41001 and playlist ZWP00001
		assertTrue(genre.getSupportActionBar().getTitle().toString().endsWith(Category.NHAC_TRE.toString()));
		// The pager starts on page index 1, not 0.
		assertEquals(1, ((ViewPager) genre.findViewById(R.id.pager)).getCurrentItem());
		// HOT and LISTEN put Mùa Hạ first, while NEWEST puts the other album first.
		assertEquals("Mùa Hạ|Nhạc Trẻ Hay Nhất|", titles(sortedPage(genre, SortOrder.HOT)));
		assertEquals("Nhạc Trẻ Hay Nhất|Mùa Hạ|", titles(sortedPage(genre, SortOrder.NEWEST)));
		assertEquals("Mùa Hạ|Nhạc Trẻ Hay Nhất|", titles(sortedPage(genre, SortOrder.LISTEN)));
		ListView hot = sortedPage(genre, SortOrder.HOT);
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		AlbumActivity album = next(AlbumActivity.class).get();
		// The clicked album reaches AlbumActivity as the "album" extra.
		assertEquals("41001", ((Track) album.getIntent().getSerializableExtra("album")).getId());
		assertEquals("Mùa Hạ", album.getSupportActionBar().getTitle());
	}

	static ActivityController<AlbumActivity> openAlbum(int tile) throws Exception {
		ListView hot = sortedPage(openGenre(tile), SortOrder.HOT);
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		return next(AlbumActivity.class);
	}

	static ListView page(AlbumActivity album, int index, Class<? extends Fragment> type, final int rows) throws Exception {
		// The idle gives the pager time to attach the chosen page before fragments() looks for it;
		// the first fragment of the type is used.
		AlbumActivity.getViewPager(album).setCurrentItem(index);
		TestHost.idle(300);
		final ListView list = list(fragments(album, type).get(0));
		until(new Callable<Boolean>() {
			public Boolean call() {
				return loaded(list, rows);
			}
		});
		return list;
	}

	static String currentSongId() throws Exception {
		ZingMp3 song = ZibaApp.getInstance().getPlayer().getCurrentSong();
		// null while the player has no current song.
		return song == null ? null : song.getId();
	}

	@Test
	public void albumDetailPlaysSongsAndGatesActions() throws Exception {
		final ActivityController<AlbumActivity> controller = openAlbum(1); // Trữ Tình: 41002
		final AlbumActivity album = controller.get();
		final ListView songs = page(album, 0, AlbumDetailFragment.class, 3); // header + 2 songs
		assertTrue(texts(songs).contains("Gió Sông Quê|Hà Vy|"));
		assertTrue(texts(songs).contains("Chiều Biên Giới|Hà Vy|"));
		// A row's popup: Play plays that song; Add to playlist needs a login.
		songs.getChildAt(2).findViewById(R.id.ddl).performClick();
		// Popup actions are found by tag; tag 0 plays that row's song.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(0).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return "ZWS00004".equals(currentSongId());
			}
		});
		// Play all: the album becomes the queue.
		songs.findViewById(R.id.btn_play_album).performClick();
		until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ZibaApp.getInstance().getPlayer().getPlaylist().size() == 2;
			}
		});
		// Tag 1 on row 1, while logged out, starts LoginActivity instead.
		songs.getChildAt(1).findViewById(R.id.ddl).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag(1).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(album).getNextStartedActivity().getComponent().getClassName());
		// Like needs a login; back from it, like and favourite change the server's state.
		final TextView like = (TextView) songs.findViewById(R.id.tv_like);
		// The like count starts at 2000, formatted by AppUtils.formatThousands.
		assertEquals(AppUtils.formatThousands(2000), like.getText().toString());
		// Liking while logged out opens LoginActivity, which logIn() then completes.
		like.performClick();
		logIn();
		// Cycling the activity through pause, stop, restart and resume brings the screen back
		// after the login.
		controller.pause().stop().restart().resume();
		TestHost.idle(1000);
		songs.findViewById(R.id.tv_like).performClick();
		songs.findViewById(R.id.img_fav).performClick();
		// The like count rises to 2001, and both controls must be enabled again once the server
		// has replied.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return like.getText().toString().equals(AppUtils.formatThousands(2001)) && like.isEnabled()
						&& songs.findViewById(R.id.img_fav).isEnabled();
			}
		});
		assertEquals(R.drawable.ic_fav_active, shadowOf(((android.widget.ImageView) songs.findViewById(R.id.img_fav))
				.getDrawable()).getCreatedFromResId());
		// Download all: the song that may not be downloaded can't be ticked; K320 needs VIP, K128 is free.
		for (int quality : new int[] { R.id.download320, R.id.download128 }) {
			shadowOf(album).clickMenuItem(R.id.menu_download_all);
			TestHost.idle(300);
			DownloadAllDialog all = fragments(album, DownloadAllDialog.class).get(0);
			ListView rows = (ListView) all.getDialog().findViewById(android.R.id.list);
			// Row 0's tick box is enabled and row 1's is not.
			assertTrue(rows.getAdapter().getView(0, null, rows).findViewById(R.id.chk).isEnabled());
			assertFalse(rows.getAdapter().getView(1, null, rows).findViewById(R.id.chk).isEnabled());
			all.getDialog().findViewById(R.id.btn_ok).performClick();
			TestHost.idle(300);
			fragments(album, DownloadQualityDialog.class).get(0).getDialog().findViewById(quality).performClick();
			TestHost.idle(300);
			// The 320 round shows notif_must_be_vip_to_download; the alert is dismissed before the
			// 128 round.
			if (quality == R.id.download320) {
				AlertDialogFragment alert = fragments(album, AlertDialogFragment.class).get(0);
				assertTrue(texts(alert.getDialog().getWindow().getDecorView())
						.contains(album.getString(R.string.notif_must_be_vip_to_download)));
				alert.dismiss();
			}
		}
		// Only the 128 round downloads: ZWS00003 gets a download record and ZWS00004, which cannot
		// be ticked, gets none.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return DownloadDb.findDownload("ZWS00003") != null;
			}
		});
		assertEquals(null, DownloadDb.findDownload("ZWS00004"));
		// Suggestions and comments pages load.
		assertEquals(1, page(album, 2, CommentFragment.class, 1).getHeaderViewsCount());
	}

	@Test
	public void commentIsPostedWhenLongEnoughAndLoggedIn() throws Exception {
		ActivityController<AlbumActivity> controller = openAlbum(0); // 41001
		ListView comments = page(controller.get(), 2, CommentFragment.class, 3); // header + 2 comments
		assertTrue(texts(comments).contains("Album hay quá!"));
		// The first click goes to LoginActivity; after logIn the second click opens CommentDialog.
		comments.findViewById(R.id.button).performClick();
		logIn();
		comments.findViewById(R.id.button).performClick();
		TestHost.idle(300);
		CommentDialog dialog = fragments(controller.get(), CommentDialog.class).get(0);
		EditText input = (EditText) dialog.getDialog().findViewById(R.id.edittext);
		// A short text is refused with comment_too_short, and the dialog stays open.
		input.setText("Hay quá");
		dialog.getDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(controller.get().getString(R.string.comment_too_short), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.getDialog().isShowing());
		// A longer text with accents and an ampersand is accepted, confirmed by
		// comment_added_successfully.
		final String text = "Album này nghe mãi không chán, bài Gió Sông Quê hay nhất & đáng nghe!";
		input.setText(text);
		dialog.getDialog().findViewById(R.id.btn_ok).performClick();
		final String added = controller.get().getString(R.string.comment_added_successfully);
		until(new Callable<Boolean>() {
			public Boolean call() {
				return added.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The album list page (index 1) also loads at least one titled row.
		assertTrue(titles(page(controller.get(), 1, AlbumListFragment.class, 1)).length() > 0);
		// The album's comments, opened again, show it.
		AlbumActivity again = Robolectric.buildActivity(AlbumActivity.class, controller.get().getIntent()).setup().get();
		// Four rows: the header, the two earlier comments and the new one.
		assertTrue(texts(page(again, 2, CommentFragment.class, 4)).contains(text));
	}

	@Test
	public void commentsPageLoadsTheNextPageAtTheEnd() throws Exception {
		ActivityController<AlbumActivity> controller = openAlbum(2); // Rock Việt: 41003, no comments yet
		// Commenting needs a login; the screen is then destroyed so a new one loads the comments
		// afresh.
		page(controller.get(), 2, CommentFragment.class, 1).findViewById(R.id.button).performClick();
		logIn();
		controller.pause().stop().destroy();
		// pendingRequests empties once a post has been sent, so waiting after each post keeps the
		// 16 posts in order.
		Callable<Boolean> sent = new Callable<Boolean>() {
			public Boolean call() {
				return RequestManager.getInstance().pendingRequests.isEmpty();
			}
		};
		StringBuilder expected = new StringBuilder();
		for (int i = 1; i <= 16; i++) {
			RequestManager.getInstance().postComment(1, "41003", "Bình luận " + i);
			until(sent);
			// Prepended, since the list shows the newest first; e.g. after 3 posts expected is
			// "Bình luận 3|Bình luận 2|Bình luận 1|".
			expected.insert(0, "Bình luận " + i + "|");
		}
		// Reopened: the first page holds the 15 newest; scrolling to the end appends the oldest.
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, controller.getIntent()).setup().get();
		// 16 rows are the header plus the first page's 15 comments.
		final ListView comments = page(album, 2, CommentFragment.class, 16);
		// Selecting the last row scrolls to the end, which makes the list load the next page.
		comments.setSelection(comments.getCount() - 1);
		// The wait ends once the list has no footer left.
		until(new Callable<Boolean>() {
			public Boolean call() {
				return comments.getFooterViewsCount() == 0;
			}
		});
		StringBuilder shown = new StringBuilder();
		// Only NamedLink rows count, and each comment text is read from its url field.
		for (int i = 0; i < comments.getCount(); i++)
			if (comments.getItemAtPosition(i) instanceof NamedLink)
				shown.append(((NamedLink) comments.getItemAtPosition(i)).url).append('|');
		// All 16 comments must appear, newest first.
		assertEquals(expected.toString(), shown.toString());
	}

	@Test
	public void albumInfoShowsTheAlbum() throws Exception {
		AlbumActivity album = openAlbum(1).get();
		ListView songs = page(album, 0, AlbumDetailFragment.class, 3);
		// tv_info opens TempActivity with an AlbumInfoFragment in R.id.dummy.
		songs.findViewById(R.id.tv_info).performClick();
		TempActivity info = next(TempActivity.class).get();
		TestHost.idle(300);
		assertTrue(info.getSupportFragmentManager().findFragmentById(R.id.dummy) instanceof AlbumInfoFragment);
		String shown = texts(info.findViewById(R.id.dummy));
		assertTrue(shown, shown.contains("Những bài hát về quê hương."));
		assertTrue(shown, shown.contains("Hà Vy"));
		assertEquals("Quê Nhà", info.getSupportActionBar().getTitle());
	}

	@Test
	public void unknownAlbumShowsTheErrorView() throws Exception {
		// An id the test server does not know must make AlbumDetailFragment show tv_error.
		Track unknown = new Track();
		unknown.setId("49999");
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("album", unknown)).setup().get();
		final View error = fragments(album, AlbumDetailFragment.class).get(0).getView();
		until(new Callable<Boolean>() {
			public Boolean call() {
				View tv = error.findViewById(R.id.tv_error);
				return tv != null && tv.getVisibility() == View.VISIBLE;
			}
		});
	}
}
