package mp3.zing.vn.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.db.SongDatabase;
import mp3.zing.vn.data.entities.ArtistInfo;
import mp3.zing.vn.data.entities.ArtistList;
import mp3.zing.vn.data.entities.AlbumVideos;
import mp3.zing.vn.data.entities.GenreItem;
import mp3.zing.vn.data.entities.GenreList;
import mp3.zing.vn.data.entities.InfoItem;
import mp3.zing.vn.data.entities.PlaylistCollection;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.data.entities.RequestType;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.ResultList;
import mp3.zing.vn.data.entities.Song;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.SongList;
import mp3.zing.vn.data.entities.LocalGroupList;
import mp3.zing.vn.data.entities.ChartList;
import mp3.zing.vn.data.entities.SongSource;
import mp3.zing.vn.data.entities.TopicData;
import mp3.zing.vn.data.entities.UpdateInfo;
import mp3.zing.vn.data.entities.VideoItem;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import unnamed.ApiError;
import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.ArtistDetail;
import unnamed.BaseTrack;
import unnamed.Category;
import unnamed.DownloadDb;
import unnamed.DownloadManager;
import unnamed.HistoryDb;
import unnamed.LocalSong;
import unnamed.MediaLibrary;
import unnamed.PlainMediaItem;
import unnamed.PreferenceDefaults;
import unnamed.RelatedApp;
import unnamed.RemoteSong;
import unnamed.RequestManager;
import unnamed.SearchKeywordDb;
import unnamed.SongSummary;
import unnamed.SortOrder;
import unnamed.Track;
import unnamed.VideoInfo;
import unnamed.VideoQuality;

/**
 * The older generation's data access. Each job forwards to the current class that does it:
 * RequestManager for the web API (answers arrive on the main thread, where RequestManager notifies
 * its observers), MediaLibrary for the device's songs, HistoryDb for local playlists, DownloadDb
 * (through SongDatabase) for the saved songs, SearchKeywordDb for recent keywords, PrefsStore for
 * the quality. Results and errors go to the caller's PlaybackCallback on the main thread; local
 * lists are read on a worker thread first.
 */
public final class DataManager {
	/** onError codes. Apart from 26, none is a code that the screens treat specially (1, 3, 9, 17, 25). */
	public static final int ERROR_NO_CONNECTION = 2;
	public static final int ERROR_SERVER = 5;
	public static final int ERROR_NOT_LOGGED_IN = 6;
	public static final int ERROR_NOT_FOUND = 7;
	public static final int ERROR_NOT_ALLOWED = 14;
	/** A scan that finds no song on the device (the list screens' "nothing found" frame). */
	public static final int ERROR_NOTHING_FOUND = 26;

	/** Items per page of the web API's lists (RequestManager asks for 15). */
	static final int PAGE_SIZE = 15;

	private static volatile DataManager instance;

	final Handler mainHandler = new Handler(Looper.getMainLooper());
	final ExecutorService worker = Executors.newSingleThreadExecutor();

	/** The search results answered last, which a further page extends. */
	PlaylistEntity songSearch;
	PlaylistData albumSearch;
	PlaylistEntity artistSearch;

	/** The device lists, kept until a rescan clears them. */
	PlaylistEntity songCache;
	LocalGroupList albumCache;
	ArtistList artistCache;

	public static DataManager getInstance() {
		if (instance == null) {
			synchronized (DataManager.class) {
				if (instance == null) {
					instance = new DataManager();
				}
			}
		}
		return instance;
	}

	/** Called before a load: makes sure the manager and the web API client exist. */
	public static void init() {
		getInstance();
		RequestManager.getInstance();
	}

	public static void initialize() {
		init();
	}

	/** Starts the app's download manager (it binds the download service). */
	public static void prepare() {
		init();
		DownloadManager.getInstance();
	}

	// ================================================================== answers

	/** Reads one ApiResponse into what the old screens expect. */
	public interface Reader {
		Object read(ApiResponse response);
	}

	/**
	 * Waits for the answer to one request (its method and request id) and hands it to the
	 * callback, read by the reader, or its error code.
	 */
	public static void answer(final ApiMethod method, final Object rq, final PlaybackCallback callback, final Reader reader) {
		RequestManager.getInstance().addObserver(new Observer() {
			@Override
			public void update(Observable observable, Object data) {
				ApiResponse response = (ApiResponse) data;
				if (response == null || response.request == null || response.request.method != method
						|| (rq != null && !rq.equals(response.request.data))) {
					return;
				}
				observable.deleteObserver(this);
				if (response.error != null) {
					callback.onError(errorCode(response.error));
				} else {
					callback.onDataLoaded(reader.read(response));
				}
			}
		});
	}

