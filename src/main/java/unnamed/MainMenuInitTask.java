/*
 * Runnable that runs the main menu's initMenu step for the held activity on whatever thread
 * executes it.
 */
package unnamed;

import mp3.zing.vn.activity.MainMenuActivity;

public final class MainMenuInitTask implements Runnable {
    final MainMenuActivity activity;

    public MainMenuInitTask(MainMenuActivity mainmenuactivity)
    {
        activity = mainmenuactivity;
    }

    @Override
    public final void run()
    {
    	MainMenuActivity.initMenu(activity);
    }
}
