package unnamed;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Model to bind a streamable video
 */
public final class VideoInfo extends BaseTrack implements Serializable {
    private static final long serialVersionUID = 1L;
    private long fileSize;
    private long duration;
    private boolean hd;
    private boolean vip;
    private HashMap<VideoQuality, VideoStream> streams = new HashMap<>();

    public VideoInfo() {

    }


    /**
     * Adds a new stream to the map
     */
    public VideoStream putStream(VideoStream stream) {
        return this.streams.put(stream.quality, stream);
    }

    /**
     * Returns the stream of a quality
     */
    public VideoStream getStream(VideoQuality quality) {
        return this.streams.get(quality);
    }

    /**
     * Returns true if a stream exists in current map
     */
    public boolean hasStream(VideoQuality quality) {
        return this.streams.containsKey(quality);
    }

    /**
     * Returns stream map's size
     */
    public int getStreamCount() {
        return this.streams.size();
    }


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

    public boolean isHd() {
        return this.hd;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

    public boolean isVip() {
        return this.vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
