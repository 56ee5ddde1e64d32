package unnamed;

import mp3.zing.vn.player.PlayerService;

/**
 * Counts the sleep time down once a minute, so the timer dialog shows what is left. The alarm,
 * not this countdown, stops the music.
 */
public final class SleepTimerRunnable implements Runnable {

	final PlayerService service;

	public SleepTimerRunnable(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void run() {
		int left = PlayerService.getSleepTime(service) - 60000;
		if (left > 0) {
			PlayerService.setSleepTime(service, left);
			PlayerService.getHandler(service).postDelayed(this, 60000L);
		} else {
			PlayerService.setSleepTime(service, 0);
		}
	}
}
