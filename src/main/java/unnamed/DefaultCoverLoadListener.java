/*
 * Image callback that scales every loaded bitmap to a coverSize square before making it a cover,
 * with no tag check; a failed load shows the default cover.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import mp3.zing.vn.R;

final class DefaultCoverLoadListener implements ImageCallback
{
	final PlaybarFragment fragment;
	
	DefaultCoverLoadListener(PlaybarFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onLoadFailed(ImageView v)
	{
		fragment.coverView.setImageResource(R.drawable.default_cover);
	}

	@Override
	public final void onBitmapLoaded(ImageView v, Bitmap b)
	{
		fragment.coverView.setImageBitmap(BitmapUtils.makeCover(Bitmap.createScaledBitmap(b, fragment.coverSize, fragment.coverSize, false)));
	}
}
