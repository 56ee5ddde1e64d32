/*
 * A flat list of artists, unlike the grouped ArtistAdapter. Each row shows the artist's name,
 * passes null for the second line, and loads the avatar through the base class with a stock cover
 * as the fallback.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.ArtistInfo;
import mp3.zing.vn.data.entities.ArtistList;

/**
 * Artist rows: picture and name.
 */
public class ArtistsAdapter extends BaseListAdapter {
	final ArtistList artists;

	public ArtistsAdapter(Activity activity, ArtistList artists, HashMap cache) {
		super(cache);
		this.artists = artists;
	}

	@Override
	public int getCount() {
		return artists.size();
	}

	@Override
	public Object getItem(int position) {
		return artists.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_image_row);
		// position indexes artists directly, in the order given, with no grouping or sorting.
		ArtistInfo artist = artists.get(position);
		setLines(row, artist.getName(), null);
		loadImage(artist.getAvatarUrl(), (ImageView) row.findViewById(R.id.icon),
				R.drawable.old_ui_cover);
		return row;
	}
}
