package mp3.zing.vn.ui.adapters;

import android.view.View;
import android.view.ViewGroup;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;

/**
 * The device's songs in groups by the first letter of their names: a group per letter, in the
 * order the letters first occur, its songs as children.
 */
public class SongGroupsAdapter extends LetterGroupsAdapter<SongItem> {
	final PlaylistEntity songs;

	public SongGroupsAdapter(PlaylistEntity songs) {
		super(songs);
		this.songs = songs;
	}

	@Override
	String nameOf(SongItem song) {
		return song.getName();
	}

	/** All the songs, in the order they were given. */
	public PlaylistEntity getSongs() {
		return songs;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		View row = BaseListAdapter.row(convertView, parent, R.layout.old_ui_song_row);
		SongItem song = groups.get(groupPosition).get(childPosition);
		row.findViewById(R.id.tvCount).setVisibility(View.GONE);
		BaseListAdapter.setLines(row, song.getName(), song.getArtistName());
		return row;
	}
}
