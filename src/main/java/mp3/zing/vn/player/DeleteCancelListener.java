/*
 * Cancel button of the delete confirmation: it only dismisses the dialog, so the song stays.
 */
package mp3.zing.vn.player;

import android.app.Dialog;
import android.view.View;

/** Keeps the song: closes dialog 7. */
final class DeleteCancelListener implements View.OnClickListener {
	final Dialog dialog;

	DeleteCancelListener(RemotePlayerActivity activity, Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
