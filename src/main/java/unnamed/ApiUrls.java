/*
 * Holds the endpoint URL templates for the remote mobile API as string constants, one per
 * operation. Templates that carry a %s are filled with String.format, which puts the argument
 * after requestdata= and leaves Dimens.REQUEST_SUFFIX after it; the few with no parameter end with
 * Dimens.URL_SUFFIX instead. The suffix is concatenated before formatting, so it becomes part of
 * the format pattern and any percent sign in it would be read as a format specifier. String.format
 * inserts arguments unchanged, so request data must already be URL-encoded when it is passed in.
 */
package unnamed;

public final class ApiUrls {
    /**
     * Fixed endpoint with no placeholder, used as is without String.format; it takes URL_SUFFIX
     * because no requestdata parameter follows.
     */
    public static final String GENRE_LIST_URL = "http://api.media.example/api/mobile/video/getgenrelist" + Dimens.URL_SUFFIX;
    /**
     * One-argument template: String.format(PLAYLIST_BY_GENRE_URL, data) yields the path, then
     * requestdata=data, then the suffix.
     */
    public static final String PLAYLIST_BY_GENRE_URL = "http://api.media.example/api/mobile/playlist/getplaylistbygenre?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    /**
     * The artist and video lookups below follow the same one-argument pattern and differ only in
     * the path.
     */
    public static final String ARTIST_BY_GENRE_URL = "http://api.media.example/api/mobile/artist/getartistbygenre?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String VIDEO_BY_GENRE_URL = "http://api.media.example/api/mobile/video/getvideobygenre?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String VIDEO_INFO_URL = "http://api.media.example/api/mobile/video/getvideoinfo?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String VIDEO_COMMENTS_URL = "http://api.media.example/api/mobile/comment/getcommentofvideo?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String VIDEO_SUGGEST_URL = "http://api.media.example/api/mobile/video/getvideosuggest?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    /**
     * Takes no argument, like the genre list.
     */
    public static final String CHARTS_LIST_URL = "http://api.media.example/api/mobile/charts/getchartslist" + Dimens.URL_SUFFIX;

    /**
     * Album comments sit under the comment path, while suggestions, song lists and album info
     * share the playlist path.
     */
    public static final String ALBUM_COMMENTS_URL = "http://api.media.example/api/mobile/comment/getcommentofalbum?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String ALBUM_SUGGEST_URL = "http://api.media.example/api/mobile/playlist/getalbumsuggest?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String PLAYLIST_SONGS_URL = "http://api.media.example/api/mobile/playlist/getsonglist?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String ALBUM_INFO_URL = "http://api.media.example/api/mobile/playlist/getalbuminfo?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    public static final String LYRICS_URL = "http://api.media.example/api/mobile/song/getlyrics?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String SONG_INFO_URL = "http://api.media.example/api/mobile/song/getsonginfo?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    public static final String CHART_INFO_URL = "http://api.media.example/api/mobile/charts/getchartsinfo?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    public static final String ARTIST_INFO_URL = "http://api.media.example/api/mobile/artist/getartistinfo?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String ARTIST_ALBUMS_URL = "http://api.media.example/api/mobile/artist/getalbumofartist?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String ARTIST_SONGS_URL = "http://api.media.example/api/mobile/artist/getsongofartist?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String ARTIST_VIDEOS_URL = "http://api.media.example/api/mobile/artist/getvideoofartist?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    /**
     * Two placeholders filled in order: the first becomes the last path segment naming the search
     * kind and the second is the request data, e.g. String.format(SEARCH_URL, kind, data).
     */
    public static final String SEARCH_URL = "http://api.media.example/api/mobile/search/%s?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    /**
     * Song info under the sync path, separate from SONG_INFO_URL.
     */
    public static final String SYNC_SONG_INFO_URL = "http://api.media.example/api/mobile/sync/getsonginfo?requestdata=%s" + Dimens.REQUEST_SUFFIX;

    public static final String USER_TOKEN_URL = "http://api.media.example/api/mobile/auth/usertoken?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    /**
     * Same two-argument order as SEARCH_URL: the path segment first, then the request data.
     */
    public static final String MY_URL = "http://api.media.example/api/mobile/my/%s?requestdata=%s" + Dimens.REQUEST_SUFFIX;
    public static final String TOP_SONGS_URL = "http://api.media.example/api/mobile/charts/gettopsong?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    /**
     * No placeholder, so no formatting is needed.
     */
    public static final String TOPIC_LIST_URL = "http://api.media.example/api/mobile/song/gettopiclist"+ Dimens.URL_SUFFIX;
    public static final String MY_LIKE_URL = "http://api.media.example/api/mobile/my/like?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    public static final String ADD_FAVOURITE_URL = "http://api.media.example/api/mobile/my/addfavourite?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    public static final String POST_COMMENT_URL = "http://api.media.example/api/mobile/comment/postcomment?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    public static final String ADD_PLAYLIST_ITEM_URL = "http://api.media.example/api/mobile/my/addplaylistitem?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    public static final String CREATE_PLAYLIST_URL = "http://api.media.example/api/mobile/my/createplaylist?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    public static final String ABOUT_FAMILY_URL = "http://api.media.example/api/mobile/about/family?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    /**
     * Fixed endpoint like TOPIC_LIST_URL; each template after it takes one argument.
     */
    public static final String ABOUT_ANDROID_URL = "http://api.media.example/api/mobile/about/android"+Dimens.URL_SUFFIX;
    public static final String REGISTER_URL = "http://api.media.example/api/mobile/android/register?requestdata=%s"+Dimens.REQUEST_SUFFIX;
    public static final String ACTIVE_CODE_URL = "http://api.media.example/api/mobile/vip/activecode?requestdata=%s"+ Dimens.REQUEST_SUFFIX;
    public static final String LOG_LISTEN_URL = "http://api.media.example/api/mobile/log/loglisten?requestdata=%s"+Dimens.REQUEST_SUFFIX;
}
