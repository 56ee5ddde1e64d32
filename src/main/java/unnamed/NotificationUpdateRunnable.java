package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import mp3.zing.vn.player.PlayerService;

/**
 * Posts the service's current notification again under id 1, the id it is in the foreground with.
 */
public final class NotificationUpdateRunnable implements Runnable {

	final PlayerService service;

	public NotificationUpdateRunnable(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void run() {
		Notification notification = PlayerService.getNotification(service);
		// The thread may run after close/stop took the service out of the foreground: nothing is posted then.
		// Leaving the foreground holds the same lock, so it can't come between the check and the post.
		synchronized (service) {
			if (notification != null && PlayerService.isForeground(service)) {
				((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
			}
		}
	}
}
