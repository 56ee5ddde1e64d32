/*
 * Opens ShowSubGenresList for the tapped genre, passing its id and name as genre_id and
 * genre_name.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.GenreItem;

/**
 * A tap on a genre opens its sub-genres.
 */
final class GenreClickListener implements AdapterView.OnItemClickListener {
	final ShowGenreList activity;

	GenreClickListener(ShowGenreList activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The genre comes from activity.genres at the row's position, so that list must match the
		// shown rows one for one.
		GenreItem genre = (GenreItem) activity.genres.get(position);
		Intent intent = new Intent(activity, ShowSubGenresList.class);
		intent.putExtra("genre_id", genre.getId());
		intent.putExtra("genre_name", genre.getName());
		activity.startActivity(intent);
	}
}
