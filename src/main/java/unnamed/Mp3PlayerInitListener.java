/*
 * When the playback service is ready, stores the app-wide player on the activity and then
 * refreshes its UI, so the refresh runs with that player already in place.
 */
package unnamed;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.Mp3PlayerActivity;

public final class Mp3PlayerInitListener implements ServiceReadyListener {

	final Mp3PlayerActivity activity;

	public Mp3PlayerInitListener(Mp3PlayerActivity mp3PlayerActivity) {
		activity = mp3PlayerActivity;
	}

	@Override
	public final void onServiceReady()
    {
		Mp3PlayerActivity.setPlayer(activity,ZibaApp.getInstance().getPlayer());
		Mp3PlayerActivity.refreshUiOf(activity);
    }
}
