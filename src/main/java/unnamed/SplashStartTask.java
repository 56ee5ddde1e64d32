/*
 * Runnable that makes the held splash activity open its deep link when run.
 */
package unnamed;

import mp3.zing.vn.activity.SplashActivity;

public final class SplashStartTask implements Runnable {
	final SplashActivity activity;

	public SplashStartTask(SplashActivity splashactivity) {
		activity = splashactivity;
	}

	@Override
	public final void run()
    {
		SplashActivity.openDeepLink(activity);
    }
}
