package mp3.zing.vn;

import android.app.Activity;
import android.widget.TextView;

import mp3.zing.vn.ui.dialogs.ConfirmDialog;

/**
 * Shown by a screen's song options (the online and local song lists, the artist, genre and search
 * screens, the old player) while a local playlist is being made; it is closed when the playlist is
 * created (LOCAL_PLAYLIST_CREATED).
 */
public final class AlbumProgressDialog extends ConfirmDialog {

	public AlbumProgressDialog(Activity context, Activity owner) {
		super(context);
		setCancelable(true);
		setContentView(R.layout.mp3_dialog_item);
	}

	@Override
	public void refresh() {
		((TextView) findViewById(R.id.tvConfirmText)).setText(R.string.mp3_creating_playlist);
	}
}
