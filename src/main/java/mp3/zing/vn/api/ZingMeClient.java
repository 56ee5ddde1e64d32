package mp3.zing.vn.api;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Downloads an update package: the work is handed to the platform's DownloadManager, which shows
 * its own progress notification and keeps the file in the public Download folder.
 */
public class ZingMeClient {

	/** Told whether the platform took the download. */
	public interface Listener {
		void onDownloadQueued();

		void onDownloadFailed();
	}

	private Listener listener;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Queues url for download as name.apk with title shown in the notification. The configuration
	 * gives the locale of the request's language header.
	 */
	public void download(String name, String url, String title, Activity activity,
			Configuration configuration) throws UnsupportedEncodingException {
		String fileName = URLEncoder.encode(name, "UTF-8") + ".apk";
		DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		if (manager == null || url == null || url.length() == 0) {
			if (listener != null)
				listener.onDownloadFailed();
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setMimeType("application/vnd.android.package-archive");
		request.addRequestHeader("Accept-Language", configuration.locale.getLanguage());
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		manager.enqueue(request);
		if (listener != null)
			listener.onDownloadQueued();
	}
}
