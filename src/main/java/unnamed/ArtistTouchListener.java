/*
 * On finger lift over the list after a failed first-page load, clears the error, shows loading,
 * removes itself from the list and requests artists again. Other touch actions return false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ArtistTouchListener implements View.OnTouchListener {
	final ArtistFragment owner;

	ArtistTouchListener(ArtistFragment artistfragment) {
		owner = artistfragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			LoadingViewHelper.setError(owner.contentView, false, null);
			LoadingViewHelper.setLoading(owner.contentView, true);
			owner.listView.setOnTouchListener(null);
			owner.requestArtists();
			return true;
		} else {
			return false;
		}
	}
}
