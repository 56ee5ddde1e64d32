/*
 * Runnable that asks the held main menu activity to refresh its menu when run.
 */
package unnamed;

import mp3.zing.vn.activity.MainMenuActivity;

public final class MainMenuRefreshTask implements Runnable {
	final MainMenuActivity activity;

	public MainMenuRefreshTask(MainMenuActivity mainMenuActivity) {
		activity = mainMenuActivity;
	}

	@Override
	public final void run()
	{
		activity.refreshMenu();
	}
}
