package mp3.zing.vn;

import android.widget.Toast;

import mp3.zing.vn.api.ZingMeClient;

/**
 * Tells the user of the tab screen whether the update download started.
 */
final class UpdateDownloadListener implements ZingMeClient.Listener {
	final ZingMp3TabActivity activity;

	UpdateDownloadListener(ZingMp3TabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadQueued() {
		Toast.makeText(activity, R.string.downloading, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDownloadFailed() {
		Toast.makeText(activity, R.string.mp3_server_connection_failed_try_again, Toast.LENGTH_SHORT).show();
	}
}
