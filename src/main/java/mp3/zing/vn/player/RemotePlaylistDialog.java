package mp3.zing.vn.player;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.ui.dialogs.PlaylistDialog;
import mp3.zing.vn.util.AppLog;
import unnamed.HistoryDb;

/**
 * Saves the player's songs (all of them, or the one chosen) as a new local playlist under the name
 * typed in, as the program's local playlists keep them.
 */
final class RemotePlaylistDialog extends PlaylistDialog implements View.OnClickListener {
	final RemotePlayerActivity owner;
	final EditText nameView;
	PlaylistEntity songs;

	RemotePlaylistDialog(RemotePlayerActivity context, RemotePlayerActivity owner) {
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
	}

	@Override
	public void onClick(View v) {
		dismiss();
		String name = nameView.getText().toString().trim();
		if (v.getId() != R.id.btOk || name.length() == 0)
			return;
		long playlistId = HistoryDb.insertGroup(name);
		if (songs != null) {
			for (SongItem song : songs) {
				boolean downloaded = song.isDownloaded();
				ContentValues values = new ContentValues();
				values.put("_id", playlistId);
				values.put("song_id", downloaded || song.getDataBaseId() == null ? song.getId() : String.valueOf(song.getDataBaseId()));
				values.put("date", System.currentTimeMillis());
				values.put("download", downloaded ? 1 : 0);
				ZibaApp.getAppContext().getContentResolver().insert(ZingMp3ContentProvider.localPlaylistMembersUri, values);
			}
		}
		AppLog.showToast(R.string.mp3_playlist_created);
	}
}
