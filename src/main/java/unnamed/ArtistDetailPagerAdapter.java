/*
 * Builds an artist's pages: artist info, then songs, videos and albums. The last three are list
 * fragments fed by list API methods, and each gets the same artist id and name. Titles and page
 * count come from a resource array read once, when the class loads.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

public final class ArtistDetailPagerAdapter extends TitledPagerAdapter {

	private static final String[] titles = ZibaApp.getAppContext().getResources().getStringArray(R.array.artist_detail);
	private PlainTrack artist;

	public ArtistDetailPagerAdapter(FragmentManager fm, PlainTrack artist) {
		super(fm, titles);
		this.artist = artist;
	}

	@Override
	public final Fragment getItem(int position) {
		Bundle dataArgs = null;
		Fragment fragment = null;
		switch (position) {
		case 0:
			// When the artist has a non-empty id, the info page is looked up by id and thumbnail.
			// When the id is null or empty, it falls back to the artist name alone.
			fragment = !TextUtils.isEmpty(artist.getId()) ?
					ArtistInfoFragment.newInstance(artist.getId(), artist.getThumbnailUrl()) :
						ArtistInfoFragment.newInstance(artist.getArtist());
			break;
		case 1:
			// Songs, videos and albums all receive the id under "id" and the artist name under
			// "name_uri". The id may be empty here, because this case does not check it.
			dataArgs = new Bundle();
				dataArgs.putString("id", artist.getId());
				dataArgs.putString("name_uri", artist.getArtist());
				fragment = OnlineSongListFragment.newInstance(ApiMethod.GET_ARTIST_SONG, dataArgs);
			break;
		case 2:
			dataArgs = new Bundle();
				dataArgs.putString("id", artist.getId());
				dataArgs.putString("name_uri", artist.getArtist());
				fragment = VideoListFragment.newInstance(ApiMethod.GET_ARTIST_VIDEO, 
						dataArgs);
			break;
		case 3:
			dataArgs = new Bundle();
				dataArgs.putString("id", artist.getId());
				dataArgs.putString("name_uri", artist.getArtist());
				fragment = AlbumListFragment.newInstance(ApiMethod.GET_ARTIST_ALBUM, dataArgs);
			break;
		}
		// Positions past 3 return null.
		return fragment;
	}
}
