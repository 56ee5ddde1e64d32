/*
 * Follows HTTP redirects for each stream URL of the activity's video on a background thread and
 * writes the final URLs back into the video. Then, on the UI thread, it sets up the quality
 * spinner, clears the loading state and starts playback at the selected quality. URLs are
 * collected and written back in the same fixed order, 1080 down to 240, so each resolved URL
 * returns to its own quality. A cancelled task skips onPostExecute, and onCancelled only clears
 * the loading state.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import mp3.zing.vn.activity.SimpleVideoPlayerActivity;

public final class VideoUrlResolveTask extends AsyncTask<String, Void, VideoInfo> {

	final SimpleVideoPlayerActivity activity;

	public VideoUrlResolveTask(SimpleVideoPlayerActivity simpleVideoPlayerActivity) {
		activity = simpleVideoPlayerActivity;
	}
	
	/**
	 * Scratch array of stream URLs, overwritten in place as redirects are followed.
	 */
	private String[] urls;
	/**
	 * Connection for the current hop, replaced on each request and disconnected once its header is
	 * read.
	 */
	private HttpURLConnection connection;

	@Override
	protected final VideoInfo doInBackground(String... args) {
		// The execute arguments are not read; all input comes from the activity's video.
		return fetchStreamUrls();
	}

	@Override
	protected final void onPostExecute(VideoInfo info) {
		// The stream URLs are marked as loaded before anything else, including when the activity is
		// no longer active.
		SimpleVideoPlayerActivity.markInfoRequested(activity);
		// Once the activity is no longer started, the info is still marked but no UI is touched.
		if (!SimpleVideoPlayerActivity.isStarted(activity)) {
			return;
		} else {
			SimpleVideoPlayerActivity.setupQualitySpinner(activity);
			LoadingViewHelper.setLoading(SimpleVideoPlayerActivity.getPlayerView(activity), false);
			// setBackground exists only from API 16; older versions use setBackgroundDrawable.
			if (AppUtils.isApi16OrLater()) {
				SimpleVideoPlayerActivity.getVideoView(activity).setBackground(null);
			} else {
				SimpleVideoPlayerActivity.getVideoView(activity).setBackgroundDrawable(null);
			}
			// Playback starts with the URL for the spinner item at the stored quality index, which
			// relies on the spinner being set up above.
			SimpleVideoPlayerActivity.playVideo(activity, false, SimpleVideoPlayerActivity.getVideo(activity)
					.getStream(VideoQuality.fromLabel(SimpleVideoPlayerActivity.getQualitySpinner(activity)
					.getItemAtPosition(SimpleVideoPlayerActivity.getQualityIndex(activity)).toString())).getUrl());
		}
	}

	// Follows redirects for every available stream and stores the final URLs back
	private VideoInfo fetchStreamUrls() {
		new StringBuilder("doInBackground ").append(SimpleVideoPlayerActivity.getVideo(activity).getStreamCount());
		int count=0;
		// The array is sized to the stream count and each present quality takes the next slot.
		// Example: with only 720 and 360 present, urls[0] holds the 720 URL and urls[1] the 360
		// URL.
		urls = new String[SimpleVideoPlayerActivity.getVideo(activity).getStreamCount()];
		count = 0;
		if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p1080)) {
			urls[count++] = SimpleVideoPlayerActivity.getVideo(activity)
					.getStream(VideoQuality.p1080).getUrl();
		}
		if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p720)) {
			urls[count++] = SimpleVideoPlayerActivity.getVideo(activity)
					.getStream(VideoQuality.p720).getUrl();
		}
		if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p480)) {
			urls[count++] = SimpleVideoPlayerActivity.getVideo(activity)
					.getStream(VideoQuality.p480).getUrl();
		}
		if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p360)) {
			urls[count++] = SimpleVideoPlayerActivity.getVideo(activity)
					.getStream(VideoQuality.p360).getUrl();
		}
		if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p240)) {
			urls[count] = SimpleVideoPlayerActivity.getVideo(activity)
					.getStream(VideoQuality.p240).getUrl();
		}
		// An IOException on any hop ends the whole try, so no URL is written back, not even ones
		// already resolved. The video keeps its original URLs and is still returned.
		try {
			// Both loops check isCancelled, so a cancel takes effect between requests.
			for (count = 0; count < urls.length && !isCancelled(); ++count) {
				// Each hop opens a new connection with 5-second timeouts and redirects off, reads
				// Location, and replaces the URL with it; a missing or empty Location means the
				// current URL is final. Example: A redirects to B, B answers without Location, so
				// the slot ends as B.
				while (!isCancelled()) {
					connection = (HttpURLConnection) new URL(urls[count]).openConnection();
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setInstanceFollowRedirects(false);
					// getHeaderField sends the request and waits for the response headers before
					// returning.
					String s1 = connection.getHeaderField("Location");
					connection.disconnect();
					if (s1 == null || s1.equals(""))
						break;
					urls[count] = s1;
				}
			}
			new StringBuilder("doInBackground ").append(urls.length).append(", ")
					.append(SimpleVideoPlayerActivity.getVideo(activity).getStreamCount());
			// Writing back in the collection order lets count index the slot that belongs to each
			// quality.
			count = 0;
			if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p1080)) {
				SimpleVideoPlayerActivity.getVideo(activity)
						.putStream(new VideoStream(VideoQuality.p1080, urls[count++]));
			}
			if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p720)) {
				SimpleVideoPlayerActivity.getVideo(activity)
						.putStream(new VideoStream(VideoQuality.p720, urls[count++]));
			}
			if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p480)) {
				SimpleVideoPlayerActivity.getVideo(activity)
						.putStream(new VideoStream(VideoQuality.p480, urls[count++]));
			}
			if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p360)) {
				SimpleVideoPlayerActivity.getVideo(activity)
						.putStream(new VideoStream(VideoQuality.p360, urls[count++]));
			}
			if (SimpleVideoPlayerActivity.getVideo(activity).hasStream(VideoQuality.p240)) {
				SimpleVideoPlayerActivity.getVideo(activity)
						.putStream(new VideoStream(VideoQuality.p240, urls[count]));
			}
		} catch (IOException e) {
		}
		return SimpleVideoPlayerActivity.getVideo(activity);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// Only the loading indicator is cleared here, since onPostExecute does not run for a
		// cancelled task.
		LoadingViewHelper.setLoading(SimpleVideoPlayerActivity.getPlayerView(activity), false);
	}
}
