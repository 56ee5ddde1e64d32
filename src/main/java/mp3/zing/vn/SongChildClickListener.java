package mp3.zing.vn;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.PlayerActivity;

/**
 * A tap on a song of ShowAllLocalSongs plays the device's songs from that song on, then opens the
 * player.
 */
final class SongChildClickListener implements ExpandableListView.OnChildClickListener {
	final ShowAllLocalSongs owner;

	SongChildClickListener(ShowAllLocalSongs owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		SongItem song = (SongItem) owner.songAdapter.getChild(groupPosition, childPosition);
		List songs = (List) owner.songAdapter.getSongs();
		ZibaApp.getInstance().playSongs(songs, songs.indexOf(song));
		PlayerActivity.reopenPlayer(owner, "all local songs", null);
		return true;
	}
}
