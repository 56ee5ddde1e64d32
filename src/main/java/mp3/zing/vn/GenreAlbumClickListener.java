package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.PlaylistItem;

/**
 * A tap on one of the genre's albums lists its songs.
 */
final class GenreAlbumClickListener implements AdapterView.OnItemClickListener {
	final ShowGenreContent activity;

	GenreAlbumClickListener(ShowGenreContent activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= activity.albums.size())
			return;
		PlaylistItem album = (PlaylistItem) activity.albums.get(position);
		Intent intent = new Intent(activity, HotSongListActivity.class);
		intent.putExtra("song list type", "album");
		intent.putExtra("song list id", album.getKey());
		intent.putExtra("albumname", album.getName());
		activity.startActivity(intent);
	}
}
