package mp3.zing.vn;

import android.widget.TextView;

import mp3.zing.vn.ui.dialogs.ConfirmDialog;

/**
 * Shown by HotSongListActivity's song options while a local playlist is being made; the screen closes it
 * when the playlist is created (LOCAL_PLAYLIST_CREATED) and shows the song options again.
 */
final class HotSongsConfirmDialog extends ConfirmDialog {
	final HotSongListActivity owner;

	HotSongsConfirmDialog(HotSongListActivity context, HotSongListActivity owner) {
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
