package mp3.zing.vn.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistItem;

/**
 * What one of the device's playlists is: its name and how many songs it holds.
 */
public class PlaylistInfoDialog extends Dialog implements View.OnClickListener {
	final Activity owner;

	public PlaylistInfoDialog(Activity context, Activity owner) {
		super(context);
		this.owner = owner;
		setTitle(R.string.old_ui_playlist_info);
		setContentView(R.layout.old_ui_info_dialog);
		findViewById(R.id.btOk).setOnClickListener(this);
	}

	/** The playlist the next showing describes. */
	public void setPlaylist(PlaylistItem playlist) {
		((TextView) findViewById(R.id.tvFirstline)).setText(playlist.getName());
		((TextView) findViewById(R.id.tvSecondline)).setText(playlist.getSongCount() + " "
				+ owner.getString(R.string.mp3_songs_lower));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
