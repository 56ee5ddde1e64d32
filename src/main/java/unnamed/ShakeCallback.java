package unnamed;

import mp3.zing.vn.player.PlayerService;

/**
 * Counts shakes for the player service: the first shake starts a short wait, and a second shake
 * within it is recorded too. ShakeRunnable then skips forward for one shake and back for two.
 */
public final class ShakeCallback implements ShakeListener {

	final PlayerService service;

	public ShakeCallback(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void onShake() {
		long[] shakeTimes = PlayerService.getShakeTimes(service);
		if (shakeTimes[0] == 0L) {
			shakeTimes[0] = System.currentTimeMillis();
			// ShakeDetector fires at most once a second, so the wait must be longer than that.
			PlayerService.getShakeHandler(service).postDelayed(PlayerService.getShakeRunnable(service), 1500L);
		} else if (shakeTimes[1] == 0L) {
			shakeTimes[1] = System.currentTimeMillis();
		}
	}
}
