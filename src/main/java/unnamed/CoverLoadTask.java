/*
 * Builds a square cover of targetSize pixels off the UI thread, then sets it on the image view.
 * Both doInBackground and onPostExecute compare the view's tag with coverKey, so a view rebound to
 * another key between the two steps keeps its own image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Processes a bitmap to a cover, cropped and scaled to {@link #targetSize}.
 * The cover is only applied while the view's tag still matches the key.
 */
public final class CoverLoadTask extends AsyncTask<Object, Object, Object>
{
	Bitmap sourceBitmap;
	String coverKey;
	ImageView imageView;
	int targetSize;

	@Override
	protected final Object doInBackground(Object... params) {
		// String.valueOf turns a null tag into text instead of throwing, so an untagged view is
		// simply compared as a string.
		if (imageView == null || !String.valueOf(imageView.getTag()).equals(coverKey))
			return null;

		Bitmap cover = null;
		// Square sources are scaled and given rounded corners. Other sources go through cropCenter
		// with their height as the size, then are scaled to a targetSize square with no rounding.
		if (sourceBitmap.getWidth() == sourceBitmap.getHeight()) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, targetSize, targetSize,
					true);
			cover = BitmapUtils.roundCorners(scaledBitmap);
		} else {
			cover = Bitmap.createScaledBitmap(
					BitmapUtils.cropCenter(sourceBitmap, sourceBitmap.getHeight()), targetSize,
					targetSize, true);
		}

		return cover;
	}

	@Override
	protected final void onCancelled(Object result) {
		new StringBuilder().append(System.currentTimeMillis()).append(" ").append(coverKey);
	}

	@Override
	protected final void onPostExecute(Object result) {
		final Bitmap bitmap = (Bitmap) result;
		if (imageView != null && bitmap != null && String.valueOf(imageView.getTag()).equals(coverKey)) {
			imageView.setImageBitmap(bitmap);
		}

	}

	public CoverLoadTask(ImageView imageView, String coverKey, Bitmap sourceBitmap, int targetSize) {
		this.imageView = imageView;
		this.sourceBitmap = sourceBitmap;
		this.coverKey = coverKey;
		this.targetSize = targetSize;
	}
}
