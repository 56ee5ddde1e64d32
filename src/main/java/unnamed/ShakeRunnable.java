package unnamed;

import mp3.zing.vn.player.PlayerService;

/**
 * Runs after the shake wait: one shake plays the next song, two go back to the previous one.
 */
public final class ShakeRunnable implements Runnable {

	final PlayerService service;

	public ShakeRunnable(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void run() {
		boolean twice = PlayerService.getShakeTimes(service)[1] != 0L;
		PlayerService.resetShakeTimes(service);
		if (twice) {
			PlayerService.previous(service);
		} else {
			PlayerService.next(service);
		}
	}
}
