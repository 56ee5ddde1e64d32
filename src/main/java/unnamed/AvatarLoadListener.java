/*
 * Image-load callback for the profile avatar: a failed load shows the default avatar, and a loaded
 * bitmap is scaled to the big avatar size before display.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

final class AvatarLoadListener implements ImageCallback {
	final MyMusicFragment owner;

	AvatarLoadListener(final MyMusicFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadFailed(final ImageView image) {
		image.setImageResource(R.drawable.default_avatar);
	}

	@Override
	public void onBitmapLoaded(final ImageView image, final Bitmap bitmap) {
		// Dimension is in pixels, truncated to int.
		final int size = (int) ZibaApp.getAppContext().getResources().getDimension(R.dimen.avatar_big);
		image.setImageBitmap(BitmapUtils.resizeBitmap(bitmap, size));
	}
}
