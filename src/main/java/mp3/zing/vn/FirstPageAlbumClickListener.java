package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.PlaylistItem;

/**
 * A tap on a hot album lists its songs.
 */
final class FirstPageAlbumClickListener implements AdapterView.OnItemClickListener {
	final ShowFirstPage activity;

	FirstPageAlbumClickListener(ShowFirstPage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlaylistItem album = (PlaylistItem) activity.albums.get(position);
		Intent intent = new Intent(activity, HotSongListActivity.class);
		intent.putExtra("song list type", "album");
		intent.putExtra("song list id", album.getKey());
		intent.putExtra("albumname", album.getName());
		activity.startActivity(intent);
	}
}
