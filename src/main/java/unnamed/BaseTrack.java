/*
 * Abstract serializable base for tracks that keeps shared metadata in public fields, each with a
 * getter and setter. The artist, album and genre fields start as empty strings, while id, link,
 * title and thumbnailUrl start as null.
 */
package unnamed;

import java.io.Serializable;

/**
 * Skeletal for a track
 */
public abstract class BaseTrack implements Serializable {
    /**
     * Changing this value stops instances serialized under the current value from being read back.
     */
    private static final long serialVersionUID = 1L;
    public String artist = "";
    public String album  = "";
    public String thumbnailUrl;
    public String title;
    public String genre  = "";
    public String id;
    public String link;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        // Turns null into an empty string, for example after setAlbum(null), so callers need no
        // null check; getArtist and getGenre pass null through unchanged.
        return this.album != null ? this.album : "";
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGenre() {
        return this.genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
