package mp3.zing.vn.data.entities;

/**
 * A song of a chart list (SongList3).
 */
public class Song extends SongItem {
}
