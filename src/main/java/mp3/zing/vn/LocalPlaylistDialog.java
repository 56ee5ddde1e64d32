package mp3.zing.vn;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.ui.dialogs.PlaylistDialog;
import mp3.zing.vn.util.AppLog;
import unnamed.HistoryDb;

/**
 * Creates a local playlist under the name typed in, holding the songs the screen set (none from
 * MyLocalPlaylists' "create playlist" row, the listed songs from ShowAllLocalSongs and the song
 * list, the player's songs or the one chosen there). The song list offers its album's name.
 */
public final class LocalPlaylistDialog extends PlaylistDialog implements View.OnClickListener {
	final Activity owner;
	final EditText nameView;
	PlaylistEntity songs;

	public LocalPlaylistDialog(Activity context, Activity owner) {
		super(context);
		this.owner = owner;
		setTitle(R.string.mp3_create_playlist);
		setContentView(R.layout.mp3_dialog_input);
		((TextView) findViewById(R.id.tvConfirmText)).setText(R.string.mp3_playlist_name);
		nameView = (EditText) findViewById(R.id.etName);
		findViewById(R.id.btOk).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	/**
	 * Puts the songs into the playlist: a device song by its MediaStore id, a downloaded or online one
	 * (no database id) by its id in a row of download 1.
	 */
	public static void addSongs(long playlistId, List<SongItem> songs) {
		for (SongItem song : songs) {
			boolean downloaded = song.isDownloaded() || song.getDataBaseId().longValue() == 0;
			ContentValues values = new ContentValues();
			values.put("_id", playlistId);
			values.put("song_id", downloaded ? song.getId() : String.valueOf(song.getDataBaseId()));
			values.put("date", System.currentTimeMillis());
			values.put("download", downloaded ? 1 : 0);
			ZibaApp.getAppContext().getContentResolver()
					.insert(ZingMp3ContentProvider.localPlaylistMembersUri, values);
		}
	}

	@Override
	public void setPlaylist(PlaylistEntity songs) {
		this.songs = songs;
		nameView.setText(owner instanceof HotSongListActivity ? ((HotSongListActivity) owner).albumName : "");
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
			addSongs(playlistId, songs);
		}
		if (owner instanceof MyLocalPlaylists) {
			MyLocalPlaylists.reloadPlaylists((MyLocalPlaylists) owner);
		} else {
			AppLog.showToast(R.string.mp3_playlist_created);
		}
	}
}
