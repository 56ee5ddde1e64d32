package mp3.zing.vn;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.ui.dialogs.PlaylistDialog;
import mp3.zing.vn.util.AppLog;
import unnamed.HistoryDb;

/**
 * Saves the song list's songs (the playlist the screen prepared) as a new local playlist under the
 * name typed in.
 */
final class HotSongsPlaylistDialog extends PlaylistDialog implements View.OnClickListener {
	final HotSongListActivity owner;
	final EditText nameView;
	PlaylistEntity songs;

	HotSongsPlaylistDialog(HotSongListActivity context, HotSongListActivity owner) {
		super(context);
		this.owner = owner;
		setTitle(R.string.mp3_create_playlist);
		setContentView(R.layout.mp3_dialog_input);
		((TextView) findViewById(R.id.tvConfirmText)).setText(R.string.mp3_playlist_name);
		nameView = (EditText) findViewById(R.id.etName);
		findViewById(R.id.btOk).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	@Override
	public void setPlaylist(PlaylistEntity playlist) {
		songs = playlist;
		nameView.setText(owner.albumName);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		String name = nameView.getText().toString().trim();
		if (v.getId() != R.id.btOk || name.length() == 0) {
			return;
		}
		long playlistId = HistoryDb.insertGroup(name);
		if (songs != null) {
			LocalPlaylistDialog.addSongs(playlistId, songs);
		}
		AppLog.showToast(R.string.mp3_playlist_created);
	}
}
