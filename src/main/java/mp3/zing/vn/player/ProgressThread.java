package mp3.zing.vn.player;

/**
 * Once a second, while the screen shows, puts the playing song's time on the player screen.
 * interrupt() ends it.
 */
final class ProgressThread extends Thread {
	final PlayerActivity activity;
	volatile boolean paused;

	ProgressThread(PlayerActivity activity) {
		this.activity = activity;
	}

	void pauseUpdates() {
		paused = true;
	}

	void resumeUpdates() {
		paused = false;
	}

	@Override
	public void run() {
		try {
			while (!isInterrupted()) {
				Thread.sleep(1000);
				final IPlayerService player = activity.playerService;
				if (paused || player == null)
					continue;
				final int position = player.getCurrentTime();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						activity.onProgressChanged(position);
					}
				});
			}
		} catch (Exception e) {
		}
	}
}
