/*
 * Turns a JSON response body from the music service API into an ApiResponse whose data, extras and
 * error depend on which ApiMethod was called. parseResponse wraps the stream in a Gson JsonReader,
 * looks the method up in a lazily built table that maps each ApiMethod to a case number, and hands
 * the reader to the parser for that response shape. Each parser reads one top-level object, takes
 * the keys it knows and skips the rest, and builds model objects through small per-item parsers.
 * Some parsers also write shared state: VIP and registration flags in PrefsStore, and the stored
 * playlist list in ChartDb.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

public final class ResponseParser {
	/**
	 * Cached table from an ApiMethod ordinal to a case label of the switch in parseResponse. It is
	 * null until first use, and a slot left at 0 means the method has no parser of its own.
	 */
	private static int[] requestOrdinalMap;

	/**
	 * Builds the table once and caches it. Each assignment sits in its own try, so an ApiMethod
	 * constant missing at run time (NoSuchFieldError) only leaves its slot at 0 and does not stop
	 * the rest. 0 matches no case label, so such a method gets an empty ApiResponse. The numbers
	 * only have to agree with the case labels below; for example, LOG_IN gets 1, which
	 * parseResponse sends to parseLogin.
	 */
	private static int[] getRequestOrdinalMap() {
		int[] map = requestOrdinalMap;
		if (map == null) {
			map = new int[ApiMethod.values().length];
			try {
				map[ApiMethod.ACTIVATE_VIP.ordinal()] = 46;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.ADD_TO_FAV.ordinal()] = 38;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.ADD_TO_NEW_PLAYLIST.ordinal()] = 41;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.ADD_TO_PLAYLIST.ordinal()] = 40;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ALBUM_COMMENT.ordinal()] = 12;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ALBUM_INFO.ordinal()] = 11;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ALBUM_SONG.ordinal()] = 13;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ALBUM_SUGGESTION.ordinal()] = 10;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ARTIST_ALBUM.ordinal()] = 22;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ARTIST_INFO.ordinal()] = 20;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ARTIST_OFF_INFO.ordinal()] = 45;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ARTIST_SONG.ordinal()] = 21;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_ARTIST_VIDEO.ordinal()] = 23;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_CHART_ALBUM.ordinal()] = 18;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_CHART_INFO.ordinal()] = 16;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_CHART_SONG.ordinal()] = 17;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_CHART_VIDEO.ordinal()] = 19;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_FAV_ALBUMS.ordinal()] = 29;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_FAV_SONGS.ordinal()] = 30;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_FAV_VIDEOS.ordinal()] = 31;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_LIST_ALBUM.ordinal()] = 3;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_LIST_ARTIST.ordinal()] = 4;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_LIST_TOPIC.ordinal()] = 35;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_LIST_VIDEO.ordinal()] = 5;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_LOCAL_SONG_INFO.ordinal()] = 28;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_MY_PLAYLISTS.ordinal()] = 32;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_MY_UPLOAD_SONGS.ordinal()] = 33;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_RELATED_APPS.ordinal()] = 42;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_SEARCH_SUGGESTION.ordinal()] = 27;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_SONG_INFO.ordinal()] = 15;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_SONG_LYRIC.ordinal()] = 14;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_TOP_100.ordinal()] = 34;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_VERSION_APP.ordinal()] = 43;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_VIDEO_COMMENT.ordinal()] = 6;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_VIDEO_INFO.ordinal()] = 9;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_VIDEO_SUGGESTION.ordinal()] = 8;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.LIKE.ordinal()] = 36;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.LOG_IN.ordinal()] = 1;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.LOG_IN_WITH_FACEBOOK.ordinal()] = 2;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.POST_COMMENT.ordinal()] = 7;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.REGISTER_GCM.ordinal()] = 44;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.REMOVE_FROM_FAV.ordinal()] = 39;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.SEARCH_ALBUM.ordinal()] = 25;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.SEARCH_SONG.ordinal()] = 24;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.SEARCH_VIDEO.ordinal()] = 26;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				// TRACK_PLAY gets 47, which has no case in parseResponse, so its body is never
				// read and an empty ApiResponse is returned.
				map[ApiMethod.TRACK_PLAY.ordinal()] = 47;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.UNLIKE.ordinal()] = 37;
			} catch (NoSuchFieldError noSuchFieldError) {}
			try {
				map[ApiMethod.GET_DOWNLOAD_QUOTA.ordinal()] = 48;
			} catch (NoSuchFieldError noSuchFieldError) {}
			// Stored only after every slot is filled; later calls return this same array.
			requestOrdinalMap = map;
		}
		return map;
	}

	/**
	 * Picks the parser by the response shape of r.method, and several methods share one parser.
	 * For example, ADD_TO_FAV (38), LIKE (36) and POST_COMMENT (7) all yield a Boolean through
	 * parseBooleanResponse, while SEARCH_SONG (24) and GET_FAV_SONGS (30) both yield a song list.
	 * An IOException from reading propagates to the caller. A token of an unexpected type also
	 * makes the reader throw.
	 */
	public static ApiResponse parseResponse(InputStream is, ApiRequest r) throws IOException {
		JsonReader jr = null;
		try {
			jr = new JsonReader(new InputStreamReader(is, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// r.method must not be null, because its ordinal indexes the cached table. An ordinal
		// whose slot holds 0 falls to default.
		switch (getRequestOrdinalMap()[r.method.ordinal()]) {
		case 1:
		case 2:
			return parseLogin(jr);
		case 3:
		case 10:
		case 18:
		case 22:
		case 25:
		case 29:
		case 32:
			return parseListResponse(jr, r.method);
		case 4:
			return parseArtistList(jr);
		case 5:
		case 8:
		case 19:
		case 23:
		case 26:
		case 31:
			return parseVideoList(jr);
		case 6:
		case 12:
			return parseCommentList(jr);
		case 7:
		case 36:
		case 37:
		case 38:
		case 39:
		case 40:
		case 44:
			return parseBooleanResponse(jr);
		// A single video object is parsed directly by parseVideo, so the response carries no
		// count, error or extras.
		case 9: {
			VideoInfo videoInfo = parseVideo(jr);
			ApiResponse response = new ApiResponse();
			response.data = videoInfo;
			return response;
		}
		// A single playlist object is parsed directly by parsePlaylist, so the response gets no
		// count, error or extras.
		case 11: {
			ApiResponse response = new ApiResponse();
			response.data = parsePlaylist(jr);
			return response;
		}
		case 13:
		case 17:
		case 21:
		case 24:
		case 30:
		case 33:
		case 34:
			return parseSongList(jr);
		case 14:
			return parseLyric(jr);
		case 15:
			return parseSongWithAlbum(jr);
		case 16:
			return parseChartThumbnails(jr);
		case 20:
			return parseArtistDetail(jr);
		case 27:
			return parseSearchSuggestion(jr);
		case 28:
			return parseSongDetail(jr);
		case 35:
			return parseTopicList(jr);
		case 41:
			return parseIdResponse(jr);
		case 42:
			return parseAppList(jr);
		case 43:
			return parseVersionCode(jr);
		case 45:
			return parseArtistAvatar(jr);
		case 46:
			return parseVipStatus(jr);
		case 48:
			return parseDownloadQuota(jr);
		// Methods mapped to 0 or to 47 end here without reading the body.
		default:
			return new ApiResponse();
		}
	}

	/**
	 * Reads a "response" block and returns an ApiError only when is_error is true. msgCode 1003 or
	 * 1004 gives INVALID_TOKEN, and any other code gives UNKNOWN_ERROR. msgCode is read only if
	 * is_error true appeared earlier in the same object; otherwise it is skipped. Example:
	 * {"is_error":true,"msgCode":1004} gives INVALID_TOKEN, {"is_error":true,"msgCode":7} gives
	 * UNKNOWN_ERROR, and {"msgCode":1004,"is_error":true} gives null.
	 */
	private static ApiError parseErrorType(JsonReader jr) throws IOException {
		ApiError errorType = null;
		boolean invalid = false;
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			// A key with a null value falls through to skipValue, which consumes the null. Most
			// loops below follow the same pattern, so null fields keep their defaults.
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("is_error")) {
					invalid = jr.nextBoolean();
					continue;
				} else if (name.equals("msgCode") && invalid) {
					switch (jr.nextInt()) {
					case 1003:
					case 1004:
						errorType = ApiError.INVALID_TOKEN;
						break;
					default:
						errorType = ApiError.UNKNOWN_ERROR;
						break;
					}
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		// A later is_error false cancels an error type already chosen. For example,
		// {"is_error":true,"msgCode":1003,"is_error":false} returns null.
		if (!invalid) {
			errorType = null;
		}
		return errorType;
	}

	/**
	 * Reads a "userAccess" block and updates the stored VIP flag. is_vip true stores "is_vip" as
	 * true through PrefsStore. Anything else, whether false, absent or null, calls
	 * UserSession.resetVipFlag. The callers in this class invoke it only while the stored "is_vip"
	 * flag is already set, so here it can only keep or clear that flag.
	 */
	private static void parseVipInfo(JsonReader jr) throws IOException {
		boolean isVip = false;
		long vipExpire = 0;

		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("is_vip")) {
					isVip = jr.nextBoolean();
					continue;
				} else if (name.equals("vip_expire")) {
					vipExpire = jr.nextLong();
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		if (isVip) {
			PrefsStore.putBoolean2("is_vip", true);
		} else {
			UserSession.resetVipFlag();
		}
		new StringBuilder("parseVipExpire : ").append(isVip).append(", expire ").append(vipExpire);
	}

	/**
	 * Builds a Track from one playlist or album object. Several JSON keys land in Track setters
	 * named for other things: likes goes to setDuration, comments to setBitrate, total_play to
	 * setFileSize, like_this to setVip, favourite_this to setAvailable, is_album (1 means true) to
	 * setLyricsAvailable, and description to setShareUrl. Code that reads these Tracks has to use
	 * the same mapping.
	 */
	private static Track parsePlaylist(JsonReader jr) throws IOException {
		Track t = new Track();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				String value;
				if (name.equals("playlist_id")) {
					t.setId(jr.nextString());
					continue;
				} else if (name.equals("title")) {
					t.setTitle(jr.nextString());
					continue;
				} else if (name.equals("artist")) {
					// Only the "&amp;" entity is decoded; for example, "A &amp; B" becomes "A &
					// B".
					t.setArtist(jr.nextString().replace("&amp;", "&"));
					continue;
				} else if (name.equals("description")) {
					t.setShareUrl(jr.nextString());
					continue;
				} else if (name.equals("genre_name")) {
					t.setGenre(jr.nextString());
					continue;
				} else if (name.equals("artist_id")) {
					t.setArtistId(jr.nextString());
					continue;
				} else if (name.equals("thumbnail")) {
					// thumbnail and link arrive as relative paths and each gets its fixed host
					// prefix. Empty values are not special-cased here, so an empty thumbnail
					// becomes the bare prefix.
					t.setThumbnailUrl("http://image.mp3.zdn.vn/" + jr.nextString());
					continue;
				} else if (name.equals("link")) {
					t.setLink("http://mp3.zing.vn" + jr.nextString());
					continue;
				} else if (name.equals("likes")) {
					t.setDuration(jr.nextLong());
					continue;
				} else if (name.equals("comments")) {
					t.setBitrate(jr.nextInt());
					continue;
				} else if (name.equals("total_play")) {
					t.setFileSize(jr.nextLong());
					continue;
				} else if (name.equals("like_this")) {
					t.setVip(jr.nextBoolean());
					continue;
				} else if (name.equals("favourite_this")) {
					t.setAvailable(jr.nextBoolean());
					continue;
				} else if (name.equals("is_album")) {
					t.setLyricsAvailable(jr.nextInt() == 1);
					continue;
				} else if (name.equals("cover")) {
					// An empty cover yields an empty cover URL rather than the bare albumImageUrl
					// prefix.
					value = jr.nextString();
					if (value != null && !value.equals("")) {
						t.setCoverUrl(UrlConstants.albumImageUrl + value);
					} else {
						t.setCoverUrl("");
					}
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		return t;
	}

	/**
	 * Builds a PlainTrack from one artist entry. artist_id becomes the id, name (with &amp;
	 * decoded) becomes the artist, link gets the site prefix, and avatar gets
	 * UrlConstants.artistImageUrl in front. An empty avatar still gets the prefix.
	 */
	private static PlainTrack parseArtist(JsonReader jr) throws IOException {
		PlainTrack t = new PlainTrack();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("artist_id")) {
					t.setId(jr.nextString());
					continue;
				} else if (name.equals("name")) {
					t.setArtist(jr.nextString().replace("&amp;", "&"));
					continue;
				} else if (name.equals("link")) {
					t.setLink("http://mp3.zing.vn" + jr.nextString());
					continue;
				} else if (name.equals("avatar")) {
					t.setThumbnailUrl(UrlConstants.artistImageUrl + jr.nextString());
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		return t;
	}

	/**
	 * Builds a VideoInfo from one video object. Counts and flags go through setters named for
	 * other things: like_this goes to setHd, favourite_this to setVip, total_play to setFileSize,
	 * and likes to setDuration. The nested source object adds one VideoStream per recognised
	 * quality key.
	 */
	private static VideoInfo parseVideo(JsonReader jr) throws IOException {
		VideoInfo t = new VideoInfo();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				String value;
				if (name.equals("video_id")) {
					t.setId(jr.nextString());
					continue;
				} else if (name.equals("title")) {
					t.setTitle(jr.nextString());
					continue;
				} else if (name.equals("artist")) {
					t.setArtist(jr.nextString().replace("&amp;", "&"));
					continue;
				} else if (name.equals("like_this")) {
					t.setHd(jr.nextBoolean());
					continue;
				} else if (name.equals("favourite_this")) {
					t.setVip(jr.nextBoolean());
					continue;
				} else if (name.equals("link")) {
					t.setLink("http://mp3.zing.vn" + jr.nextString());
					continue;
				} else if (name.equals("thumbnail")) {
					// An empty or missing thumbnail stores "" instead of the bare videoImageUrl
					// prefix.
					value = jr.nextString();
					if (!TextUtils.isEmpty(value)) {
						t.setThumbnailUrl(UrlConstants.videoImageUrl + value);
					} else {
						t.setThumbnailUrl("");
					}
					continue;
				} else if (name.equals("source")) {
					// Stream keys are matched by suffix, tested in the order 240, 360, 480, 720,
					// 1080. For example, a key ending in "720" yields a p720 stream. A key with
					// any other ending, or one with a null value, is skipped.
					jr.beginObject();
					while (jr.hasNext()) {
						value = jr.nextName();
						if (jr.peek() == JsonToken.NULL) {
							jr.skipValue();
							continue;
						}
						if (value.endsWith("240")) {
							t.putStream(new VideoStream(VideoQuality.p240, jr.nextString()));
							continue;
						} else if (value.endsWith("360")) {
							t.putStream(new VideoStream(VideoQuality.p360, jr.nextString()));
							continue;
						} else if (value.endsWith("480")) {
							t.putStream(new VideoStream(VideoQuality.p480, jr.nextString()));
							continue;
						} else if (value.endsWith("720")) {
							t.putStream(new VideoStream(VideoQuality.p720, jr.nextString()));
							continue;
						} else if (value.endsWith("1080")) {
							t.putStream(new VideoStream(VideoQuality.p1080, jr.nextString()));
							continue;
						}
						jr.skipValue();
					}
					jr.endObject();
					continue;
				} else if (name.equals("total_play")) {
					t.setFileSize(jr.nextLong());
					continue;
				} else if (name.equals("likes")) {
					t.setDuration(jr.nextLong());
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		return t;
	}

	/**
	 * Builds a NamedLink from one comment and reuses its fields. name takes the trimmed
	 * owner.displayName, id takes the time value as a long, and url takes the comment text from
	 * content.
	 */
	private static NamedLink parseComment(JsonReader jr) throws IOException {
		NamedLink t = new NamedLink();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("owner")) {
					jr.beginObject();
					while (jr.hasNext()) {
						name = jr.nextName();
						if (jr.peek() == JsonToken.NULL) {
							jr.skipValue();
							continue;
						}
						if (name.equals("displayName")) {
							t.name = jr.nextString().trim();
							continue;
						}
						jr.skipValue();
					}
					jr.endObject();
					continue;
				} else if (name.equals("time")) {
					t.id = jr.nextLong();
					continue;
				} else if (name.equals("content")) {
					t.url = jr.nextString();
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		return t;
	}

	/**
	 * Builds a song object from one entry of a song list. An empty thumbnail leaves the thumbnail
	 * URL untouched rather than storing the bare prefix. The artist id key read here is artistId,
	 * while the detail parsers read artist_id.
	 */
	private static ZingMp3 parseSong(JsonReader jr) throws IOException {
		ZingMp3 m = new ZingMp3();
		jr.beginObject();
		while (jr.hasNext()) {
			String value;
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("song_id")) {
					// A server song's online id (zid) is its id.
					m.setId(jr.nextString());
					m.setZid(m.getId());
					continue;
				} else if (name.equals("title")) {
					m.setTitle(jr.nextString());
					continue;
				} else if (name.equals("artist")) {
					m.setArtist(jr.nextString().replace("&amp;", "&"));
					continue;
				} else if (name.equals("artistId")) {
					value = jr.nextString();
					// only the first of several comma-separated artist ids is kept
					int idx = value.indexOf(",");
					// idx > 0 turns "12,34" into "12". A leading comma (idx 0) or no comma keeps
					// the whole string, so ",34" stays ",34".
					if (idx > 0) {
						value = value.substring(0, idx);
					}
					m.setArtistId(value);
					continue;
				} else if (name.equals("download_status")) {
					// Any nonzero download_status counts as downloadable; for example, 2 gives
					// true.
					m.setDownloadable(jr.nextInt() != 0);
					continue;
				} else if (name.equals("copyright")) {
					m.setCopyright(jr.nextString());
					continue;
				} else if (name.equals("like_this")) {
					m.setLiked(jr.nextBoolean());
					continue;
				} else if (name.equals("favourite_this")) {
					m.setFavourite(jr.nextBoolean());
					continue;
				} else if (name.equals("link")) {
					m.setLink("http://mp3.zing.vn" + jr.nextString());
					continue;
				} else if (name.equals("thumbnail")) {
					value = jr.nextString();
					if (!value.equals("")) {
						m.setThumbnailUrl(UrlConstants.songImageUrl + value);
					}
					continue;
				} else if (name.equals("source") || name.equals("link_download")) {
					boolean isDownload = name.equals("link_download");
					jr.beginObject();
					while (jr.hasNext()) {
						name = jr.nextName();
						if (jr.peek() != JsonToken.NULL) {
							if (name.endsWith("128")) {
								if (isDownload) {
									m.setDownloadUrl128(jr.nextString());
								} else {
									m.setPath128(jr.nextString());
								}
								continue;
							} else if (name.endsWith("320")) {
								if (isDownload) {
									m.setDownloadUrl320(jr.nextString());
								} else {
									m.setPath320(jr.nextString());
								}
								continue;
							} else if (name.endsWith("lossless")) {
								if (isDownload) {
									m.setDownloadUrlLossless2(jr.nextString());
								} else {
									jr.skipValue();
								}
								continue;
							}
						}
						jr.skipValue();
					}
					jr.endObject();
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		return m;
	}

	/**
	 * Parses a single song reply into a song object as data and a Bundle as extras. Album and
	 * video fields are also copied into the Bundle under albumId, album, albumThumbnail,
	 * artistThumbnail, videoId, video and videoThumbnail. Unlike parseSong, it keeps genre_name,
	 * and total_play goes to setListens.
	 */
	private static ApiResponse parseSongWithAlbum(JsonReader jr) throws IOException {
		String value;
		Bundle _data = new Bundle();
		ZingMp3 song = new ZingMp3();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("song_id")) {
					// A server song's online id (zid) is its id.
					song.setId(jr.nextString());
					song.setZid(song.getId());
					continue;
				} else if (name.equals("title")) {
					song.setTitle(jr.nextString());
					continue;
				} else if (name.equals("artist")) {
					song.setArtist(jr.nextString().replace("&amp;", "&"));
					continue;
				} else if (name.equals("download_status")) {
					song.setDownloadable(jr.nextInt() != 0);
					continue;
				} else if (name.equals("copyright")) {
					song.setCopyright(jr.nextString());
					continue;
				} else if (name.equals("like_this")) {
					song.setLiked(jr.nextBoolean());
					continue;
				} else if (name.equals("favourite_this")) {
					song.setFavourite(jr.nextBoolean());
					continue;
				} else if (name.equals("album_id")) {
					// album_id and album go into both the song and the Bundle unchanged.
					value = jr.nextString();
					song.setAlbumId(value);
					_data.putString("albumId", value);
					continue;
				} else if (name.equals("album")) {
					value = jr.nextString();
					song.setAlbum(value);
					_data.putString("album", value);
					continue;
				} else if (name.equals("album_cover")) {
					// An empty album_cover stores "" under albumThumbnail and leaves the song
					// thumbnail unset. Otherwise both get the albumImageUrl-prefixed URL.
					value = jr.nextString();
					if (!value.equals("")) {
						value = UrlConstants.albumImageUrl + value;
						song.setThumbnailUrl(value);
					}
					_data.putString("albumThumbnail", value);
					continue;
				} else if (name.equals("artist_id")) {
					value = jr.nextString();
					int idx = value.indexOf(",");
					if (idx > 0) {
						value = value.substring(0, idx);
					}
					song.setArtistId(value);
					continue;
				} else if (name.equals("thumbnail")) {
					// The prefixed thumbnail becomes the artist thumb only while the song has none
					// yet. The Bundle receives the prefixed URL only when it was just set.
					// Otherwise it receives the raw value, which is "" for an empty thumbnail.
					value = jr.nextString();
					if (!value.equals("") && TextUtils.isEmpty(song.getArtistThumb())) {
						value = UrlConstants.songImageUrl + value;
						song.setArtistThumb(value);
					}
					_data.putString("artistThumbnail", value);
					continue;
				} else if (name.equals("link")) {
					song.setLink("http://mp3.zing.vn" + jr.nextString());
					continue;
				} else if (name.equals("source") || name.equals("link_download")) {
					// Same suffix rules as in parseSong: 128 and 320 by source or download, and
					// lossless for downloads only.
					boolean isDownload = name.equals("link_download");
					jr.beginObject();
					while (jr.hasNext()) {
						name = jr.nextName();
						if (jr.peek() != JsonToken.NULL) {
							if (name.endsWith("128")) {
								if (isDownload) {
									song.setDownloadUrl128(jr.nextString());
								} else {
									song.setPath128(jr.nextString());
								}
								continue;
							} else if (name.endsWith("320")) {
								if (isDownload) {
									song.setDownloadUrl320(jr.nextString());
								} else {
									song.setPath320(jr.nextString());
								}
								continue;
							} else if (name.endsWith("lossless")) {
								if (isDownload) {
									song.setDownloadUrlLossless2(jr.nextString());
								} else {
									jr.skipValue();
								}
								continue;
							}
						}
						jr.skipValue();
					}
					jr.endObject();
					continue;
				} else if (name.equals("genre_name")) {
					song.setGenre(jr.nextString());
					continue;
				} else if (name.equals("total_play")) {
					song.setListens(jr.nextLong());
					continue;
				} else if (name.equals("video")) {
					jr.beginObject();
					while (jr.hasNext()) {
						name = jr.nextName();
						if (jr.peek() != JsonToken.NULL) {
							if (name.endsWith("video_id")) {
								_data.putString("videoId", jr.nextString());
								continue;
							} else if (name.endsWith("title")) {
								_data.putString("video", jr.nextString());
								continue;
							} else if (name.endsWith("thumbnail")) {
								value = jr.nextString();
								if (!TextUtils.isEmpty(value)) {
									_data.putString("videoThumbnail", UrlConstants.videoImageUrl + value);
								}
								continue;
							}
						}
						jr.skipValue();
					}
					jr.endObject();
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		ApiResponse r = new ApiResponse();
		r.data = song;
		r.extras = _data;
		return r;
	}

	/**
	 * Reads name, object_id and avatar of one suggestion. avatar is kept as sent with no host
	 * prefix. The type byte is set by the caller.
	 */
	private static SearchSuggestion parseSuggestionItem(JsonReader jr) throws IOException {
		SearchSuggestion item = new SearchSuggestion();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("name")) {
					item.name = jr.nextString();
					continue;
				} else if (name.equals("object_id")) {
					item.id = jr.nextString();
					continue;
				} else if (name.equals("avatar")) {
					item.thumbnailUrl = jr.nextString();
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		return item;
	}

	/**
	 * RelatedApp holds an app entry: name, image, package name and description.
	 */
	private static RelatedApp parseAppInfo(JsonReader jr) throws IOException {
		// Values are stored as sent; image gets no host prefix, and absent keys leave their fields
		// at the RelatedApp defaults.
		RelatedApp app = new RelatedApp();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("name")) {
					app.name = jr.nextString();
					continue;
				} else if (name.equals("image")) {
					app.image = jr.nextString();
					continue;
				} else if (name.equals("package")) {
					app.packageName = jr.nextString();
					continue;
				} else if (name.equals("description")) {
					app.description = jr.nextString();
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		return app;
	}

	/**
	 * Reads the login reply into a LoginResult: token and msgCode from the top level, and user
	 * fields from the nested profile object. displayname is trimmed. No "response" block is read
	 * here, so a failed login shows only through msgCode and whatever fields stay unset.
	 */
	private static ApiResponse parseLogin(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		LoginResult l = new LoginResult();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("token")) {
					l.token = jr.nextString();
					continue;
				} else if (name.equals("profile")) {
					jr.beginObject();
					while (jr.hasNext()) {
						name = jr.nextName();
						if (jr.peek() != JsonToken.NULL) {
							if (name.equals("userid")) {
								l.userId = jr.nextString();
								continue;
							} else if (name.equals("username")) {
								l.userName = jr.nextString();
								continue;
							} else if (name.equals("avatar")) {
								l.avatar = jr.nextString();
								continue;
							} else if (name.equals("displayname")) {
								l.displayName = jr.nextString().trim();
								continue;
							} else if (name.equals("is_vip")) {
								l.isVip = jr.nextBoolean();
								continue;
							} else if (name.equals("vip_expire")) {
								// seconds to milliseconds
								l.vipExpire = 1000 * jr.nextLong();
								continue;
							}
						}
						jr.skipValue();
					}
					jr.endObject();
					continue;
				} else if (name.equals("msgCode")) {
					l.msgCode = jr.nextString();
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = l;
		return r;
	}

	/**
	 * Shared by the playlist-like list methods. numFound becomes the extras entry "total". docs or
	 * item holds playlist objects, each parsed by parsePlaylist. A response block sets error only
	 * when parseErrorType returns one. The list is set as data even when an error was found, so an
	 * error and items can arrive together.
	 */
	private static ApiResponse parseListResponse(JsonReader jr, ApiMethod method) throws IOException {
		String name;
		ApiResponse r = new ApiResponse();
		ArrayList<Track> list = new ArrayList<Track>();
		jr.beginObject();
		while (jr.hasNext()) {
			name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("numFound")) {
					Bundle bundle = new Bundle();
					bundle.putInt("total", jr.nextInt());
					r.extras = bundle;
					continue;
				} else if (name.equals("docs") || name.equals("item")) {
					// A non-null docs or item value must be an array; any other type makes
					// beginArray throw.
					if (jr.peek() != JsonToken.NULL && jr.peek() != JsonToken.END_OBJECT) {
						jr.beginArray();
						while (jr.hasNext()) {
							list.add(parsePlaylist(jr));
						}
						jr.endArray();
					} else {
						jr.skipValue();
					}
					continue;
				} else if (name.equals("response")) {
					ApiError e = parseErrorType(jr);
					if (e != null) {
						r.error = e;
					}
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		// For GET_MY_PLAYLISTS only, a non-empty result replaces what ChartDb holds, with
		// clearChart running before saveChart. An empty list leaves the stored entries as they
		// were.
		if (ApiMethod.GET_MY_PLAYLISTS.equals(method) && list.size() > 0) {
			ChartDb.clearChart();
			ChartDb.saveChart(list);
		}
		r.data = list;
		return r;
	}

	/**
	 * Same shape as the other list parsers, but it reads only docs (no item key) and checks no
	 * error block. Each entry goes through parseArtist, and numFound goes to extras "total".
	 */
	private static ApiResponse parseArtistList(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		List<PlainTrack> list = new ArrayList<PlainTrack>();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("numFound")) {
					Bundle bundle = new Bundle();
					bundle.putInt("total", jr.nextInt());
					r.extras = bundle;
					continue;
				} else if (name.equals("docs")) {
					if (jr.peek() != JsonToken.NULL && jr.peek() != JsonToken.END_OBJECT) {
						jr.beginArray();
						while (jr.hasNext()) {
							list.add(parseArtist(jr));
						}
						jr.endArray();
					} else {
						jr.skipValue();
					}
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = list;
		return r;
	}

	/**
	 * numFound goes to extras "total", and docs or item becomes VideoInfo items through
	 * parseVideo. response and userAccess blocks are skipped, so error stays unset.
	 */
	private static ApiResponse parseVideoList(JsonReader jr) throws IOException {
		String name;
		ApiResponse r = new ApiResponse();
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		jr.beginObject();
		while (jr.hasNext()) {
			name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("numFound")) {
					Bundle bundle = new Bundle();
					bundle.putInt("total", jr.nextInt());
					r.extras = bundle;
					continue;
				} else if (name.equals("docs") || name.equals("item")) {
					if (jr.peek() != JsonToken.NULL && jr.peek() != JsonToken.END_OBJECT) {
						jr.beginArray();
						while (jr.hasNext()) {
							list.add(parseVideo(jr));
						}
						jr.endArray();
					} else {
						jr.skipValue();
					}
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = list;
		return r;
	}

	/**
	 * Reads only docs, each entry through parseComment. The count goes to extras "total", and item
	 * keys and error blocks are skipped.
	 */
	private static ApiResponse parseCommentList(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		List<NamedLink> list = new ArrayList<NamedLink>();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("numFound")) {
					Bundle bundle = new Bundle();
					bundle.putInt("total", jr.nextInt());
					r.extras = bundle;
					continue;
				} else if (name.equals("docs")) {
					if (jr.peek() != JsonToken.NULL && jr.peek() != JsonToken.END_OBJECT) {
						jr.beginArray();
						while (jr.hasNext()) {
							list.add(parseComment(jr));
						}
						jr.endArray();
					} else {
						jr.skipValue();
					}
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = list;
		return r;
	}

	/**
	 * Data is the content string, or null when content is absent or null. If content appears
	 * twice, the last one wins.
	 */
	private static ApiResponse parseLyric(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		String lyric = null;
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL && name.equals("content")) {
				lyric = jr.nextString();
				continue;
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = lyric;
		return r;
	}

	/**
	 * Used by every song-list method. Besides the items and the count, it reads the error block.
	 * While the stored is_vip flag is set, it also reads a userAccess block through parseVipInfo,
	 * which can clear that flag. When the flag is not set, userAccess is skipped, so this parser
	 * never turns the flag on.
	 */
	private static ApiResponse parseSongList(JsonReader jr) throws IOException {
		String name;
		ApiResponse r = new ApiResponse();
		List<ZingMp3> list = new ArrayList<ZingMp3>();
		jr.beginObject();
		while (jr.hasNext()) {
			name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("numFound")) {
					Bundle bundle = new Bundle();
					bundle.putInt("total", jr.nextInt());
					r.extras = bundle;
					continue;
				} else if (name.equals("item") || name.equals("docs")) {
					if (jr.peek() != JsonToken.NULL && jr.peek() != JsonToken.END_OBJECT) {
						jr.beginArray();
						while (jr.hasNext()) {
							list.add(parseSong(jr));
						}
						jr.endArray();
					} else {
						jr.skipValue();
					}
					continue;
				} else if (name.equals("response")) {
					ApiError e = parseErrorType(jr);
					if (e != null) {
						r.error = e;
					}
					continue;
				} else if (name.equals("userAccess") && PrefsStore.getFlag("is_vip")) {
					parseVipInfo(jr);
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = list;
		return r;
	}

	/**
	 * Fills an ArtistDetail. name is kept as sent without &amp; decoding, link gets the site
	 * prefix, and an empty avatar leaves avatar unset.
	 */
	private static ApiResponse parseArtistDetail(JsonReader jr) throws IOException {
		String name;
		ApiResponse r = new ApiResponse();
		ArtistDetail author = new ArtistDetail();
		jr.beginObject();
		while (jr.hasNext()) {
			name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("artist_id")) {
					author.id = jr.nextString();
					continue;
				} else if (name.equals("name")) {
					author.name = jr.nextString();
					continue;
				} else if (name.equals("birthname")) {
					author.birthName = jr.nextString();
					continue;
				} else if (name.equals("birthday")) {
					author.birthday = jr.nextString();
					continue;
				} else if (name.equals("national_name")) {
					author.nationalName = jr.nextString();
					continue;
				} else if (name.equals("biography")) {
					author.biography = jr.nextString();
					continue;
				} else if (name.equals("link")) {
					author.link = "http://mp3.zing.vn" + jr.nextString();
					continue;
				} else if (name.equals("avatar")) {
					String value = jr.nextString();
					if (!value.equals("")) {
						author.avatar = "http://image.mp3.zdn.vn/" + value;
					}
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = author;
		return r;
	}

	/**
	 * Returns a SparseArray from chart id to thumbnail URL. docs is an object whose keys are
	 * ignored; each of its values must be an array of chart objects, and a null there makes
	 * beginArray throw. An entry is kept only if it has both charts_id and thumbnail. A later
	 * entry with the same id replaces the earlier one, so two entries with charts_id 5 leave the
	 * second thumbnail.
	 */
	private static ApiResponse parseChartThumbnails(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		SparseArray<String> thumbnails = new SparseArray<String>();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL && name.equals("docs")) {
				jr.beginObject();
				while (jr.hasNext()) {
					jr.nextName();
					jr.beginArray();
					while (jr.hasNext()) {
						jr.beginObject();
						// -1 marks a missing id, so an entry that really has charts_id -1 is
						// dropped as well.
						int chartId = -1;
						String thumb = null;
						while (jr.hasNext()) {
							name = jr.nextName();
							if (jr.peek() != JsonToken.NULL) {
								if (name.equals("charts_id")) {
									chartId = jr.nextInt();
									continue;
								} else if (name.equals("thumbnail")) {
									thumb = "http://image.mp3.zdn.vn/" + jr.nextString();
									continue;
								}
							}
							jr.skipValue();
						}
						jr.endObject();
						if (chartId != -1 && thumb != null) {
							thumbnails.put(chartId, thumb);
						}
					}
					jr.endArray();
				}
				jr.endObject();
				continue;
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = thumbnails;
		return r;
	}

	/**
	 * Collects suggestions from the song, album, artist and video sections. Each section is an
	 * object holding a list array, and other top-level keys are skipped. The item type byte
	 * records its section: song 0, album 1, artist 2, video 3.
	 */
	private static ApiResponse parseSearchSuggestion(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		List<SearchSuggestion> list = new ArrayList<SearchSuggestion>();
		List<SearchSuggestion> artistList = new ArrayList<SearchSuggestion>();
		List<SearchSuggestion> editorList = new ArrayList<SearchSuggestion>();
		List<SearchSuggestion> videoList = new ArrayList<SearchSuggestion>();
		List<SearchSuggestion> songList = new ArrayList<SearchSuggestion>();
		jr.beginObject();
		while (jr.hasNext()) {
			String tags = jr.nextName();
			// Only the four section keys are opened; any other key, such as a count, is skipped
			// whole.
			if (jr.peek() != JsonToken.NULL && (tags.equals("song") || tags.equals("artist") || tags.equals("video") || tags.equals("album"))) {
				int sectionIndex;
				if (tags.equals("song")) {
					sectionIndex = 0;
				} else if (tags.equals("video")) {
					sectionIndex = 3;
				} else if (tags.equals("album")) {
					sectionIndex = 1;
				} else {
					sectionIndex = 2;
				}
				jr.beginObject();
				while (jr.hasNext()) {
					String name = jr.nextName();
					if (jr.peek() != JsonToken.NULL && name.equals("list")) {
						jr.beginArray();
						while (jr.hasNext()) {
							SearchSuggestion item = parseSuggestionItem(jr);
							if (item != null) {
								item.type = (byte) sectionIndex;
								if (sectionIndex == 2) {
									artistList.add(item);
								} else if (sectionIndex == 0) {
									songList.add(item);
								} else if (sectionIndex == 3) {
									videoList.add(item);
								} else if (sectionIndex == 1) {
									editorList.add(item);
								}
							}
						}
						jr.endArray();
						continue;
					}
					jr.skipValue();
				}
				jr.endObject();
				continue;
			}
			jr.skipValue();
		}
		jr.endObject();
		// sections are ordered: artists, albums, videos, songs
		if (artistList.size() > 0) {
			list.addAll(artistList);
		}
		if (editorList.size() > 0) {
			list.addAll(editorList);
		}
		if (videoList.size() > 0) {
			list.addAll(videoList);
		}
		if (songList.size() > 0) {
			list.addAll(songList);
		}
		r.data = list;
		return r;
	}

	/**
	 * Reads a song detail into a song object and a Bundle that mirrors its fields under songId,
	 * artistId, artist, artistThumbnail, albumId, album and albumThumbnail. The Bundle also gets
	 * lyric from the nested lyrics.content. Here song_id is stored only as zid, not as id.
	 */
	private static ApiResponse parseSongDetail(JsonReader jr) throws IOException {
		String s;
		ApiResponse r = new ApiResponse();
		ZingMp3 song = new ZingMp3();
		Bundle bundle = new Bundle();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("lyrics")) {
					jr.beginObject();
					while (jr.hasNext()) {
						name = jr.nextName();
						if (jr.peek() != JsonToken.NULL && name.equals("content")) {
							bundle.putString("lyric", jr.nextString());
							continue;
						}
						jr.skipValue();
					}
					jr.endObject();
					continue;
				} else if (name.equals("song_id")) {
					s = jr.nextString();
					bundle.putString("songId", s);
					song.setZid(s);
					continue;
				} else if (name.equals("artist_id")) {
					s = jr.nextString();
					int idx = s.indexOf(",");
					if (idx > 0) {
						s = s.substring(0, idx);
					}
					bundle.putString("artistId", s);
					song.setArtistId(s);
					continue;
				} else if (name.equals("artist")) {
					s = jr.nextString();
					bundle.putString("artist", s);
					song.setArtist(s);
					continue;
				} else if (name.equals("thumbnail")) {
					// An empty thumbnail leaves the artist thumb unset and stores "" under
					// artistThumbnail. A non-empty one is stored with the songImageUrl prefix in
					// both places.
					s = jr.nextString();
					if (!TextUtils.isEmpty(s)) {
						s = UrlConstants.songImageUrl + s;
						song.setArtistThumb(s);
					}
					bundle.putString("artistThumbnail", s);
					continue;
				} else if (name.equals("album_id")) {
					s = jr.nextString();
					bundle.putString("albumId", s);
					song.setAlbumId(s);
					continue;
				} else if (name.equals("album")) {
					s = jr.nextString();
					bundle.putString("album", s);
					song.setAlbum(s);
					continue;
				} else if (name.equals("album_cover")) {
					s = jr.nextString();
					if (!TextUtils.isEmpty(s)) {
						s = UrlConstants.albumImageUrl + s;
						song.setThumbnailUrl(s);
					}
					bundle.putString("albumThumbnail", s);
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = song;
		r.extras = bundle;
		return r;
	}

	/**
	 * Flattens topics into one list of StreamingTrack. docs or item is an array of topic objects,
	 * each with a topic_name and an item array of playlists. Every track gets its topic name
	 * through setStreamUrl. artist is stored without &amp; decoding.
	 */
	private static ApiResponse parseTopicList(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		List<StreamingTrack> list = new ArrayList<StreamingTrack>();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL && (name.equals("docs") || name.equals("item"))) {
				if (jr.peek() != JsonToken.NULL && jr.peek() != JsonToken.END_OBJECT) {
					jr.beginArray();
					while (jr.hasNext()) {
						jr.beginObject();
						// Reset per topic. Tracks take whatever topicName holds when their item
						// array is read, so if item comes before topic_name, those tracks get "".
						String topicName = "";
						while (jr.hasNext()) {
							name = jr.nextName();
							if (jr.peek() != JsonToken.NULL) {
								if (name.equals("topic_name")) {
									topicName = jr.nextString();
									continue;
								} else if (name.equals("item")) {
									jr.beginArray();
									while (jr.hasNext()) {
										jr.beginObject();
										StreamingTrack t = new StreamingTrack();
										while (jr.hasNext()) {
											name = jr.nextName();
											if (jr.peek() != JsonToken.NULL) {
												if (name.equals("playlist_id")) {
													t.setId(jr.nextString());
													continue;
												} else if (name.equals("title")) {
													t.setTitle(jr.nextString());
													continue;
												} else if (name.equals("artist")) {
													t.setArtist(jr.nextString());
													continue;
												} else if (name.equals("cover")) {
													String s = jr.nextString();
													if (s != null && !s.equals("")) {
														t.setThumbnailUrl(UrlConstants.albumImageUrl + s);
													} else {
														t.setThumbnailUrl("");
													}
													continue;
												} else if (name.equals("total_play")) {
													t.setFileSize(jr.nextLong());
													continue;
												}
											}
											jr.skipValue();
										}
										jr.endObject();
										t.setStreamUrl(topicName);
										list.add(t);
									}
									jr.endArray();
									continue;
								}
							}
							jr.skipValue();
						}
						jr.endObject();
					}
					jr.endArray();
				} else {
					jr.skipValue();
				}
				continue;
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = list;
		return r;
	}

	/**
	 * Data is a Boolean taken from whichever of is_like, is_added, is_posted or is_registed
	 * appears, with the last one winning, and false when none appears. Error and userAccess
	 * handling match parseSongList.
	 */
	private static ApiResponse parseBooleanResponse(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		Boolean b = Boolean.valueOf(false);
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("is_like") || name.equals("is_added") || name.equals("is_posted") || name.equals("is_registed")) {
					b = Boolean.valueOf(jr.nextBoolean());
					// Only the registration reply is also persisted, as the is_register_server
					// preference, whether true or false.
					if (name.equals("is_registed")) {
						PrefsStore.putBoolean2("is_register_server", b.booleanValue());
					}
					continue;
				} else if (name.equals("response")) {
					ApiError e = parseErrorType(jr);
					if (e != null) {
						r.error = e;
					}
					continue;
				} else if (name.equals("userAccess") && PrefsStore.getFlag("is_vip")) {
					parseVipInfo(jr);
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = b;
		return r;
	}

	/**
	 * The songs the account may still download: "quota" as an Integer (0 when absent), or the
	 * error of the "response" block.
	 */
	private static ApiResponse parseDownloadQuota(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		int quota = 0;
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("quota")) {
					quota = jr.nextInt();
					continue;
				} else if (name.equals("response")) {
					// Unlike the other parsers, error is assigned even when parseErrorType returns
					// null, so a later response block with no error clears an earlier one.
					r.error = parseErrorType(jr);
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = Integer.valueOf(quota);
		return r;
	}

	/**
	 * Used for ADD_TO_NEW_PLAYLIST. It returns the id string, or null when absent, with the same
	 * error and userAccess handling as parseSongList.
	 */
	private static ApiResponse parseIdResponse(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		String id = null;
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("id")) {
					id = jr.nextString();
					continue;
				} else if (name.equals("response")) {
					ApiError e = parseErrorType(jr);
					if (e != null) {
						r.error = e;
					}
					continue;
				} else if (name.equals("userAccess") && PrefsStore.getFlag("is_vip")) {
					parseVipInfo(jr);
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = id;
		return r;
	}

	/**
	 * Returns -1 when version_code is absent or null. The message, the link and the version codes
	 * that must update go into extras when present.
	 */
	private static ApiResponse parseVersionCode(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		int versionCode = -1;
		// Created up front, so extras is non-null even when none of its keys arrive.
		r.extras = new Bundle();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL && name.equals("version_code")) {
				versionCode = jr.nextInt();
				continue;
			} else if (jr.peek() != JsonToken.NULL && (name.equals("message") || name.equals("link"))) {
				r.extras.putString(name, jr.nextString());
				continue;
			} else if (jr.peek() != JsonToken.NULL && name.equals("required_version_codes")) {
				// Each array element must be a number. The list is stored under the JSON key
				// itself, required_version_codes.
				ArrayList<Integer> codes = new ArrayList<Integer>();
				jr.beginArray();
				while (jr.hasNext()) {
					codes.add(jr.nextInt());
				}
				jr.endArray();
				r.extras.putIntegerArrayList(name, codes);
				continue;
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = Integer.valueOf(versionCode);
		return r;
	}

	/**
	 * Reads docs as an array of apps through parseAppInfo. Any other key is skipped, and an absent
	 * or null docs yields an empty list.
	 */
	private static ApiResponse parseAppList(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		ArrayList<RelatedApp> list = new ArrayList<RelatedApp>();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL && name.equals("docs")) {
				if (jr.peek() != JsonToken.NULL && jr.peek() != JsonToken.END_OBJECT) {
					jr.beginArray();
					while (jr.hasNext()) {
						list.add(parseAppInfo(jr));
					}
					jr.endArray();
				} else {
					jr.skipValue();
				}
				continue;
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = list;
		return r;
	}

	/**
	 * Returns a RemoteSong that carries only artist data. artist_id goes into zid. A non-empty
	 * avatar, prefixed with UrlConstants.artistImageUrl, becomes the thumbnail URL; an empty one
	 * leaves it unset.
	 */
	private static ApiResponse parseArtistAvatar(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		RemoteSong song = new RemoteSong();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("avatar")) {
					String link = jr.nextString();
					if (!link.equals("")) {
						link = UrlConstants.artistImageUrl + link;
						song.setThumbnailUrl(link);
					}
					continue;
				} else if (name.equals("artist_id")) {
					song.setZid(jr.nextString());
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = song;
		return r;
	}

	/**
	 * Data is a Bundle with valid, activated, exp_date and months_extended. vip_expire arrives in
	 * seconds and is stored in milliseconds, so 60 becomes 60000. Keys missing from the reply are
	 * absent from the Bundle, not stored as false or 0.
	 */
	private static ApiResponse parseVipStatus(JsonReader jr) throws IOException {
		ApiResponse r = new ApiResponse();
		Bundle bundle = new Bundle();
		jr.beginObject();
		while (jr.hasNext()) {
			String name = jr.nextName();
			if (jr.peek() != JsonToken.NULL) {
				if (name.equals("is_valid")) {
					bundle.putBoolean("valid", jr.nextBoolean());
					continue;
				} else if (name.equals("is_activated")) {
					bundle.putBoolean("activated", jr.nextBoolean());
					continue;
				} else if (name.equals("vip_expire")) {
					bundle.putLong("exp_date", 1000 * jr.nextLong());
					continue;
				} else if (name.equals("months")) {
					bundle.putInt("months_extended", jr.nextInt());
					continue;
				}
			}
			jr.skipValue();
		}
		jr.endObject();
		r.data = bundle;
		return r;
	}
}
