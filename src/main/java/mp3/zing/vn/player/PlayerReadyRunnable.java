package mp3.zing.vn.player;

/** The song is ready */
final class PlayerReadyRunnable implements Runnable {
	final PlayerActivity activity;

	PlayerReadyRunnable(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		 the controls, times and cover show it.:activity.onPlayerUpdate();
		activity.updateUi();
	}
}
