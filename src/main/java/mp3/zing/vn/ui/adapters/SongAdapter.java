package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.SongItem;

/**
 * The player's play list: one row per song (name and artist), numbered.
 */
public class SongAdapter extends BaseListAdapter {
	final List songs;

	public SongAdapter(Activity activity, List songs) {
		this.songs = songs;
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
		SongItem song = (SongItem) songs.get(position);
		((android.widget.TextView) row.findViewById(R.id.tvCount)).setText(String.valueOf(position + 1));
		setLines(row, song.getName(), song.getArtistName());
		return row;
	}
}
