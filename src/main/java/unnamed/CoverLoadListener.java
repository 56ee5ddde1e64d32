/*
 * Image callback for a playbar cover: on success it makes a cover at the fragment's cover size,
 * but only while the target view is still tagged with this listener's URL; on failure it shows the
 * default cover.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import mp3.zing.vn.R;

final class CoverLoadListener implements ImageCallback
{
	final PlaybarFragment fragment;
	private final String url;
	
	CoverLoadListener(PlaybarFragment fragment, String url)
	{
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public final void onLoadFailed(ImageView v)
	{
		fragment.coverView.setImageResource(R.drawable.default_cover);
	}

	@Override
	public final void onBitmapLoaded(ImageView v, Bitmap b)
	{
		// Ignore results for a view that was reused for another cover
		if (v.getTag() != null && v.getTag().toString().equals(url))
		{
			fragment.coverView.setImageBitmap(BitmapUtils.makeCover(b, fragment.coverSize));
		}
	}
}
