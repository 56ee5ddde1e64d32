/*
 * Multi-choice picker: bind must run before showing; it sets the target playlist and copies the
 * device's songs into a list whose order matches the check-box rows, and OK maps checked positions
 * back to songs, adds them and reloads MyLocalPlaylists.
 */
package mp3.zing.vn;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistCollection;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.dialogs.SongPickerDialog;

/**
 * Lists the device's songs with check boxes; OK adds the checked ones to the bound local playlist.
 */
final class LocalPlaylistSongPickerDialog extends SongPickerDialog implements View.OnClickListener {
	final MyLocalPlaylists owner;
	final ListView songsView;
	List<SongItem> songs;
	PlaylistItem playlist;

	LocalPlaylistSongPickerDialog(MyLocalPlaylists context, MyLocalPlaylists owner) {
		super(context);
		this.owner = owner;
		setContentView(R.layout.mp3_dialog_options);
		songsView = (ListView) findViewById(R.id.list);
		songsView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		findViewById(R.id.btOk).setVisibility(View.VISIBLE);
		findViewById(R.id.btOk).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	@Override
	public void bind(PlaylistCollection playlists, int index) {
		playlist = playlists.get(index);
		((TextView) findViewById(R.id.tvConfirmText)).setText(playlist.getName());
		// Copying the songs keeps positions stable even if DataManager's list changes while the
		// dialog is open.
		songs = new ArrayList<SongItem>((List<SongItem>) DataManager.getInstance().getLocalSongs());
		List<String> names = new ArrayList<String>();
		for (SongItem song : songs) {
			names.add(song.getName());
		}
		songsView.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_multiple_choice, names));
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.btOk) {
			return;
		}
		List<SongItem> chosen = new ArrayList<SongItem>();
		// The array holds a flag per position; a position never checked reads false, so an
		// untouched row is skipped.
		SparseBooleanArray checked = songsView.getCheckedItemPositions();
		for (int i = 0; i < songs.size(); i++) {
			if (checked.get(i)) {
				chosen.add(songs.get(i));
			}
		}
		// With nothing checked, chosen is empty and addSongs inserts no rows, yet the list still
		// reloads.
		LocalPlaylistDialog.addSongs(playlist.getId(), chosen);
		MyLocalPlaylists.reloadPlaylists(owner);
	}
}
