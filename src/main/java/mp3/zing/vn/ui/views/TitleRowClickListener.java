package mp3.zing.vn.ui.views;

import android.view.View;

/** A tap on the song titles is a tap on the cover. */
final class TitleRowClickListener implements View.OnClickListener {
	final CoverView coverView;

	TitleRowClickListener(CoverView coverView) {
		this.coverView = coverView;
	}

	@Override
	public void onClick(View v) {
		coverView.performClick();
	}
}
