/*
 * Opens ShowArtistIntro for the tapped artist, identified by its id.
 */
package mp3.zing.vn;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import mp3.zing.vn.data.entities.ArtistInfo;

/**
 * A tap on an artist opens the artist's page.
 */
final class ArtistItemClickListener implements AdapterView.OnItemClickListener {
	final ShowAllArtists activity;

	ArtistItemClickListener(ShowAllArtists activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The artist is read from activity.artistList by position, not from the adapter, so that
		// list must stay in the same order as the shown rows.
		ArtistInfo artist = (ArtistInfo) activity.artistList.get(position);
		Intent intent = new Intent(activity, ShowArtistIntro.class);
		intent.putExtra("artist_id", artist.getId());
		activity.startActivity(intent);
	}
}
