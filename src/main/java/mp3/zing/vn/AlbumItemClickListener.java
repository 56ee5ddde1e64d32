package mp3.zing.vn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.data.entities.SongItem;

/**
 * A tap on an album row (search, artist, first page, genre, device albums) lists the album's songs
 * (HotSongListActivity): a catalog album by its id, an album of the device's songs by the source
 * its screen read it from.
 */
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
	final Activity activity;

	AlbumItemClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		Intent intent = new Intent(activity, HotSongListActivity.class);
		if (item instanceof PlaylistItem) {
			PlaylistItem album = (PlaylistItem) item;
			intent.putExtra("song list type", "album");
			intent.putExtra("song list id", album.getKey());
			intent.putExtra("albumname", album.getName());
		} else if (item instanceof PlaylistEntity && activity instanceof OfflineAlbumListActivity) {
			OfflineAlbumListActivity offline = (OfflineAlbumListActivity) activity;
			PlaylistEntity album = (PlaylistEntity) item;
			intent.putExtra("song list type", offline.dataSource);
			intent.putExtra("song list id", String.valueOf(album.getPlaylistId()));
			if (album.size() > 0)
				intent.putExtra("albumname", ((SongItem) album.get(0)).getAlbumName());
			OfflineAlbumListActivity.putSongsExtra(offline, album, intent);
		} else {
			return;
		}
		activity.startActivity(intent);
	}
}
