/*
 * Acts on the playlist MyLocalPlaylists long-pressed: refresh picks it from owner.selectedIndex
 * before showing, and a tapped option runs by its position, so the order of menuLabels must match
 * cases 0, 1 and 2.
 */
package mp3.zing.vn;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;

/**
 * The options of the playlist long-pressed in MyLocalPlaylists (MyLocalPlaylists.menuLabels):
 * delete it, rename it (dialog 5), or load its songs to save them as a new playlist (dialog 4).
 */
final class LocalPlaylistConfirmDialog extends ConfirmDialog implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	final MyLocalPlaylists owner;
	PlaylistItem playlist;

	LocalPlaylistConfirmDialog(MyLocalPlaylists context, MyLocalPlaylists owner) {
		super(context);
		this.owner = owner;
		setContentView(R.layout.mp3_dialog_options);
		// Labels are resolved from string resource ids once, at construction.
		String[] labels = new String[MyLocalPlaylists.menuLabels.length];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = context.getString(MyLocalPlaylists.menuLabels[i]);
		}
		ListView options = (ListView) findViewById(R.id.list);
		options.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				labels));
		options.setOnItemClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	@Override
	public void refresh() {
		// A long press on the "create playlist" header selects no playlist (index -1).
		playlist = owner.selectedIndex >= 0 ? owner.playlists.get(owner.selectedIndex) : null;
		((TextView) findViewById(R.id.tvConfirmText)).setText(playlist == null ? "" : playlist.getName());
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (playlist == null) {
			return;
		}
		// The id goes in as the single selection argument for the "_id=?" where clauses.
		String[] playlistId = { String.valueOf(playlist.getId()) };
		switch (position) {
		case 0:
			// The playlist row and its member rows are both deleted by the same _id, then the list
			// is reloaded.
			ZibaApp.getAppContext().getContentResolver()
					.delete(ZingMp3ContentProvider.localPlaylistsUri, "_id=?", playlistId);
			ZibaApp.getAppContext().getContentResolver()
					.delete(ZingMp3ContentProvider.localPlaylistMembersUri, "_id=?", playlistId);
			MyLocalPlaylists.reloadPlaylists(owner);
			break;
		case 1:
			// Rename keeps only the id in a fresh PlaylistEntity for the rename dialog (5) to
			// read.
			owner.selectedPlaylist = new PlaylistEntity();
			owner.selectedPlaylist.setPlaylistId(playlist.getId());
			owner.showDialog(5);
			break;
		case 2:
			// Option 2 only asks DataManager to load the songs for owner; nothing further happens
			// here.
			DataManager.getInstance().loadLocalPlaylistSongs(owner, playlist.getId());
			break;
		default:
			break;
		}
	}
}
