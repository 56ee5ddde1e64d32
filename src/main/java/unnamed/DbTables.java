/*
 * Holds the names of the tables and the trigger that ZingMp3DbHelper uses when it builds its SQL.
 * The static block sets them once, when the class is first used.
 */
package unnamed;

public final class DbTables
{

    public static String tableMyPlaylist;
    public static String tableDownloadedSong;
    public static String tableDownloadedAlbum;
    public static String tableDownloadedArtist;
    public static String tableLyric;
    public static String tableLocalArtist;
    public static String tableLocalPlaylist;
    public static String tableLocalPlaylistMember;
    public static String tableLocalSongInfo;
    public static String tableCustomizedPreset;
    public static String tableSearchHistory;
    public static String triggerSearchHistory;

    /**
     * The names are read each time SQL is built. The fields are not final, so a value changed
     * after the database exists would point later SQL at a table that was never created.
     */
    static 
    {
        tableMyPlaylist = "table_my_playlist";
        tableDownloadedSong = "table_downloaded_song";
        tableDownloadedAlbum = "table_downloaded_album";
        tableDownloadedArtist = "table_downloaded_artist";
        tableLyric = "table_lyric";
        tableLocalArtist = "table_local_artist";
        tableLocalPlaylist = "table_local_playlist";
        tableLocalPlaylistMember = "table_local_playlist_member";
        tableLocalSongInfo = "table_local_song_info";
        tableCustomizedPreset = "table_customized_preset";
        tableSearchHistory = "search_history";
        // The trigger name is used with IF NOT EXISTS, so creating it again under this name does
        // nothing.
        triggerSearchHistory = "trigger_search_history";
    }
}
