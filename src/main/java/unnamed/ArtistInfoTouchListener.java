/*
 * On finger lift over the list after a failed info load, clears the error, shows loading, removes
 * itself from the list, reloads the cover and asks for the artist info again. Other touch actions
 * return false, unhandled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class ArtistInfoTouchListener implements View.OnTouchListener {
	final ArtistInfoFragment owner;

	ArtistInfoTouchListener(ArtistInfoFragment artistinfofragment) {
		owner = artistinfofragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_UP) {
			LoadingViewHelper.setError(owner.rootView, false, null);
			LoadingViewHelper.setLoading(owner.rootView, true);
			owner.listView.setOnTouchListener(null);
			ImageManager.getInstance().load(owner.imageUrl, owner.coverImage, Dimens.screenWidth, Dimens.screenWidth);
			owner.requestInfo();
			return true;
		} else {
			return false;
		}
	}
}
