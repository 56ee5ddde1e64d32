/*
 * Downloads one song file in the background as an AsyncTask and resumes from a partial temp file
 * where it can. onPreExecute requests missing song info through RequestManager and posts a
 * progress notification. doInBackground runs download() with retries, streams the data into a temp
 * file, renames that file to the final name when done, and publishes progress at even percentage
 * steps. pauseDownload and cancelDownload set state before disconnecting, so the IOException this
 * causes in download() is mapped to PAUSED or CANCEL. onPostExecute or onCancelled removes the
 * notification, unregisters the info observer and reports the final state to the listener.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observer;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.DownloadSong;

public final class SongDownloadTask extends AsyncTask {
	/**
	 * Used in milliseconds for both the connect and read timeouts of the download connection.
	 */
	private static int CONNECT_TIMEOUT = 15000;
	private static int BUFFER_SIZE = 10240;
	DownloadSong song;
	/**
	 * url chinh thuc
	 */
	private String sourceUrl;
	/**
	 * url thuc te
	 */
	private String url;
	/**
	 * This observer is registered in onPreExecute only when song info is incomplete, and it is
	 * removed when the task finishes or is cancelled.
	 */
	Observer songInfoObserver = new SongInfoObserver(this);
	private HttpURLConnection connection;
	/**
	 * Stays -1 until a successful response supplies the content length. It can also remain -1 when
	 * the server sends no length.
	 */
	private long totalLength = -1; 
	private String directory = AppPaths.rootDir;
	private long downloadedBytes = 0;
	private int progress = 0;
	private Quality quality;
	/**
	 * Counts the repeat calls of download() made after a plain ERROR result, and is reported with
	 * the analytics events.
	 */
	private int retryCount = 0;
	private DownloadTaskListener listener;
	/**
	 * Holds the progress value from before the latest read, so a notification update fires only
	 * when the percentage rises.
	 */
	private int lastProgress = 0;
	private String fileName;
	private String tempFileName;
	private DownloadState state;
	private boolean isFlac = false;
	private DownloadNotification notification;
	
	@Override
	protected void onCancelled(Object result) {
		if (notification != null) {
			notification.cancel();
		}
		notifyListener();
		RequestManager.getInstance().deleteObserver(songInfoObserver);
	}

	@Override
	protected void onPostExecute(Object r) {
		DownloadState result = (DownloadState) r;
		notification.cancel();
		state = result;
		RequestManager.getInstance().deleteObserver(songInfoObserver);
		notifyListener();
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		notification.builder.setProgress((int) totalLength, (int) downloadedBytes, false);
		notification.show();
		if (listener != null) {
			listener.onDownloadProgress(this, downloadedBytes, totalLength, progress);
		}
	}
	
	boolean infoLoaded;
	public SongDownloadTask(DownloadSong song, Quality quality) {
		this.song = song;
		this.quality = quality;
		
		// Each quality falls back to the other bitrates when its URL is null or empty. isFlac is
		// set only when the lossless URL is used, and that choice picks the .flac extension.
		if (quality == Quality.K128) {
			sourceUrl = song.getDownloadUrl128();
			if (sourceUrl == null || sourceUrl.equals("")) {
				sourceUrl = song.getDownloadUrl320();
			}
		} else if (quality == Quality.K320) {
			sourceUrl = song.getDownloadUrl320();
			if (sourceUrl == null || sourceUrl.equals("")) {
				sourceUrl = song.getDownloadUrl128();
			}
		} else if (quality == Quality.LOSSSLESS) {
			sourceUrl = song.getDownloadUrlLossless2();
			if (sourceUrl == null || sourceUrl.equals("")) {
				sourceUrl = song.getDownloadUrl320();
				if (sourceUrl == null || sourceUrl.equals("")) {
					sourceUrl = song.getDownloadUrl128();
				}
			} else {
				isFlac = true;
			}
		}
		state = DownloadState.WAITING;
		
		// Replaces the characters ? \ / : | < > * with spaces and collapses runs of spaces, so the
		// name can be used as a file name.
		String title = song.getTitle().trim().replaceAll("[\\?\\\\/:|<>\\*]", " ").replaceAll(" +", " ");
		String artist = song.getArtist().trim().replaceAll("[\\?\\\\/:|<>\\*]", " ").replaceAll(" +", " ");
		
		String text = title + "_" + artist + "_-" + song.getId();
		
		int length = text.length();
		// For example, a 100-character title, a 20-character artist and an 8-character id give 131
		// characters. diff is 10, so the title is cut to 89 characters and the name becomes 120
		// characters long.
		if (length > 121) {
			// ten file dai
			int textLength = title.length();
			int diff = length - 121;
			if (diff < textLength) {
				// cat title di
				text = title.substring(0, textLength - diff - 1) + "_" + artist + "_-" + song.getId();
			} else {
				// cat chu ki khac di
				int artistLength = artist.length();
				if (diff < artistLength) {
					// cat artist di
					text = title + "_" + artist.substring(0, artistLength - diff - 1) + "_-" + song.getId();
				} else {
					// When neither field alone can absorb the excess, each of the two is capped at
					// 50 characters.
					text = title.substring(0, Math.min(textLength - 1, 50)) 
							+ "_" + artist.substring(0, Math.min(artistLength - 1, 50))
							+ "_-" + song.getId();
				}
			}
		}
		fileName = text + (isFlac ? ".flac" : ".mp3");
		// The partial download goes to a .kag file with the same stem, which is renamed to
		// fileName only after the file is complete.
		tempFileName = text + ".kag";
	}

	public DownloadState getState() {
		return state;
	}

	public int getProgress() {
		return progress;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public DownloadSong getSong() {
		return song;
	}

	public String getFilePath() {
		String filePath = directory + File.separator + fileName;
		return filePath;
	}

	/**
	 * state is set to CANCEL before cancel(true) and disconnect(), so the IOException this raises
	 * in download() makes it delete both files and return CANCEL. A task that is not running
	 * deletes the files here instead.
	 */
	public void cancelDownload() {
		state = DownloadState.CANCEL;
		if (getStatus() == Status.RUNNING) {
			cancel(true);
			if (connection != null) {
				connection.disconnect();
			}
		} else {
			File savedFile = new File(directory + File.separator + fileName);
			if (savedFile.exists()) {
				savedFile.delete();
			}
			File tempFile = new File(directory + File.separator + tempFileName);
			if (tempFile.exists()) {
				tempFile.delete();
			}
		}
		
		state = DownloadState.CANCEL;
		notifyListener();
	}

	/**
	 * Unlike cancel, a pause keeps the temp file, so a later task can resume from its length with
	 * a Range request.
	 */
	public void pauseDownload() {
		state = DownloadState.PAUSED;
		if (getStatus() == Status.RUNNING) {
			song.setState(progress);
			song.setFile(DownloadState.PAUSED);
			cancel(true);
			if (connection != null) {
				connection.disconnect();
			}
		}
		state = DownloadState.PAUSED;
		notifyListener();
	}

	public void setListener(DownloadTaskListener listener) {
		this.listener = listener;
	}

	/**
	 * An AsyncTask can execute only once, so a restart needs a fresh task for the same song,
	 * quality, listener and directory. A non-null newState is assigned to this task, while the
	 * returned copy starts in WAITING.
	 */
	public SongDownloadTask copyWithState(DownloadState newState) {
		SongDownloadTask task = new SongDownloadTask(song, quality);
		task.listener = listener;
		task.directory = directory;
		task.song = song;
		if (newState != null) {
			state = newState;
		}
		return task;
	}

	private static boolean isEmptyOrZero(String text) {
		if (TextUtils.isEmpty(text) || text.equals("0")) {
			return true;
		}
		return false;
	}
	
	int infoRetries = 0; 
	@Override
	protected void onPreExecute() {
		if (!infoLoaded) {
			// If album, artist id or artist is empty or "0", the observer is registered and a
			// song-info request is sent. The observer sets infoLoaded once the response arrives.
			if (!TextUtils.isEmpty(song.getAlbum()) && !isEmptyOrZero(song.getArtistId()) && !isEmptyOrZero(song.getArtist()) && !isEmptyOrZero(song.getArtistId())) {
				infoLoaded = true;
			} else {
				RequestManager.getInstance().addObserver(songInfoObserver);
				RequestManager.getInstance().getSongInfo(song.getId());
			}
		}
		
		// This runs on the main thread before doInBackground, so the notification exists before
		// any progress is published.
		notification = new DownloadNotification(ZibaApp.getAppContext());
		String title = song.getTitle();
		notification.builder.setContentTitle(title);
		notification.builder.setTicker("Download " + title);
		notification.setContentText("0%");
		notification.show();
	}

	@Override
	protected Object doInBackground(Object... params) {
		state = DownloadState.DOWNLOADING;
		DownloadState result;
		// Only a plain ERROR is retried. The loop allows at most 11 calls of download(), and if
		// every call fails, retryCount ends at 11. ERROR_404, ERROR_NES, PAUSED and CANCEL stop
		// the loop at once.
		do {
			result = download();
		} while (result == DownloadState.ERROR && retryCount++ < 10);
		
		// A download that was retried and still failed sends both a retry event and a failure
		// event. A download that succeeded after retries sends only the retry event.
		if (retryCount > 0 && result.isError()) {
			EasyTracker.getTracker().sendEvent("error", "retry download " + quality.toString(),
					song.getId() + " - " + sourceUrl + " - " + url, (long) retryCount);
		}
		
		if (result.isError()) {
			EasyTracker.getTracker().sendEvent("error", "download " + quality.toString(),
					song.getId() + " - " + sourceUrl, retryCount == 0 ? -1L : (long) retryCount);
		} else if (retryCount > 0) {
			EasyTracker.getTracker().sendEvent("error", "retry download " + quality.toString(),
					song.getId() + " - " + sourceUrl + " - " + url, (long) retryCount);
		}
		
		return result;
	}
	
	private DownloadState download() {
		BufferedInputStream inputStream = null;
		FileOutputStream outputStream = null;
		File tempFile = null, savedFile = null;
		DownloadState result;
		try {
			// Redirects are resolved only on the first attempt. Retries reuse the resolved url
			// because it no longer equals sourceUrl.
			if (url == null || url.equals(sourceUrl)) {
				url = getRedirectUrl(sourceUrl);
				url = url.replace(" ", "%20");
			}

			URL obj = new URL(url);
			connection = (HttpURLConnection) obj.openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(CONNECT_TIMEOUT);
			connection.setDoInput(true);
			connection.setRequestMethod("GET");
			int responseCode = connection.getResponseCode();
			// Only 200 and 201 are accepted. A 404 gives ERROR_404, which doInBackground does not
			// retry.
			if (responseCode != HttpURLConnection.HTTP_OK
					&& responseCode != HttpURLConnection.HTTP_CREATED) {
				if (responseCode == 404) {
					result = DownloadState.ERROR_404;
				} else {
					result = DownloadState.ERROR;
				}
				EasyTracker.getTracker().sendEvent("error", "download " + quality.toString(), 
						responseCode + " - " + song.getId() + " - " + sourceUrl, -1L);
			} else {
				totalLength = connection.getContentLength();
				savedFile = new File(directory + File.separator + fileName);
				tempFile = new File(directory + File.separator + tempFileName);
				// A saved file whose length already matches the content length counts as complete,
				// and nothing is downloaded. The finally block still disconnects.
				if (savedFile.exists() && totalLength == savedFile.length()) {
					// da co file hoan chinh
					// return complete
					result = DownloadState.COMPLETE;
				} else {
					if (tempFile.exists()) {
						long tempFileSize = tempFile.length();
						// The resume opens a second connection with a Range header that starts at
						// the temp file's length. If the server does not answer 206,
						// downloadedBytes is reset to 0, so the output stream below overwrites the
						// file instead of appending to it.
						if (tempFileSize < totalLength) {
							// file chua xong
							// tiep tuc download tu vi tri file roi
							connection.disconnect();
							connection = (HttpURLConnection) obj.openConnection();
							connection.setConnectTimeout(CONNECT_TIMEOUT);
							connection.setReadTimeout(CONNECT_TIMEOUT);
							connection.setDoInput(true);
							connection.setRequestMethod("GET");
							downloadedBytes = tempFileSize;
							connection.setRequestProperty("Range", "bytes=" + downloadedBytes + "-");
							if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
								downloadedBytes = 0;
							}
						} else if (tempFileSize == totalLength) {
							// file day nhung khong hoan chinh
							// doi ten file
							tempFile.renameTo(savedFile);
							// The finally block still runs after this return, so the connection is
							// disconnected.
							return DownloadState.COMPLETE;
						} else {
							// file rac
							// xoa de download lai
							tempFile.delete();
						}
					} else {
						// chua co file -> tao 
						
						File parentDir = savedFile.getParentFile();
						if (!parentDir.exists()) {
							parentDir.mkdirs();
						}
					}
					inputStream = new BufferedInputStream(connection
							.getInputStream());
					// The append flag depends on downloadedBytes, so only a resume that was
					// accepted with 206 appends to the existing temp file.
					outputStream = new FileOutputStream(tempFile, downloadedBytes > 0);
					byte[] buff = new byte[BUFFER_SIZE];
					int w;
					while ((w = inputStream.read(buff)) > 0) {
						outputStream.write(buff, 0, w);
						downloadedBytes += w;
						lastProgress = progress;
						progress = (int) ((downloadedBytes * 100.0) / totalLength);
						// For example, with a total of 5,000,000 bytes, 2,550,000 bytes give 51%
						// and publish nothing, while 2,600,000 bytes give 52% and publish an
						// update.
						if (progress % 2 == 0 && progress > lastProgress) {
							notification.setContentText(progress + "%");
							publishProgress();
						}
					}
					tempFile.renameTo(savedFile);
					result = DownloadState.COMPLETE;
				}
			}
		} catch (IOException e) {
			// state is written by pauseDownload or cancelDownload on the UI thread. It decides
			// whether a broken connection means a cancel, a pause, a full storage or a retryable
			// ERROR.
			if (state == DownloadState.CANCEL) {
				if (tempFile != null && tempFile.exists()) {
					tempFile.delete();
				}
				if (savedFile != null && savedFile.exists()) {
					savedFile.delete();
				}
				return DownloadState.CANCEL;
			} else if (state == DownloadState.PAUSED) {
				return DownloadState.PAUSED;
			} else if (AppUtils.getAvailableStorage() == 0) {
				// het dung luong
				return DownloadState.ERROR_NES;
			} else {
				return DownloadState.ERROR;
			}
		} finally {
			// This disconnects the shared connection field on every path, including the early
			// returns.
			if (connection != null) {
				connection.disconnect();
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	// follows "Location" headers until there is no further redirect
	private String getRedirectUrl(String url) throws IOException {
		String tempUrl = url;
		// Each hop opens a new connection with 5-second timeouts. Reading the Location header
		// sends the request. The loop stops early when the task is cancelled and returns the URL
		// reached so far.
		while (!isCancelled()) {
			HttpURLConnection connection = (HttpURLConnection) new URL(tempUrl).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setInstanceFollowRedirects(false);
			String redirectUrl = connection.getHeaderField("Location");
			connection.disconnect();
			if (redirectUrl == null || redirectUrl.equals("")) {
				break;
			}
			tempUrl = redirectUrl;
		}
		return tempUrl;
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onDownloadStateChanged(this);
		}
	}
}
