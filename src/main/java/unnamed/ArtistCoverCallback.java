/*
 * Receives a loaded bitmap and passes it to a new CoverLoadTask, which shapes it into the
 * fragment's cover; a failed load is ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Turns a loaded bitmap into the cover of the fragment
 */
final class ArtistCoverCallback implements ImageCallback
{
	final NowPlayingFragment fragment;
	
	/**
	 * The cover to be displayed to the UI
	 */
	private final String coverKey;

	ArtistCoverCallback(NowPlayingFragment fragment, String coverKey) {
		this.fragment = fragment;
		this.coverKey = coverKey;
	}

	@Override
	public final void onLoadFailed(ImageView imageView) {
	}

	@Override
	public final void onBitmapLoaded(ImageView imageView, Bitmap bitmap) {
		// Cancelling a task that is still running stops an older cover from landing after this
		// one, because coverTask holds only the latest task.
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
