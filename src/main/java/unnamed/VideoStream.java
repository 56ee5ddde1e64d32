/*
 * Serializable pair of a VideoQuality and its stream URL. The no-argument constructor leaves both
 * null.
 */
package unnamed;

import java.io.Serializable;

/**
 * A stream URL of one video quality
 */
public final class VideoStream implements Serializable {
    private static final long    serialVersionUID = 1L;
    /**
     * This field is package-private so that VideoInfo.putStream can read it as its map key.
     */
    VideoQuality quality;
    private String url;

    public VideoStream() {

    }

    public VideoStream(VideoQuality _quality, String _url) {
        this.quality = _quality;
        this.url = _url;
    }

    public String getUrl() {
        return this.url;
    }
}
