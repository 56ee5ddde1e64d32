/*
 * Tap-to-retry handler that the fragment installs on its list after a load error. On finger lift
 * it shows loading again, reloads the cover and calls loadData.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class AlbumTouchListener implements View.OnTouchListener {

	final AlbumDetailFragment fragment;
	
	AlbumTouchListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean used = false;

		if (event.getAction() == MotionEvent.ACTION_UP) {
			used = true;

			LoadingViewHelper.setError(fragment.rootView, false, null);
			LoadingViewHelper.setLoading(fragment.rootView, true);
			// Removing itself turns retry off until the next error installs it again. Other touch
			// events return false and reach the list.
			fragment.listView.setOnTouchListener(null);

			if (fragment.album != null && fragment.album.getCoverUrl() != null) {
				ImageManager.getInstance().load(
						fragment.album.getCoverUrl()
								.replace(UrlConstants.imageSizePath, ""),
						fragment.coverImage, Dimens.screenWidth, Dimens.screenWidth);
			}

			fragment.loadData();
		}

		return used;
	}

}
