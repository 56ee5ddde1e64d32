package mp3.zing.vn.player;

import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;

/**
 * Shown by the player's song options while a local playlist is being made; the song options close
 * it when the playlist is created.
 */
final class RemoteConfirmDialog extends ConfirmDialog {
	final RemotePlayerActivity owner;

	RemoteConfirmDialog(RemotePlayerActivity context, RemotePlayerActivity owner) {
		super(context);
		this.owner = owner;
		setCancelable(true);
		setContentView(R.layout.mp3_dialog_item);
	}

	@Override
	public void refresh() {
		((TextView) findViewById(R.id.tvConfirmText)).setText(R.string.mp3_creating_playlist);
	}
}
