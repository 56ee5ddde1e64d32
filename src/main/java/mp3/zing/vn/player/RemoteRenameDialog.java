package mp3.zing.vn.player;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.dialogs.RenameDialog;

/** Renames the chosen song on the device: its MediaStore title becomes the name typed in. */
final class RemoteRenameDialog extends RenameDialog implements View.OnClickListener {
	final RemotePlayerActivity owner;
	final EditText nameView;
	SongItem song;

	RemoteRenameDialog(RemotePlayerActivity context, RemotePlayerActivity owner) {
		super(context);
		this.owner = owner;
		setContentView(R.layout.mp3_dialog_input);
		((TextView) findViewById(R.id.tvConfirmText)).setText(R.string.songName);
		nameView = (EditText) findViewById(R.id.etName);
		findViewById(R.id.btOk).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	@Override
	public void setPlaylist(PlaylistEntity songs) {
		song = songs != null && songs.size() > 0 ? songs.get(0) : null;
		nameView.setText(song != null ? song.getName() : "");
	}

	@Override
	public void onClick(View v) {
		dismiss();
		String name = nameView.getText().toString().trim();
		if (v.getId() != R.id.btOk || name.length() == 0 || song == null || song.getDataBaseId() == null)
			return;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, name);
		owner.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id=?",
				new String[] { String.valueOf(song.getDataBaseId()) });
		song.setName(name);
		if (owner.songAdapter != null)
			owner.songAdapter.notifyDataSetChanged();
	}
}
