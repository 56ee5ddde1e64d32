/*
 * Rows come from the album list given at construction, which the adapter keeps and append grows in
 * place. getView fills a recycled or new row with the name and artist lines and loads the cover,
 * with a stock cover as the fallback image.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistItem;

/**
 * Album (or playlist) rows: cover, name and artist; further pages are appended.
 */
public class AlbumAdapter extends BaseListAdapter {
	final List<PlaylistItem> albums;

	public AlbumAdapter(Activity activity, List<PlaylistItem> albums, HashMap cache) {
		super(cache);
		this.albums = albums;
	}

	/** Adds a further page of albums after the ones shown. */
	public void append(PlaylistData more) {
		// Passing the very list the adapter already shows adds nothing, so its rows are not
		// doubled.
		if (more != albums) {
			albums.addAll(more);
		}
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position throws from List.get; the list view asks only for positions
		// below getCount.
		return albums.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_image_row);
		PlaylistItem album = albums.get(position);
		setLines(row, album.getName(), album.getArtist());
		loadImage(album.getCoverUrl(), (ImageView) row.findViewById(R.id.icon),
				R.drawable.old_ui_cover);
		return row;
	}
}
