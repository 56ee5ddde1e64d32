/*
 * Turns off the home-as-up affordance on the main menu's action bar whenever the callback asks to
 * hide it.
 */
package unnamed;

import mp3.zing.vn.activity.MainMenuActivity;

public final class MainMenuHomeUpOffListener implements ActionBarCallback {
	final MainMenuActivity activity;

	public MainMenuHomeUpOffListener(MainMenuActivity mainMenuActivity) {
		activity = mainMenuActivity;	
	}

	@Override
	public final void hideHomeUp()
	{
		MainMenuActivity.getActionBarOf(activity).setDisplayHomeAsUpEnabled(false);
	}
}
