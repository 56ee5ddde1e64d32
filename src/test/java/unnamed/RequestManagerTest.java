/*
 * Runs RequestManager calls against the server that TestHost.startServer brings up and checks the
 * ApiResponse each call hands to RequestManager's Observers. One Observer adds every response to a
 * list. answer() lets the test idle until a response for the right method and request data
 * appears, then takes it out of the list and returns it, so each check sends a call and then
 * claims its own answer. The first test walks a table of list calls and gathers every mismatch
 * into one message. The others cover single items, the offline caches, how bad answers map to
 * errors, and the calls a logged-in session makes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mp3.zing.vn.TestHost;
import mp3.zing.vn.dao.ZingMp3;

/** Every ApiMethod as RequestManager sends it, answered by the stand-in server and read as the app's Observers read it. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
	/**
	 * getInstance() hands out one RequestManager for the whole run, so observers and state left by
	 * earlier tests are still on it; listen() clears them.
	 */
	private final RequestManager rm = RequestManager.getInstance();
	/**
	 * Only this test's responses land here. answer() removes each one it returns, so a second call
	 * to the same method never matches a response that was already checked.
	 */
	private final List<ApiResponse> responses = new ArrayList<ApiResponse>();
	/**
	 * Every notification is cast to ApiResponse; any other argument would throw inside
	 * notifyObservers.
	 */
	private final Observer observer = (o, data) -> responses.add((ApiResponse) data);

	@Before
	public void listen() throws Exception {
		// Every test here sends requests, so the server is started before each one.
		TestHost.startServer();
		// Screens of earlier tests still observe the shared RequestManager and would send requests of their own.
		rm.deleteObservers();
		// Added after the clear, so this is the only Observer while the test runs.
		rm.addObserver(observer);
	}

	@After
	public void stopListening() throws Exception {
		// Removed before settling, so answers that arrive while settle() drains pending work are
		// not kept for a finished test.
		rm.deleteObserver(observer);
		// Lets the test's background work land before Robolectric drops the main looper's queue,
		// as StorageTest also does.
		TestHost.settle();
	}

	/** The response an Observer filtering by method and request id would take. */
	private ApiResponse answer(ApiMethod method, Object rq) throws Exception {
		// A one-slot array, because the lambda below cannot assign a local variable.
		ApiResponse[] found = new ApiResponse[1];
		// The assertion fails the test with the method's name when idleUntil gives up before a
		// matching response arrives.
		assertTrue(method + " answered", TestHost.idleUntil(() -> {
			for (ApiResponse r : responses) {
				// rq is whatever the sending call put into the request's data. A null rq matches
				// any response for the method, which suits calls whose request carries no key,
				// such as getVersionApp.
				if (r.request.method == method && (rq == null || rq.equals(r.request.data))) {
					// Removing during the for-each is allowed here only because the loop returns
					// at once and the iterator is never used again.
					responses.remove(r);
					found[0] = r;
					return true;
				}
			}
			return false;
		}));
		return found[0];
	}

	/**
	 * For calls expected to succeed. A response that carries an error fails the test here, before
	 * any field of its data is read.
	 */
	private ApiResponse ok(ApiMethod method, Object rq) throws Exception {
		ApiResponse r = answer(method, rq);
		assertNull(method + " error", r.error);
		return r;
	}

	/**
	 * Turns a list response into one comma-separated line of keys: a BaseTrack's id, a NamedLink's
	 * url (for comments this is the comment text, as the table shows), a SearchSuggestion as
	 * "type:id", and otherwise a RelatedApp's package name. Any other item class throws
	 * ClassCastException.
	 */
	private static String ids(Object data) {
		StringBuilder s = new StringBuilder();
		for (Object item : (List<?>) data) {
			s.append(s.length() == 0 ? "" : ",").append(item instanceof BaseTrack ? ((BaseTrack) item).getId()
					: item instanceof NamedLink ? ((NamedLink) item).url : item instanceof SearchSuggestion
					? ((SearchSuggestion) item).type + ":" + ((SearchSuggestion) item).id : ((RelatedApp) item).packageName);
		}
		return s.toString();
	}

	/**
	 * One table row: the method, the call that sends it (its return value is the request data
	 * answer() matches), the exact item class, the expected ids, and the expected total, or null
	 * when the response carries none.
	 */
	private static Object[] row(ApiMethod method, Callable<Object> send, Class<?> type, String ids, Integer total) {
		return new Object[] { method, send, type, ids, total };
	}

	@Test
	public void listsParseIntoTheItemsTheirCallersRead() throws Exception {
		// GET_RELATED_APPS returns null from its lambda, so answer() takes any response for that
		// method.
		Object[][] rows = {
			row(ApiMethod.GET_LIST_ALBUM, () -> rm.getAlbumList(1, SortOrder.NEWEST, 0), Track.class, "ZWP00001,41001,41003,41002", 4),
			row(ApiMethod.GET_LIST_ARTIST, () -> rm.getArtistList(1, null, 0, null), PlainTrack.class, "42001,42002,42003", 3),
			row(ApiMethod.GET_LIST_VIDEO, () -> rm.getVideoList(3, SortOrder.NEWEST, 0), VideoInfo.class, "ZWV00005", 1),
			row(ApiMethod.GET_VIDEO_COMMENT, () -> rm.getVideoComments("ZWV00001", 0), NamedLink.class, "Cảnh quay ở đâu vậy?,MV đẹp quá.", 2),
			row(ApiMethod.GET_ALBUM_COMMENT, () -> rm.getAlbumComments("41001", 0), NamedLink.class, "Mùa Hạ Xanh nghe mãi không chán.,Album hay quá!", 2),
			row(ApiMethod.GET_VIDEO_SUGGESTION, () -> rm.getVideoSuggestions("ZWV00001", 0), VideoInfo.class, "ZWV00004,ZWV00002", 2),
			row(ApiMethod.GET_ALBUM_SUGGESTION, () -> rm.getAlbumSuggestions("41001", 0), Track.class, "ZWP00001", 1),
			row(ApiMethod.GET_ALBUM_SONG, () -> rm.getAlbumSongs("41001"), ZingMp3.class, "ZWS00001,ZWS00002", 2),
			row(ApiMethod.GET_CHART_SONG, () -> rm.getChartSongs(50, 0), ZingMp3.class, "ZWS00007,ZWS00008", 2),
			row(ApiMethod.GET_CHART_ALBUM, () -> rm.getChartAlbums(3, 0), Track.class, "41001,41003,41002", 3),
			row(ApiMethod.GET_CHART_VIDEO, () -> rm.getChartVideos(52, 0), VideoInfo.class, "ZWV00005", 1),
			row(ApiMethod.GET_ARTIST_SONG, () -> rm.getArtistSongs("42001", null, 0), ZingMp3.class, "ZWS00001,ZWS00002,ZWS00006", 3),
			row(ApiMethod.GET_ARTIST_ALBUM, () -> rm.getArtistAlbums(null, "Minh-Anh", 0), Track.class, "41001", 1),
			row(ApiMethod.GET_ARTIST_VIDEO, () -> rm.getArtistVideos("42004", null, 0), VideoInfo.class, "ZWV00005", 1),
			row(ApiMethod.SEARCH_SONG, () -> rm.search(0, SortOrder.LISTEN, "paper", 0), ZingMp3.class, "ZWS00007,ZWS00008", 2),
			row(ApiMethod.SEARCH_ALBUM, () -> rm.search(1, SortOrder.LISTEN, "mùa hạ", 0), Track.class, "41001", 1),
			row(ApiMethod.SEARCH_VIDEO, () -> rm.search(3, SortOrder.HOT, "Lửa", 0), VideoInfo.class, "ZWV00004", 1),
			row(ApiMethod.GET_TOP_100, () -> rm.getTop100("3", 0, 20), ZingMp3.class, "ZWS00007,ZWS00008", 2),
			row(ApiMethod.GET_LIST_TOPIC, () -> rm.getTopicList(), StreamingTrack.class, "ZWP00002,41006,ZWP00001,41001,41003", null),
			row(ApiMethod.GET_SEARCH_SUGGESTION, () -> rm.getSearchSuggestion("paper"), SearchSuggestion.class, "2:42004,1:41004,3:ZWV00005,0:ZWS00007", null),
			row(ApiMethod.GET_RELATED_APPS, () -> { rm.getRelatedApps(); return null; }, RelatedApp.class, "example.radio,example.karaoke", null),
		};
		// Mismatches are collected rather than asserted one by one, so a single run reports every
		// wrong row.
		StringBuilder wrong = new StringBuilder();
		for (Object[] row : rows) {
			ApiMethod method = (ApiMethod) row[0];
			// call() sends the request; its return value is then the key ok() waits for.
			ApiResponse r = ok(method, ((Callable<?>) row[1]).call());
			for (Object item : (List<?>) r.data) {
				// Exact class equality, so an item of a subclass fails here even though it would
				// pass instanceof.
				assertEquals(method + " item", row[2], item.getClass());
			}
			// For example, the chart album row yields "41001,41003,41002 total 3": the ids, then
			// the "total" int from extras. When extras is null, nothing is added.
			String got = ids(r.data) + (r.extras == null ? "" : " total " + r.extras.getInt("total"));
			String want = row[3] + (row[4] == null ? "" : " total " + row[4]);
			if (!got.equals(want)) {
				wrong.append(method).append(": ").append(got).append('\n');
			}
		}
		// An empty string means every row matched. Otherwise the message lists each failing method
		// with what it got.
		assertEquals("", wrong.toString());
	}

	@Test
	public void singleItemsAndTheLyricAndLocalSongCachesWithoutNetwork() throws Exception {
		VideoInfo video = (VideoInfo) ok(ApiMethod.GET_VIDEO_INFO, rm.getVideoInfo("ZWV00001")).data;
		assertEquals("Mùa Hạ Xanh", video.getTitle());
		assertEquals(5, video.getStreamCount());
		Track album = (Track) ok(ApiMethod.GET_ALBUM_INFO, rm.getAlbumInfo("41001")).data;
		assertEquals("Mùa Hạ|Minh Anh|true", album.getTitle() + "|" + album.getArtist() + "|" + album.isLyricsAvailable());
		// getSongInfo's return value is not used; the answer is matched by the song id itself.
		rm.getSongInfo("ZWS00006");
		ZingMp3 song = (ZingMp3) ok(ApiMethod.GET_SONG_INFO, "ZWS00006").data;
		assertEquals("Lửa|41003|Đường Xa|42003", song.getTitle() + "|" + song.getAlbumId() + "|" + song.getAlbum() + "|" + song.getArtistId());
		// The chart info arrives as a SparseArray keyed by int, and key 1 must hold this image
		// URL.
		SparseArray<?> charts = (SparseArray<?>) ok(ApiMethod.GET_CHART_INFO, rm.getChartInfo()).data;
		assertEquals("http://image.mp3.zdn.vn/charts/song_vn.jpg", charts.get(1));
		ArtistDetail artist = (ArtistDetail) ok(ApiMethod.GET_ARTIST_INFO, rm.getArtistInfo("42001", null)).data;
		assertEquals("Minh Anh|Nguyễn Minh Anh", artist.name + "|" + artist.birthName);
		rm.getArtistOffInfo("Hà Vy");
		assertEquals("42002", ((RemoteSong) ok(ApiMethod.GET_ARTIST_OFF_INFO, "Hà Vy").data).getZid());
		rm.getVersionApp();
		// A null key matches the version answer whatever the request carried.
		assertEquals(20002, ok(ApiMethod.GET_VERSION_APP, null).data);
		rm.registerGcm("reg-1");
		assertEquals(Boolean.TRUE, ok(ApiMethod.REGISTER_GCM, null).data);
		rm.trackPlay("ZWS00001", 0);
		// Only checks that logging a play returns no error.
		ok(ApiMethod.TRACK_PLAY, null);
		// This online lyric call also fills the lyric table that the offline part reads back.
		rm.getSongLyric("ZWS00002");
		assertEquals("Phố đêm lên đèn\nNgười qua vội vã\nMình em với phố đêm", ok(ApiMethod.GET_SONG_LYRIC, "ZWS00002").data);
		String path = "/sdcard/Music/pho_dem.mp3";
		// This online call fills the local song table, keyed by the file path, that the offline
		// part reads.
		rm.getLocalSongInfo(path, "Phố Đêm", "Minh Anh");
		ApiResponse local = ok(ApiMethod.GET_LOCAL_SONG_INFO, path);
		assertEquals("ZWS00002|41001", ((ZingMp3) local.data).getZid() + "|" + ((ZingMp3) local.data).getAlbumId());
		assertEquals("Phố đêm lên đèn\nNgười qua vội vã\nMình em với phố đêm", local.extras.getString("lyric"));

		// No network: the two caches answer from their tables, every other call gets NETWORK_NO_CONNECTION.
		android.net.NetworkInfo network = rm.connectivityManager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo() returns null, and that is the offline
		// case these calls take.
		shadowOf(rm.connectivityManager).setActiveNetworkInfo(null);
		try {
			// Answered from the lyric table written at the online call above; nothing is sent.
			rm.getSongLyric("ZWS00002");
			assertEquals("Phố đêm lên đèn\nNgười qua vội vã\nMình em với phố đêm", ok(ApiMethod.GET_SONG_LYRIC, "ZWS00002").data);
			rm.getLocalSongInfo(path, "Phố Đêm", "Minh Anh");
			// Only the album id and the lyric are checked offline, as read from the local song
			// table.
			local = ok(ApiMethod.GET_LOCAL_SONG_INFO, path);
			assertEquals("41001|Phố đêm lên đèn\nNgười qua vội vã\nMình em với phố đêm",
					((ZingMp3) local.data).getAlbumId() + "|" + local.extras.getString("lyric"));
			// An album that was never fetched has no table to fall back on, so it gets
			// NETWORK_NO_CONNECTION; answer() is used because an error is expected.
			assertEquals(ApiError.NETWORK_NO_CONNECTION, answer(ApiMethod.GET_ALBUM_INFO, rm.getAlbumInfo("41002")).error);
		} finally {
			shadowOf(rm.connectivityManager).setActiveNetworkInfo(network);
		}
	}

	@Test
	public void badAnswersGiveTheErrorsTheCallersHandle() throws Exception {
		// Unknown ids: single items get HTTP 404, lists the error block.
		assertEquals(ApiError.SERVER_ERROR, answer(ApiMethod.GET_ALBUM_INFO, rm.getAlbumInfo("99999")).error);
		// The album song list reads the error block in the body and reports UNKNOWN_ERROR, not
		// SERVER_ERROR.
		assertEquals(ApiError.UNKNOWN_ERROR, answer(ApiMethod.GET_ALBUM_SONG, rm.getAlbumSongs("99999")).error);
		// A body that is not JSON, and one whose types are wrong.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", exchange -> {
			// /cut gets JSON cut off mid-key. Any other path gets complete JSON whose like_this is
			// a string.
			byte[] body = (exchange.getRequestURI().getPath().equals("/cut") ? "{\"playlist_id\":\"1\",\"tit"
					: "{\"playlist_id\":\"1\",\"like_this\":\"yes\"}").getBytes("UTF-8");
			// The declared length matches the body, so the client reads everything it was sent.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		bad.start();
		try {
			String host = "http://127.0.0.1:" + bad.getAddress().getPort();
			// The request is built and run by hand, so its URL can point at the broken server. Its
			// data "cut" is the key answer() matches.
			ApiRequest cut = new ApiRequest(ApiMethod.GET_ALBUM_INFO);
			cut.data = "cut";
			new ApiRequestTask(rm, host + "/cut", cut).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// A body that does not parse as JSON is reported as SERVER_ERROR.
			assertEquals(ApiError.SERVER_ERROR, answer(ApiMethod.GET_ALBUM_INFO, "cut").error);
			ApiRequest typed = new ApiRequest(ApiMethod.GET_ALBUM_INFO);
			typed.data = "typed";
			new ApiRequestTask(rm, host + "/typed", typed).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			// JSON that parses but has a field of the wrong type is reported as JSON_ERROR.
			assertEquals(ApiError.JSON_ERROR, answer(ApiMethod.GET_ALBUM_INFO, "typed").error);
		} finally {
			// Stopped with no delay, even when an assertion above fails.
			bad.stop(0);
		}
	}

	@Test
	public void accountCallsKeepTheTokenState() throws Exception {
		// A wrong password is not an error response. The failure is inside the LoginResult: no
		// token, and msgCode "1002".
		LoginResult wrong = (LoginResult) ok(ApiMethod.LOG_IN, rm.logIn("lan", "sai mật khẩu & #1")).data;
		assertNull(wrong.token);
		assertEquals("1002", wrong.msgCode);
		LoginResult login = (LoginResult) ok(ApiMethod.LOG_IN, rm.logIn("lan", "lan123")).data;
		assertEquals("1001|lan|Lan Nguyễn|false", login.userId + "|" + login.userName + "|" + login.displayName + "|" + login.isVip);
		// What LoginActivity stores.
		PrefsStore.putString2("session", login.token);
		PrefsStore.putString2("full_name", login.displayName);
		PrefsStore.putString2("user_avatar", login.avatar);
		assertTrue(UserSession.isLoggedIn());

		rm.addToFavourite(0, "ZWS00003");
		assertEquals(Boolean.TRUE, ok(ApiMethod.ADD_TO_FAV, "ZWS00003").data);
		// A newly added favourite must come first in the list.
		assertTrue(ids(ok(ApiMethod.GET_FAV_SONGS, rm.getFavSongs(0)).data).startsWith("ZWS00003,"));
		rm.removeFromFavourite(0, "ZWS00003");
		// The answer carries the state after the call, so a removal gives FALSE.
		assertEquals(Boolean.FALSE, ok(ApiMethod.REMOVE_FROM_FAV, "ZWS00003").data);
		assertFalse(ids(ok(ApiMethod.GET_FAV_SONGS, rm.getFavSongs(0)).data).contains("ZWS00003"));
		assertTrue(ids(ok(ApiMethod.GET_FAV_ALBUMS, rm.getFavAlbums(0)).data).contains("41004"));
		assertTrue(ids(ok(ApiMethod.GET_FAV_VIDEOS, rm.getFavVideos(0)).data).contains("ZWV00001"));
		rm.like(3, "ZWV00002");
		assertEquals(Boolean.TRUE, ok(ApiMethod.LIKE, "ZWV00002").data);
		rm.unlike(3, "ZWV00002");
		assertEquals(Boolean.FALSE, ok(ApiMethod.UNLIKE, "ZWV00002").data);
		// The account must have exactly one upload.
		assertEquals("ZWS00012", ids(ok(ApiMethod.GET_MY_UPLOAD_SONGS, rm.getMyUploadSongs(0)).data));

		rm.addToNewPlaylist("ZWS00005", "Chạy bộ sáng");
		// The new playlist is matched by the song id it was created with; the answer's data is the
		// new playlist's id.
		String pid = (String) ok(ApiMethod.ADD_TO_NEW_PLAYLIST, "ZWS00005").data;
		rm.addToPlaylist("ZWS00007", pid);
		assertEquals(Boolean.TRUE, ok(ApiMethod.ADD_TO_PLAYLIST, "ZWS00007").data);
		// The newest playlist comes first. The same response must also have been written to
		// ChartDb, as the next line checks.
		assertTrue(ids(ok(ApiMethod.GET_MY_PLAYLISTS, rm.getMyPlaylists(0, 200)).data).startsWith(pid + ","));
		assertEquals(pid, ChartDb.getChart().get(0).getId());
		// Songs keep the order they were added in: the first song, then the one added to the
		// playlist.
		assertEquals("ZWS00005,ZWS00007", ids(ok(ApiMethod.GET_ALBUM_SONG, rm.getAlbumSongs(pid)).data));

		rm.postComment(1, "41002", "Nghe hay & ấm áp");
		assertEquals(Boolean.TRUE, ok(ApiMethod.POST_COMMENT, "41002").data);
		// A posted comment must head the album's comments.
		assertTrue(ids(ok(ApiMethod.GET_ALBUM_COMMENT, rm.getAlbumComments("41002", 0)).data).startsWith("Nghe hay & ấm áp"));

		rm.addToFavourite(0, "ZWS99999");
		// An unknown song gives UNKNOWN_ERROR but leaves the session in place.
		assertEquals(ApiError.UNKNOWN_ERROR, answer(ApiMethod.ADD_TO_FAV, "ZWS99999").error);
		rm.activateVip("ABCD-1234");
		Bundle vip = (Bundle) ok(ApiMethod.ACTIVATE_VIP, null).data;
		// The default of true makes a missing "valid" key fail the check too.
		assertFalse(vip.getBoolean("valid", true));
		assertFalse(PrefsStore.getFlag("is_vip"));
		assertTrue(UserSession.isLoggedIn());

		// A token the server does not know must end with INVALID_TOKEN and leave the user logged
		// out.
		PrefsStore.putString2("session", "not-a-token");
		assertEquals(ApiError.INVALID_TOKEN, answer(ApiMethod.GET_FAV_SONGS, rm.getFavSongs(0)).error);
		assertFalse(UserSession.isLoggedIn());
	}
}
