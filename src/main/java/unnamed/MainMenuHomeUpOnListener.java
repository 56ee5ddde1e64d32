/*
 * Turns on the home-as-up affordance on the main menu's action bar whenever the toggle asks to
 * show it.
 */
package unnamed;

import mp3.zing.vn.activity.MainMenuActivity;

public final class MainMenuHomeUpOnListener implements HomeUpToggle {
	final MainMenuActivity activity;

	public MainMenuHomeUpOnListener(MainMenuActivity mainMenuActivity) {
		activity = mainMenuActivity;	}

	@Override
	public final void showHomeUp()
    {
		MainMenuActivity.getActionBarOf(activity).setDisplayHomeAsUpEnabled(true);
    }
}
