/*
 * Confirm button of the delete dialog: closes the dialog, then has the activity delete the song
 * DeleteListener stored in currentSong.
 */
package mp3.zing.vn.player;

import android.app.Dialog;
import android.view.View;

/** Confirms deleting the chosen song (dialog 7). */
final class DeleteOkListener implements View.OnClickListener {
	final RemotePlayerActivity activity;
	final Dialog dialog;

	DeleteOkListener(RemotePlayerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		RemotePlayerActivity.requestDeleteSong(activity, activity.currentSong);
	}
}
