package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;

/**
 * Song rows: name and artist, with the rank in front when the list is a chart. Further pages are
 * appended.
 */
public class SongItemsAdapter extends BaseListAdapter {
	final List<SongItem> songs;
	final boolean ranked;

	public SongItemsAdapter(Activity activity, List<SongItem> songs, boolean ranked) {
		this.songs = songs;
		this.ranked = ranked;
	}

	/** Adds a further page of songs after the ones shown. */
	public void append(PlaylistEntity more) {
		if (more != songs) {
			songs.addAll(more);
		}
	}

	@Override
	public int getCount() {
		return songs.size();
	}

	@Override
	public Object getItem(int position) {
		return songs.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_song_row);
		SongItem song = songs.get(position);
		TextView rank = (TextView) row.findViewById(R.id.tvCount);
		rank.setText(ranked ? String.valueOf(position + 1) : "");
		rank.setVisibility(ranked ? View.VISIBLE : View.GONE);
		setLines(row, song.getName(), song.getArtistName());
		return row;
	}
}
