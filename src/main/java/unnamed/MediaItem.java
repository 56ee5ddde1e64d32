/*
 * Abstract serializable base for media entries. It holds a numeric id, artist, album, title and a
 * private thumbnail URL, each with a getter and setter.
 */
package unnamed;

import java.io.Serializable;

/**
 * A serializable media item.
 */
public abstract class MediaItem implements Serializable {
    /**
     * Changing this value stops items that were serialized earlier from being read back.
     */
    private static final long serialVersionUID = 1L;
    public static final String UNKNOWN_ARTIST = "unknown";
    public long   id;
    public String artist;
    public String album;
    public String title;
    private String thumbnailUrl;

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        // A null or empty album reads as UNKNOWN_ARTIST, which is "unknown". The stored field is
        // left as it is.
        return this.album != null && !this.album.equals("") ? this.album : UNKNOWN_ARTIST;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
