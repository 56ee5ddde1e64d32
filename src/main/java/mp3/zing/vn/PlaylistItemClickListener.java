package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.PlaylistItem;

/**
 * A tap on a playlist row of MyLocalPlaylists opens the playlist's songs.
 */
final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
	final MyLocalPlaylists owner;

	PlaylistItemClickListener(MyLocalPlaylists owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The "create playlist" header has its own click listener and no playlist.
		int index = position - owner.listView.getHeaderViewsCount();
		if (index < 0) {
			return;
		}
		PlaylistItem playlist = (PlaylistItem) owner.playlists.get(index);
		Intent intent = new Intent(owner, HotSongListActivity.class);
		intent.putExtra("song list type", "local playlists");
		intent.putExtra("song list id", String.valueOf(playlist.getId()));
		intent.putExtra("albumname", playlist.getName());
		owner.startActivity(intent);
	}
}
