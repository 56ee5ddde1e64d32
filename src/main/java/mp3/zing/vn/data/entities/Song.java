package mp3.zing.vn.data.entities;

/**
 * A song of a chart list (ChartList).
 */
public class Song extends SongItem {
}
