/*
 * Rename dialog for a local playlist: setPlaylist must run before it shows, storing the id and
 * prefilling the current name; OK with a non-blank name writes the new title and reloads
 * MyLocalPlaylists.
 */
package mp3.zing.vn;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.ui.dialogs.RenameDialog;

/**
 * Renames the local playlist that MyLocalPlaylists selected to the name typed in.
 */
final class LocalPlaylistRenameDialog extends RenameDialog implements View.OnClickListener {
	final MyLocalPlaylists owner;
	final EditText nameView;
	long playlistId;

	LocalPlaylistRenameDialog(MyLocalPlaylists context, MyLocalPlaylists owner) {
		super(context);
		this.owner = owner;
		setTitle(R.string.mp3_rename_playlist);
		setContentView(R.layout.mp3_dialog_input);
		((TextView) findViewById(R.id.tvConfirmText)).setText(R.string.mp3_playlist_name);
		nameView = (EditText) findViewById(R.id.etName);
		findViewById(R.id.btOk).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	@Override
	public void setPlaylist(PlaylistEntity playlist) {
		playlistId = playlist.getPlaylistId();
		// The prefilled name comes from owner.selectedIndex, not from the passed entity, which
		// supplies only the id.
		nameView.setText(owner.playlists.get(owner.selectedIndex).getName());
	}

	@Override
	public void onClick(View v) {
		dismiss();
		String name = nameView.getText().toString().trim();
		// Cancel, or a name that is empty after trimming, closes without changing anything.
		if (v.getId() != R.id.btOk || name.length() == 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("title", name);
		// Only the title column of the row with this _id changes.
		ZibaApp.getAppContext().getContentResolver().update(ZingMp3ContentProvider.localPlaylistsUri,
				values, "_id=?", new String[] { String.valueOf(playlistId) });
		MyLocalPlaylists.reloadPlaylists(owner);
	}
}
