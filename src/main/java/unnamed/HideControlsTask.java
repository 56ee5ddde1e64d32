/*
 * Runnable that hides its PlaybackController's system UI; the controller posts it with a delay
 * after showing the bars.
 */
package unnamed;

final class HideControlsTask implements Runnable {
	final PlaybackController owner;
	
	HideControlsTask(PlaybackController controller) {
		owner = controller;
	}

	@Override
	public final void run() {
		owner.hideSystemUi();
	}
}
