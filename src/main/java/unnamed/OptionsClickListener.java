/*
 * Maps option indexes 0 to 3 from the fragment's options dialog onto fragment actions; nothing
 * happens when the song is missing or has no valid source.
 */
package unnamed;

import android.content.DialogInterface;

final class OptionsClickListener implements DialogInterface.OnClickListener
{
	final NowPlayingFragment fragment;
	
	OptionsClickListener(NowPlayingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
			// Index 0 adds a remote song to a playlist, but shows more info for a local song,
			// whose list starts with that option.
			case 0:
				// local songs only list "more info"
				if(fragment.song != null && fragment.song.hasValidSource() && !fragment.song.isLocal()) fragment.addToPlaylist();
				else if(fragment.song != null && fragment.song.hasValidSource()) fragment.showMoreInfo();
				break;
				
			case 1:
				if(fragment.song != null && fragment.song.hasValidSource()) fragment.toggleLike();
				break;
	
			case 2:
				if(fragment.song != null && fragment.song.hasValidSource()) fragment.share();
				break;
	
			case 3:
				if(fragment.song != null && fragment.song.hasValidSource()) fragment.showMoreInfo();
				break;

			default:
				break;
		}
	}
}
