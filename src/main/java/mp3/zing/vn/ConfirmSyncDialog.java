/*
 * Confirm dialog whose OK hands the sync request on to ShowAllLocalSongs; both buttons close it
 * first.
 */
package mp3.zing.vn;

import android.view.View;
import android.widget.TextView;

import mp3.zing.vn.ui.dialogs.ConfirmDialog;

/**
 * Asks ShowAllLocalSongs' user to confirm the sync: OK offers the listed songs for a new playlist.
 */
final class ConfirmSyncDialog extends ConfirmDialog implements View.OnClickListener {
	final ShowAllLocalSongs owner;

	ConfirmSyncDialog(ShowAllLocalSongs context, ShowAllLocalSongs owner) {
		super(context);
		this.owner = owner;
		setContentView(R.layout.mp3_dialog_options);
		// The shared options layout also serves LocalPlaylistConfirmDialog, which never makes OK
		// visible; here it is shown.
		findViewById(R.id.btOk).setVisibility(View.VISIBLE);
		findViewById(R.id.btOk).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	@Override
	public void refresh() {
		((TextView) findViewById(R.id.tvConfirmText)).setText(R.string.mp3_sync_confirm);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the check means Cancel needs no branch of its own.
		dismiss();
		if (v.getId() == R.id.btOk) {
			ShowAllLocalSongs.requestSync(owner);
		}
	}
}
