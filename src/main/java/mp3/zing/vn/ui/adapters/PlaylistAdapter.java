/*
 * Adapts a PlaylistCollection to rows of the shared image-row layout: each row names a playlist,
 * shows its song count with the localized word for songs, and uses one fixed cover icon for every
 * playlist.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistCollection;
import mp3.zing.vn.data.entities.PlaylistItem;

/**
 * The device's playlists: name and how many songs each holds.
 */
public class PlaylistAdapter extends BaseListAdapter {
	final Activity activity;
	final PlaylistCollection playlists;

	public PlaylistAdapter(Activity activity, PlaylistCollection playlists) {
		this.activity = activity;
		this.playlists = playlists;
	}

	@Override
	public int getCount() {
		return playlists.size();
	}

	@Override
	public Object getItem(int position) {
		return playlists.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_image_row);
		PlaylistItem playlist = playlists.get(position);
		// The second line is count, space, then that string, so a count of 12 gives "12 " and the
		// word; it is never empty, so it always shows.
		setLines(row, playlist.getName(), playlist.getSongCount() + " "
				+ activity.getString(R.string.mp3_songs_lower));
		((ImageView) row.findViewById(R.id.icon)).setImageResource(R.drawable.old_ui_cover);
		return row;
	}
}
