package unnamed;

/**
 * Image URLs. The API gives image paths relative to the image host; ResponseParser puts a
 * thumbnail-size prefix before them, e.g. "covers/a.jpg" becomes
 * "http://image.mp3.zdn.vn/thumb/240_240/covers/a.jpg". The screens strip the size segment
 * ("thumb/240_240/") to load the full-size image "http://image.mp3.zdn.vn/covers/a.jpg".
 */
public final class UrlConstants {
    private static final String IMAGE_HOST = "http://image.mp3.zdn.vn/";

    public static final String albumImageUrl = IMAGE_HOST + "thumb/240_240/";
    public static final String songImageUrl = IMAGE_HOST + "thumb/94_94/";
    public static final String artistImageUrl = IMAGE_HOST + "thumb/165_165/";
    public static final String videoImageUrl = IMAGE_HOST + "thumb/240_135/";

    /** Size segment of album covers (albumImageUrl). */
    public static final String imageSizePath = "thumb/240_240/";
    public static final String URL_PREFIX = imageSizePath;
    public static final String thumbnailUrlPrefix = imageSizePath;

    /** Size segment of song images (songImageUrl), also used for the artist thumbnail of a song. */
    public static final String SONG_THUMB_PREFIX = "thumb/94_94/";
    public static final String ARTIST_URL_PREFIX = SONG_THUMB_PREFIX;

    /** Size segment of artist avatars (artistImageUrl). */
    public static final String urlPrefix = "thumb/165_165/";
    public static final String coverUrlPrefix = urlPrefix;
    public static final String thumbnailPrefix = urlPrefix;

    /** Size segment of video thumbnails (videoImageUrl). */
    public static final String VIDEO_THUMB_PREFIX = "thumb/240_135/";

    /** Any size segment, as a regular expression. */
    public static final String urlPattern = "thumb/\\d+_\\d+/";
}