	static int errorCode(ApiError error) {
		switch (error) {
		case NETWORK_NO_CONNECTION:
		case NETWORK_TIMED_OUT:
		case NETWORK_ERROR:
		case NETWORK_INTERRUPTED_BY_USER:
			return ERROR_NO_CONNECTION;
		case INVALID_TOKEN:
			return ERROR_NOT_LOGGED_IN;
		default:
			return ERROR_SERVER;
		}
	}

	/** A local job: run on the worker thread, its result (or error code) handed over on the main thread. */
	abstract static class LocalJob implements Runnable {
		final PlaybackCallback callback;

		LocalJob(PlaybackCallback callback) {
			this.callback = callback;
		}

		/** The result, an Integer error code, or null for ERROR_NOT_FOUND. */
		abstract Object load();

		@Override
		public final void run() {
			Object result;
			try {
				result = load();
			} catch (RuntimeException e) {
				result = null;
			}
			final Object data = result;
			getInstance().mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (data == null) {
						callback.onError(ERROR_NOT_FOUND);
					} else if (data instanceof Integer) {
						callback.onError(((Integer) data).intValue());
					} else {
						callback.onDataLoaded(data);
					}
				}
			});
		}
	}

	void local(LocalJob job) {
		worker.execute(job);
	}

	static int start(String page) {
		return start(page, PAGE_SIZE);
	}

	/** Pages count from 1; the web API takes an item offset. */
	static int start(String page, int size) {
		int p = 1;
		try {
			p = Integer.parseInt(page.trim());
		} catch (RuntimeException e) {
		}
		return Math.max(0, p - 1) * size;
	}

	// ================================================================== conversions

	private static void put(Hashtable<String, String> t, String key, String value) {
		if (value != null) {
			t.put(key, value);
		}
	}

	/** A song of the web API: it plays from its 128 stream. */
	static SongItem toSongItem(ZingMp3 s) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		put(t, "ID", s.getId());
		put(t, "Name", s.getTitle());
		put(t, "ArtistID", s.getArtistId());
		put(t, "ArtistName", s.getArtist());
		put(t, "AlbumName", s.getAlbum());
		put(t, "ArtistAvatar", s.getArtistThumb());
		put(t, "TotalListen", String.valueOf(s.getListens()));
		put(t, "LinkDownload", s.getPath128());
		return new SongItem(t);
	}

	/** A file on the device (MediaStore or the app's downloads): it plays from its path. */
	static SongItem toLocalSongItem(ZingMp3 s, String id) {
		Hashtable<String, String> t = new Hashtable<String, String>();
		put(t, "ID", id);
		put(t, "Name", s.getTitle());
		put(t, "ArtistID", s.getArtistId());
		put(t, "ArtistName", s.getArtist());
		put(t, "AlbumName", s.getAlbum());
		put(t, "filepath", s.getPath128());
		SongItem item = new SongItem(t);
		item.setSource(SongSource.Offline);
		item.setUri(s.getPath128() == null ? "" : s.getPath128());
		return item;
	}

	static PlaylistEntity songs(Object list) {
		PlaylistEntity songs = new PlaylistEntity();
		if (list != null) {
			for (Object s : (List<?>) list) {
				songs.add(toSongItem((ZingMp3) s));
			}
		}
		return songs;
	}

	static PlaylistEntity localSongs(List<? extends ZingMp3> list) {
		PlaylistEntity songs = new PlaylistEntity();
		for (ZingMp3 s : list) {
			// downloads are known by their song id, MediaStore songs by their row id (also their DataBaseId)
			SongItem song = toLocalSongItem(s, s.getZid() != null ? s.getZid() : s.getId());
			if (s.getZid() == null) {
				song.setDataBaseId(Long.valueOf(number(s.getId())));
			}
			songs.add(song);
		}
		return songs;
	}

	static long number(String id) {
		try {
			return Long.parseLong(id.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static PlaylistData albums(Object list) {
		PlaylistData albums = new PlaylistData();
		if (list != null) {
			for (Object o : (List<?>) list) {
				Track a = (Track) o;
				albums.add(new PlaylistItem(number(a.getId()), a.getId(), a.getTitle(), a.getArtist(),
						a.getThumbnailUrl(), 0));
			}
		}
		return albums;
	}

	static ArtistList artists(Object list) {
		ArtistList artists = new ArtistList();
		if (list != null) {
			for (Object o : (List<?>) list) {
				BaseTrack a = (BaseTrack) o;
				artists.add(new ArtistInfo(a.getId(), a.getArtist(), a.getThumbnailUrl(), null));
			}
		}
		return artists;
	}

	static AlbumVideos videos(Object list) {
		AlbumVideos videos = new AlbumVideos();
		if (list != null) {
			for (Object o : (List<?>) list) {
				VideoInfo v = (VideoInfo) o;
				String path = null;
				// the lowest quality the video has
				for (VideoQuality q : VideoQuality.values()) {
					if (v.hasStream(q)) {
						path = v.getStream(q).getUrl();
						break;
					}
				}
				videos.add(new VideoItem(v.getTitle(), v.getArtist(), path));
			}
		}
		return videos;
	}

	static final Reader SONGS = new Reader() {
		public Object read(ApiResponse r) {
			return songs(r.data);
		}
	};

	public static final Reader DATA = new Reader() {
		public Object read(ApiResponse r) {
			return r.data;
		}
	};

	static final Reader ALBUMS = new Reader() {
		public Object read(ApiResponse r) {
			return albums(r.data);
		}
	};

	// ================================================================== the web API

	public final void loadHotAlbums(String page, String size, PlaybackCallback callback) {
		int rq = RequestManager.getInstance().getChartAlbums(3, start(page));
		answer(ApiMethod.GET_CHART_ALBUM, rq, callback, ALBUMS);
	}

	/** The topics' playlists, in topic order. */
	public final void loadPlaylists(String page, String size, PlaybackCallback callback) {
		int rq = RequestManager.getInstance().getTopicList();
		answer(ApiMethod.GET_LIST_TOPIC, rq, callback, new Reader() {
			public Object read(ApiResponse r) {
				TopicData topics = new TopicData();
				topics.addAll(albums(r.data));
				return topics;
			}
		});
	}

	/** The hot songs: the top-100 list of Vietnam. */
	public final void loadNewSongs(PlaybackCallback callback, String page, String size) {
		int length = PAGE_SIZE;
		try {
			length = Integer.parseInt(size.trim());
		} catch (RuntimeException e) {
		}
		int rq = RequestManager.getInstance().getTop100(String.valueOf(Category.VIET_NAM.getCode()),
				start(page, length), length);
		answer(ApiMethod.GET_TOP_100, rq, callback, SONGS);
	}

	/**
	 * The songs of a list the old screens name by type and id: an artist's songs ("songs of
	 * artist"), a chart ("new charts list"), a search ("search type", the id being the keyword),
	 * otherwise an album or playlist.
	 */
	public final void loadSongList(PlaybackCallback callback, String listType, String listId) {
		RequestManager rm = RequestManager.getInstance();
		if ("songs of artist".equals(listType)) {
			answer(ApiMethod.GET_ARTIST_SONG, rm.getArtistSongs(listId, null, 0), callback, SONGS);
		} else if ("new charts list".equals(listType)) {
			loadChart(listId, callback);
		} else if ("search type".equals(listType)) {
			answer(ApiMethod.SEARCH_SONG, rm.search(0, SortOrder.HOT, listId, 0), callback, SONGS);
		} else {
			answer(ApiMethod.GET_ALBUM_SONG, rm.getAlbumSongs(listId), callback, SONGS);
		}
	}

	public static void loadChart(String chartId, PlaybackCallback callback) {
		int rq = RequestManager.getInstance().getChartSongs((int) number(chartId), 0);
		answer(ApiMethod.GET_CHART_SONG, rq, callback, SONGS);
	}

	/**
	 * Page 0 is the song chart, any other page the video chart, each a ResponseEvent whose data is
	 * a ChartList of Songs (a video's Song plays from its stream).
	 */
	public static void requestCharts(PlaybackCallback callback, int pageIndex) {
		if (pageIndex == 0) {
			int rq = RequestManager.getInstance().getChartSongs(1, 0);
			answer(ApiMethod.GET_CHART_SONG, rq, callback, new Reader() {
				public Object read(ApiResponse r) {
					return new ResponseEvent(RequestType.SONG_CHART, chart(songs(r.data)));
				}
			});
		} else {
			int rq = RequestManager.getInstance().getChartVideos(2, 0);
			answer(ApiMethod.GET_CHART_VIDEO, rq, callback, new Reader() {
				public Object read(ApiResponse r) {
					PlaylistEntity items = new PlaylistEntity();
					List<?> list = (List<?>) r.data;
					AlbumVideos videos = videos(list);
					for (int i = 0; i < videos.size(); i++) {
						Hashtable<String, String> t = new Hashtable<String, String>();
						put(t, "ID", ((VideoInfo) list.get(i)).getId());
						put(t, "Name", videos.get(i).getTitle());
						put(t, "ArtistName", videos.get(i).getArtist());
						put(t, "LinkDownload", videos.get(i).getVideoPath());
						items.add(new SongItem(t));
					}
					return new ResponseEvent(RequestType.VIDEO_CHART, chart(items));
				}
			});
		}
	}

	static ChartList chart(PlaylistEntity items) {
		ChartList chart = new ChartList();
		for (SongItem item : items) {
			Song song = new Song();
			song.onDataLoaded(item);
			chart.add(song);
		}
		return chart;
	}

	public static void requestChartVideos(String chartId, PlaybackCallback callback) {
		int rq = RequestManager.getInstance().getChartVideos((int) number(chartId), 0);
		answer(ApiMethod.GET_CHART_VIDEO, rq, callback, new Reader() {
			public Object read(ApiResponse r) {
				return videos(r.data);
			}
		});
	}

	/** The genre groups: the headers of the app's category list (Vietnam, international, instrumental). */
	public final void loadGenres(final PlaybackCallback callback) {
		final GenreList genres = new GenreList();
		for (Category c : new Category[] { Category.VIET_NAM, Category.AU_MY, Category.HOA_TAU }) {
			genres.add(new GenreItem(String.valueOf(c.getCode()), c.toString()));
		}
		mainHandler.post(new Runnable() {
			public void run() {
				callback.onDataLoaded(genres);
			}
		});
	}

	/** The genres listed under a group, in the app's order; empty for a genre that is no group. */
	public static void requestSubGenres(final PlaybackCallback callback, String genreId) {
		final GenreList genres = new GenreList();
		int code = (int) number(genreId);
		boolean inGroup = false;
		for (Category c : Category.values()) {
			boolean group = c == Category.VIET_NAM || c == Category.AU_MY || c == Category.HOA_TAU;
			if (group) {
				inGroup = c.getCode() == code;
			} else if (inGroup) {
				genres.add(new GenreItem(String.valueOf(c.getCode()), c.toString()));
			}
		}
		getInstance().mainHandler.post(new Runnable() {
			public void run() {
				callback.onDataLoaded(genres);
			}
		});
	}

	public final void loadGenreSongs(PlaybackCallback callback, String genreId, int page) {
		int rq = RequestManager.getInstance().getTop100(genreId, start(String.valueOf(page)), PAGE_SIZE);
		answer(ApiMethod.GET_TOP_100, rq, callback, SONGS);
	}

	public final void loadGenreAlbums(PlaybackCallback callback, String genreId, int page) {
		int rq = RequestManager.getInstance().getAlbumList((int) number(genreId), SortOrder.HOT,
				start(String.valueOf(page)));
		answer(ApiMethod.GET_LIST_ALBUM, rq, callback, ALBUMS);
	}

	public final void loadHotArtists(PlaybackCallback callback, String page, String size) {
		int rq = RequestManager.getInstance().getArtistList(Category.VIET_NAM.getCode(), SortOrder.HOT,
				start(page), null);
		answer(ApiMethod.GET_LIST_ARTIST, rq, callback, new Reader() {
			public Object read(ApiResponse r) {
				return artists(r.data);
			}
		});
	}

	public final void requestArtistInfo(PlaybackCallback callback, String artistId) {
		int rq = RequestManager.getInstance().getArtistInfo(artistId, null);
		answer(ApiMethod.GET_ARTIST_INFO, rq, callback, new Reader() {
			public Object read(ApiResponse r) {
				ArtistDetail a = (ArtistDetail) r.data;
				return new ArtistInfo(a.id, a.name, a.avatar, a.biography);
			}
		});
	}

	public final void requestArtistSongs(PlaybackCallback callback, String artistId, String page, String size) {
		int rq = RequestManager.getInstance().getArtistSongs(artistId, null, start(page));
		answer(ApiMethod.GET_ARTIST_SONG, rq, callback, SONGS);
	}

	public final void requestArtistAlbums(PlaybackCallback callback, String artistId, String page, String size) {
		int rq = RequestManager.getInstance().getArtistAlbums(artistId, null, start(page));
		answer(ApiMethod.GET_ARTIST_ALBUM, rq, callback, ALBUMS);
	}

	/**
	 * Search results: a first page is a new list; a further page (loadingMore) is appended to the
	 * list answered before, and that same list is answered again.
	 */
	public final void searchSongs(PlaybackCallback callback, String keyword, int page, final boolean loadingMore) {
		int rq = RequestManager.getInstance().search(0, SortOrder.HOT, keyword, start(String.valueOf(page)));
		answer(ApiMethod.SEARCH_SONG, rq, callback, new Reader() {
			public Object read(ApiResponse r) {
				return songSearch = more(songSearch, songs(r.data), loadingMore);
			}
		});
	}

	public final void searchAlbums(PlaybackCallback callback, String keyword, String page, String size,
			final boolean loadingMore) {
		int rq = RequestManager.getInstance().search(1, SortOrder.HOT, keyword, start(page));
		answer(ApiMethod.SEARCH_ALBUM, rq, callback, new Reader() {
			public Object read(ApiResponse r) {
				return albumSearch = more(albumSearch, albums(r.data), loadingMore);
			}
		});
	}

	/** The songs of the artist named by the keyword. */
	public final void searchArtists(PlaybackCallback callback, String keyword, String page, String size,
			final boolean loadingMore) {
		int rq = RequestManager.getInstance().getArtistSongs(null, keyword, start(page));
		answer(ApiMethod.GET_ARTIST_SONG, rq, callback, new Reader() {
			public Object read(ApiResponse r) {
				return artistSearch = more(artistSearch, songs(r.data), loadingMore);
			}
		});
	}

	static <T extends List> T more(T shown, T page, boolean loadingMore) {
		if (loadingMore && shown != null) {
			shown.addAll(page);
			return shown;
		}
		return page;
	}

	/** One song with its details and its lyric (a song whose lyric can't be had comes without). */
	public static void loadSong(final PlaybackCallback callback, final String songId) {
		RequestManager.getInstance().getSongInfo(songId);
		answer(ApiMethod.GET_SONG_INFO, songId, new PlaybackCallback() {
			@Override
			public void onDataLoaded(Object data) {
				final SongItem song = (SongItem) data;
				RequestManager.getInstance().getSongLyric(songId);
				answer(ApiMethod.GET_SONG_LYRIC, songId, new PlaybackCallback() {
					@Override
					public void onDataLoaded(Object lyric) {
						if (lyric != null) {
							song.fields.put("Lyrics", lyric);
						}
						callback.onDataLoaded(song);
					}

					@Override
					public void onError(int code) {
						callback.onDataLoaded(song);
					}
				}, DATA);
			}

			@Override
			public void onError(int code) {
				callback.onError(code);
			}
		}, new Reader() {
			public Object read(ApiResponse r) {
				return toSongItem((ZingMp3) r.data);
			}
		});
	}

	/** The user's favourite songs (the web API's bookmarks of the logged-in account). */
	public static void loadBookmarks(PlaybackCallback callback) {
		int rq = RequestManager.getInstance().getFavSongs(0);
		answer(ApiMethod.GET_FAV_SONGS, rq, callback, SONGS);
	}

	/**
	 * The version the server offers (UPDATE_INFO: a ResultList of the UpdateInfo event and of the
	 * hints event, whose data is a SongList of InfoItems: the related apps).
	 */
	public final void loadUpdateInfo(PlaybackCallback callback) {
		checkUpdate(callback);
	}

	/** The version the server offers, with its message, link and the version codes that must update, as an UpdateInfo. */
	public final void loadVersionInfo(PlaybackCallback callback) {
		RequestManager.getInstance().getVersionApp();
		answer(ApiMethod.GET_VERSION_APP, null, callback, new Reader() {
			public Object read(ApiResponse r) {
				return new UpdateInfo(r.extras.getIntegerArrayList("required_version_codes"), String.valueOf(r.data),
						r.extras.getString("message"), r.extras.getString("link"));
			}
		});
	}

	public static void checkUpdate(final PlaybackCallback callback) {
		getInstance().loadVersionInfo(new PlaybackCallback() {
			@Override
			public void onDataLoaded(Object info) {
				final ResultList result = new ResultList();
				result.add(new ResponseEvent(RequestType.UPDATE_INFO, info));
				final SongList hints = new SongList();
				RequestManager.getInstance().getRelatedApps();
				answer(ApiMethod.GET_RELATED_APPS, null, new PlaybackCallback() {
					@Override
					public void onDataLoaded(Object apps) {
						for (Object o : (List<?>) apps) {
							RelatedApp app = (RelatedApp) o;
							hints.add(new InfoItem(app.name, "market://details?id=" + app.packageName));
						}
						onError(0);
					}

					/** Without the hints the version still answers. */
					@Override
					public void onError(int code) {
						result.add(new ResponseEvent(RequestType.UPDATE_INFO, hints));
						callback.onDataLoaded(new ResponseEvent(RequestType.UPDATE_INFO, result));
					}
				}, DATA);
			}

			@Override
			public void onError(int code) {
				callback.onError(code);
			}
		});
	}

	/**
	 * Downloads the song as the app's downloads do: its details (download rights and links) come
	 * from the web API, then the app's download manager queues it. The song (the callback) gets
	 * those details, or an error code.
	 */
	public static void download(final SongItem callback, final String songId) {
		RequestManager.getInstance().getSongInfo(songId);
		answer(ApiMethod.GET_SONG_INFO, songId, callback, new Reader() {
			public Object read(ApiResponse r) {
				ZingMp3 song = (ZingMp3) r.data;
				DownloadManager.getInstance().download(song, null);
				return toSongItem(song);
			}
		});
	}

	// ================================================================== device songs

	/** The songs on the device (MediaStore), read now. */
	public static PlaylistEntity getLocalSongs() {
		DataManager dm = getInstance();
		PlaylistEntity songs = dm.songCache;
		if (songs == null) {
			songs = localSongs(MediaLibrary.getAllSongs());
			dm.songCache = songs;
		}
		return songs;
	}

	public final void clearSongCache() {
		songCache = null;
	}

	public final void clearAlbumCache() {
		albumCache = null;
	}

	public final void clearArtistCache() {
		artistCache = null;
	}

	public final void loadSongsFromDatabase(PlaybackCallback callback) {
		local(new LocalJob(callback) {
			Object load() {
				return getLocalSongs();
			}
		});
	}

	/** The screen of all local songs gets the device's songs. */
	public final void registerListener(PlaybackCallback callback) {
		loadSongsFromDatabase(callback);
	}

	/**
	 * Looks for songs again: the app's download folder is recorded in its downloads, the caches
	 * are dropped and the device's songs counted. OFFLINE_SONGLIST with the count, or
	 * ERROR_NOTHING_FOUND when the device has none.
	 */
	public final void scanSdcard(Context context, PlaybackCallback callback, int type) {
		local(new LocalJob(callback) {
			Object load() {
				DownloadManager.scanLocalSongs();
				clearSongCache();
				clearAlbumCache();
				clearArtistCache();
				int count = getLocalSongs().size();
				return count == 0 ? Integer.valueOf(ERROR_NOTHING_FOUND)
						: new ResponseEvent(RequestType.OFFLINE_SONGLIST, Integer.valueOf(count));
			}
		});
	}

	/**
	 * The device's albums (type "1"), artists ("2") or folders ("3"), each a PlaylistEntity of its
	 * songs (playlistId: the MediaStore album or artist id, a folder's position, times 4 plus the
	 * type, so that loadSdcardPlaylistSongs finds the group again).
	 */
	public final void loadAlbumsFromDatabase(PlaybackCallback callback, final String offlineType) {
		local(new LocalJob(callback) {
			Object load() {
				if ("1".equals(offlineType) && albumCache != null) {
					return albumCache;
				}
				LocalGroupList groups = new LocalGroupList();
				if ("1".equals(offlineType)) {
					for (LocalSong album : MediaLibrary.getAlbums()) {
						PlaylistEntity songs = localSongs(MediaLibrary.getSongsByAlbum(album.getId()));
						songs.setPlaylistId(album.getId() * 4 + 1);
						groups.add(songs);
					}
					albumCache = groups;
				} else if ("2".equals(offlineType)) {
					for (RemoteSong artist : MediaLibrary.getArtists()) {
						PlaylistEntity songs = localSongs(MediaLibrary.getSongsByArtist(artist.getId()));
						songs.setPlaylistId(artist.getId() * 4 + 2);
						groups.add(songs);
					}
				} else {
					for (SongSummary folder : MediaLibrary.getFolders()) {
						PlaylistEntity songs = localSongs(MediaLibrary.searchSongsByPath(folder.title));
						songs.setPlaylistId(groups.size() * 4 + 3);
						groups.add(songs);
					}
				}
				return groups;
			}
		});
	}

	public final void loadLocalArtists(PlaybackCallback callback) {
		local(new LocalJob(callback) {
			Object load() {
				ArtistList artists = artistCache;
				if (artists == null) {
					artists = new ArtistList();
					for (RemoteSong a : MediaLibrary.getArtists()) {
						artists.add(new ArtistInfo(String.valueOf(a.getId()), a.getTitle(), null, null));
					}
					artistCache = artists;
				}
				return artists;
			}
		});
	}

	/** The device songs of an artist, named by MediaStore id or by name. */
	public final void loadLocalArtistSongs(PlaybackCallback callback, final String artist) {
		local(new LocalJob(callback) {
			Object load() {
				long id = number(artist);
				if (id == 0) {
					for (RemoteSong a : MediaLibrary.getArtists()) {
						if (a.getTitle() != null && a.getTitle().equals(artist)) {
							id = a.getId();
						}
					}
				}
				return localSongs(MediaLibrary.getSongsByArtist(id));
			}
		});
	}

	/** The songs of a group that loadAlbumsFromDatabase listed, by the group's id. */
	public final void loadSdcardPlaylistSongs(final PlaybackCallback callback, final long playlistId) {
		loadAlbumsFromDatabase(new PlaybackCallback() {
			@Override
			public void onDataLoaded(Object groups) {
				PlaylistEntity songs = new PlaylistEntity();
				for (PlaylistEntity group : (LocalGroupList) groups) {
					if (group.getPlaylistId() == playlistId) {
						songs = group;
					}
				}
				callback.onDataLoaded(songs);
			}

			@Override
			public void onError(int code) {
				callback.onError(code);
			}
		}, String.valueOf(playlistId % 4));
	}

	/** The app's local playlists (HistoryDb), with their song counts (catalog songs too). */
	public final void loadLocalPlaylists(PlaybackCallback callback) {
		local(new LocalJob(callback) {
			Object load() {
				PlaylistCollection playlists = new PlaylistCollection();
				for (PlainMediaItem p : HistoryDb.getGroups()) {
					playlists.add(new PlaylistItem(p.getId(), String.valueOf(p.getId()), p.getTitle(), null, null,
							HistoryDb.getHistorySongs(String.valueOf(p.getId())).size() + catalogIds(p.getId()).size()));
				}
				return playlists;
			}
		});
	}

	/**
	 * A local playlist's songs: those the device holds (HistoryDb), then its catalog songs that the
	 * app's downloads don't hold (rows of download 1), as the web API gives them.
	 */
	public final void loadLocalPlaylistSongs(final PlaybackCallback callback, final long playlistId) {
		final List<String> catalog = new ArrayList<String>();
		local(new LocalJob(new PlaybackCallback() {
			@Override
			public void onDataLoaded(Object songs) {
				addCatalogSongs((PlaylistEntity) songs, catalog, callback);
			}

			@Override
			public void onError(int code) {
				callback.onError(code);
			}
		}) {
			Object load() {
				PlaylistEntity songs = localSongs(HistoryDb.getHistorySongs(String.valueOf(playlistId)));
				songs.setPlaylistId(playlistId);
				catalog.addAll(catalogIds(playlistId));
				return songs;
			}
		});
	}

	/** The ids of a local playlist's catalog songs that the app's downloads don't hold (rows of download 1). */
	static List<String> catalogIds(long playlistId) {
		List<String> ids = new ArrayList<String>();
		Cursor c = ZibaApp.getAppContext().getContentResolver().query(ZingMp3ContentProvider.localPlaylistMembersUri,
				new String[] { "song_id" }, "_id=? and download=1", new String[] { String.valueOf(playlistId) }, "date");
		while (c != null && c.moveToNext()) {
			if (DownloadDb.findDownload(c.getString(0)) == null) {
				ids.add(c.getString(0));
			}
		}
		if (c != null) {
			c.close();
		}
		return ids;
	}

	/** Adds the catalog songs of the ids (those the web API answers), one after the other, then hands the list on. */
	static void addCatalogSongs(final PlaylistEntity songs, final List<String> ids, final PlaybackCallback callback) {
		if (ids.isEmpty()) {
			callback.onDataLoaded(songs);
			return;
		}
		String id = ids.remove(0);
		RequestManager.getInstance().getSongInfo(id);
		answer(ApiMethod.GET_SONG_INFO, id, new PlaybackCallback() {
			@Override
			public void onDataLoaded(Object song) {
				songs.add(toSongItem((ZingMp3) song));
				addCatalogSongs(songs, ids, callback);
			}

			@Override
			public void onError(int code) {
				addCatalogSongs(songs, ids, callback);
			}
		}, DATA);
	}

	public final void loadLocalPlaylist(PlaybackCallback callback, long playlistId) {
		loadLocalPlaylistSongs(callback, playlistId);
	}

	/** The songs saved on the device, the newest first. */
	public static void loadRecentSongs(PlaybackCallback callback) {
		getInstance().local(new LocalJob(callback) {
			Object load() {
				SongDatabase database = new SongDatabase();
				database.open();
				PlaylistEntity songs = database.getSongs();
				database.close();
				return songs;
			}
		});
	}

	private void count(PlaybackCallback callback, final RequestType type) {
		local(new LocalJob(callback) {
			Object load() {
				int count;
				switch (type) {
				case LOCAL_PLAYLIST_COUNT:
					count = HistoryDb.getGroups().size();
					break;
				case LOCAL_SONGS_COUNT:
					count = MediaLibrary.countSongs();
					break;
				case LOCAL_ARTISTS_COUNT:
					count = MediaLibrary.countArtists();
					break;
				default:
					count = DownloadDb.countVisibleDownloads();
					break;
				}
				return new ResponseEvent(type, Integer.valueOf(count));
			}
		});
	}

	public final void loadLocalPlaylistCount(PlaybackCallback callback) {
		count(callback, RequestType.LOCAL_PLAYLIST_COUNT);
	}

	public final void loadLocalSongCount(PlaybackCallback callback) {
		count(callback, RequestType.LOCAL_SONGS_COUNT);
	}

	public final void loadLocalArtistCount(PlaybackCallback callback) {
		count(callback, RequestType.LOCAL_ARTISTS_COUNT);
	}

	public final void loadRecentSongCount(PlaybackCallback callback) {
		count(callback, RequestType.RECENT_SONGS_COUNT);
	}

	/** Deletes the song's file and its library entry: LOCAL_SONG_DELETED, or ERROR_NOT_FOUND. */
	public final void deleteLocalSong(PlaybackCallback callback, final SongItem song) {
		local(new LocalJob(callback) {
			Object load() {
				File file = new File(song.getUri());
				if (file.exists() && !file.delete()) {
					return null;
				}
				removeFromLibrary(song);
				return new ResponseEvent(RequestType.LOCAL_SONG_DELETED, song);
			}
		});
	}

	/** Drops the song's entry from the app's downloads or from the device's library. */
	public static void removeFromLibrary(SongItem song) {
		DataManager dm = getInstance();
		dm.clearSongCache();
		dm.clearAlbumCache();
		dm.clearArtistCache();
		ZingMp3 download = song.getId() == null ? null : DownloadDb.findDownload(song.getId());
		if (download != null) {
			DownloadDb.deleteDownload(download);
		} else if (number(song.getId()) != 0) {
			MediaLibrary.deleteSongById(number(song.getId()));
		} else if (!TextUtils.isEmpty(song.getUri())) {
			MediaLibrary.deleteSongByPath(song.getUri());
		}
	}

	public final void removeFromLocalPlaylist(PlaybackCallback callback, final SongItem song, final Long playlistId) {
		local(new LocalJob(callback) {
			Object load() {
				ZibaApp.getAppContext().getContentResolver().delete(ZingMp3ContentProvider.localPlaylistMembersUri,
						"_id=? and song_id=?", new String[] { String.valueOf(playlistId), song.getId() });
				return new ResponseEvent(RequestType.SONG_REMOVED_FROM_LOCAL_PLAYLIST, song);
			}
		});
	}

	// ================================================================== settings

	/** The play quality as the old screens count it: 1 low (128), 2 standard (320), 3 high (lossless). */
	public final int getQualityMode() {
		return PreferenceDefaults.getQuality().getCode() + 1;
	}

	/** The app keeps one search history, so the three kinds read the same keywords. */
	public final ArrayList getRecentSongKeywords() {
		return SearchKeywordDb.getSearchKeywords();
	}

	public final ArrayList getRecentAlbumKeywords() {
		return SearchKeywordDb.getSearchKeywords();
	}

	public final ArrayList getRecentArtistKeywords() {
		return SearchKeywordDb.getSearchKeywords();
	}

	private static void addKeyword(String keyword) {
		android.content.ContentValues values = new android.content.ContentValues();
		values.put("keyword", keyword);
		values.put("created_date", System.currentTimeMillis());
		ZibaApp.getAppContext().getContentResolver().insert(ZingMp3ContentProvider.searchHistoryUri, values);
	}

	public final void addRecentSongKeyword(String keyword) {
		addKeyword(keyword);
	}

	public final void addRecentAlbumKeyword(String keyword) {
		addKeyword(keyword);
	}

	public final void addRecentArtistKeyword(String keyword) {
		addKeyword(keyword);
	}
}
