/*
 * Image callback that scales the bitmap to a coverSize square and makes it a cover, but only while
 * the target view's tag still equals its URL; a failed load leaves whatever the view already
 * shows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ScaledCoverLoadListener implements ImageCallback
{
	final PlaybarFragment fragment;
	private final String url;
	
	ScaledCoverLoadListener(PlaybarFragment fragment, String url)
	{
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public final void onLoadFailed(ImageView v)
	{
	}
	

	@Override
	public final void onBitmapLoaded(ImageView v, Bitmap b)
	{
		if (v.getTag() != null && v.getTag().toString().equals(url))
		{
			fragment.coverView.setImageBitmap(BitmapUtils.makeCover(Bitmap.createScaledBitmap(b, fragment.coverSize, fragment.coverSize, false)));
		}
	}
}
