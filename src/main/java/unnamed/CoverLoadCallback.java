package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Turns a loaded bitmap into the cover of the fragment; shows the default
 * cover when loading fails
 */
final class CoverLoadCallback implements ImageCallback
{
	final NowPlayingFragment fragment;
	
	/**
	 * The cover to be displayed to the UI
	 */
	private final String coverKey;

	CoverLoadCallback(NowPlayingFragment fragment, String coverKey) {
		this.fragment = fragment;
		this.coverKey = coverKey;
	}

	@Override
	public final void onLoadFailed(ImageView imageView) {
		// Unlike the other cover callbacks, a failure here resets to the default cover.
		fragment.showDefaultCover();
	}

	@Override
	@SuppressLint("InlinedApi")
	public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		// A running earlier task is cancelled so an older bitmap cannot overwrite this one.
		if (fragment.coverTask != null && fragment.coverTask.getStatus() == AsyncTask.Status.RUNNING) {
			fragment.coverTask.cancel(true);
		}

		fragment.coverTask = new CoverLoadTask(fragment.coverImage, coverKey, bitmap, fragment.coverSize);
		if (AppUtils.isApi11OrLater())
			fragment.coverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			fragment.coverTask.execute();
	}
}
