package mp3.zing.vn.player;

/** Refreshes the title and the cover on the UI thread. */
final class RefreshOnUiRunnable implements Runnable {
	final PlayerActivity activity;

	RefreshOnUiRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateUi();
		activity.refreshCover();
	}
}
