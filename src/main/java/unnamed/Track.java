/*
 * An online track that extends BaseTrack with file size, duration, bitrate and cover URL. It also
 * holds availability flags, lyrics text, and share and download URLs plus an artist id.
 * downloadUrl and artistId have setters but no getters in this class.
 */
package unnamed;

import java.io.Serializable;

/**
 * An online track object
 */
public class Track extends BaseTrack implements Serializable {
    /**
     * Changing this value stops tracks that were serialized earlier from being read back.
     */
    private static final long serialVersionUID = 1L;
    private long    fileSize;
    private long    duration;
    private int     bitrate;
    private String  coverUrl;
    private boolean vip;
    private boolean available;
    /**
     * All three flags are false until set. lyricsAvailable is independent of the lyrics text:
     * setLyrics does not touch it.
     */
    private boolean lyricsAvailable;

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public boolean isVip() {
        return this.vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isLyricsAvailable() {
        return this.lyricsAvailable;
    }

    public void setLyricsAvailable(boolean lyricsAvailable) {
        this.lyricsAvailable = lyricsAvailable;
    }

    private String lyrics;
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    private String shareUrl;
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String downloadUrl;

    private String artistId;
    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getLyrics() {
        return lyrics;
    }

    public void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }
}
