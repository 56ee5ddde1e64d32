package mp3.zing.vn.player;

/** The song is ready: the controls, times and cover show it. */
final class PlayerReadyRunnable implements Runnable {
	final PlayerActivity activity;

	PlayerReadyRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.onPlayerUpdate();
		activity.updateUi();
	}
}
