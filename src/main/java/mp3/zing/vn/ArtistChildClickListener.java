/*
 * Opens HotSongListActivity on the tapped local artist's songs, passing the artist's name both as
 * the list id and as the title.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import mp3.zing.vn.data.entities.ArtistInfo;

/**
 * A tap on an artist of ShowLocalArtists opens that artist's songs on the device.
 */
final class ArtistChildClickListener implements ExpandableListView.OnChildClickListener {
	final ShowLocalArtists owner;

	ArtistChildClickListener(ShowLocalArtists owner) {
		this.owner = owner;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		// The child is cast to ArtistInfo, so every child this adapter hands out must be one.
		ArtistInfo artist = (ArtistInfo) parent.getExpandableListAdapter().getChild(groupPosition,
				childPosition);
		Intent intent = new Intent(owner, HotSongListActivity.class);
		intent.putExtra("song list type", "local songs of artist");
		intent.putExtra("song list id", artist.getName());
		intent.putExtra("albumname", artist.getName());
		owner.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
}
