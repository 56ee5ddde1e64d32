/*
 * Adapter over a GenreList that shows each genre's name in the platform's one-line list row.
 */
package mp3.zing.vn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mp3.zing.vn.data.entities.GenreItem;
import mp3.zing.vn.data.entities.GenreList;
import mp3.zing.vn.ui.adapters.BaseListAdapter;

/**
 * Rows of genre names.
 */
final class GenreListAdapter extends BaseListAdapter {
	final GenreList genres;

	GenreListAdapter(GenreList genres) {
		this.genres = genres;
	}

	@Override
	public int getCount() {
		return genres.size();
	}

	@Override
	public Object getItem(int position) {
		return genres.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a null convertView inflates a new
		// simple_list_item_1, whose root is a TextView, hence the cast.
		TextView row = (TextView) convertView;
		if (row == null)
			row = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1,
					parent, false);
		row.setText(((GenreItem) genres.get(position)).getName());
		return row;
	}
}
