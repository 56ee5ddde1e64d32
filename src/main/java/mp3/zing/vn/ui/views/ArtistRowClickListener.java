package mp3.zing.vn.ui.views;

import android.view.View;

import mp3.zing.vn.player.PlayerListener;

/** A tap on the artist names searches the current song's artist. */
final class ArtistRowClickListener implements View.OnClickListener {
	final CoverView coverView;

	ArtistRowClickListener(CoverView coverView) {
		this.coverView = coverView;
	}

	@Override
	public void onClick(View v) {
		if (coverView.getContext() instanceof PlayerListener)
			((PlayerListener) coverView.getContext()).openTabWithSong();
	}
}
