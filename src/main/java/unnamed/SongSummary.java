package unnamed;

/**
 * A song record, include just main info
 */
public final class SongSummary {
    public String id;
    public String title;
    public int    duration;
    public String artist;
}
