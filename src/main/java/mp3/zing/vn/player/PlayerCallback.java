package mp3.zing.vn.player;

/** What the old player screen does when its service reports (PlayerReceiver, ProgressThread). */
public interface PlayerCallback {
	void onPlayerUpdate();

	void onPlayerPrepared();

	void onPlayStateChanged();

	void onSongChange(int index);

	void onProgressChanged(int currentPosition);

	void showLoadingProgress(int percent);
}
