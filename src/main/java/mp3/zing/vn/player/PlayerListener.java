package mp3.zing.vn.player;

/** The player screen's answers to a service error and to a tap on the song's artist. */
public interface PlayerListener {
	void onErrorEvent(PlayerErrorType errorType);

	void openTabWithSong();
}
