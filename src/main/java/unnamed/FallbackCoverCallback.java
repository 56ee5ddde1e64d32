/*
 * Passes each loaded bitmap to a new CoverLoadTask, which turns it into the fragment's cover at
 * coverSize; a failed load leaves the current image as it is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Turns a loaded bitmap into the cover of the fragment
 */
final class FallbackCoverCallback implements ImageCallback
{
	final NowPlayingFragment fragment;
	
	/**
	 * The cover to be displayed to the UI
	 */
	private final String coverKey;

	FallbackCoverCallback(NowPlayingFragment fragment, String coverKey) {
		this.fragment = fragment;
		this.coverKey = coverKey;
	}

	@Override
	public final void onLoadFailed(ImageView imageView) {
	}

	@Override
	public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		if (fragment.coverTask != null && fragment.coverTask.getStatus() == AsyncTask.Status.RUNNING) {
			fragment.coverTask.cancel(true);
		}

		// The new task replaces coverTask so the next callback can cancel it. On API 11 and later,
		// executeOnExecutor runs it on the thread pool rather than the serial default.
		fragment.coverTask = new CoverLoadTask(fragment.coverImage, coverKey, bitmap, fragment.coverSize);
		if (AppUtils.isApi11OrLater())
			fragment.coverTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			fragment.coverTask.execute();
	}
}
