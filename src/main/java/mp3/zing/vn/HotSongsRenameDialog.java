package mp3.zing.vn;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.dialogs.RenameDialog;

/**
 * Renames the song the screen set (a song on the device, from the song list, ShowAllLocalSongs or
 * the player): its title in the MediaStore becomes the name typed in, and the screen's list shows it.
 */
public class HotSongsRenameDialog extends RenameDialog implements View.OnClickListener {
	protected final Activity owner;
	final EditText nameView;
	SongItem song;

	public HotSongsRenameDialog(Activity context, Activity owner) {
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
		if (v.getId() != R.id.btOk || name.length() == 0 || song == null || song.getDataBaseId() == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.TITLE, name);
		owner.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id=?",
				new String[] { String.valueOf(song.getDataBaseId()) });
		song.setName(name);
		listChanged();
	}

	/** Shows the new name in the screen's list. */
	protected void listChanged() {
		if (owner instanceof HotSongListActivity && ((HotSongListActivity) owner).adapter != null)
			((HotSongListActivity) owner).adapter.notifyDataSetChanged();
		else if (owner instanceof ShowAllLocalSongs)
			((ShowAllLocalSongs) owner).songAdapter.notifyDataSetChanged();
	}
}
