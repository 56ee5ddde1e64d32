/*
 * Copies loaded artist info into the activity's artist object and uses the artist value as the
 * action bar title.
 */
package unnamed;

import mp3.zing.vn.activity.ArtistActivity;

public final class ArtistInfoHandler implements ArtistInfoListener{

	final ArtistActivity activity;
	
	
	
	public ArtistInfoHandler(ArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInfoLoaded(String title, String genre, String artist) {
		ArtistActivity.getArtist(activity).setId(title);
		ArtistActivity.getArtist(activity).setLink(genre);
		ArtistActivity.getArtist(activity).setArtist(artist);
		activity.setActionBarTitle(artist);
		// The share item may not exist yet. It is only ever shown here, never hidden, and only
		// when the value stored as the link is non-null and non-empty.
		if(ArtistActivity.getShareItem(activity) != null) {
			if(genre != null && !genre.equals(""))
				ArtistActivity.getShareItem(activity).setVisible(true);
		}
	}
	
}
