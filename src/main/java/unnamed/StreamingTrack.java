/*
 * A serializable Track that also stores a stream URL, with a plain getter and setter.
 */
package unnamed;

import java.io.Serializable;

/**
 * A track with a stream URL
 */
public final class StreamingTrack extends Track implements Serializable {
    private static final long serialVersionUID = 1L;
    private String streamUrl;

    public String getStreamUrl() {
        return this.streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
