/*
 * Callbacks for downloads: whole-list refreshes, per-song state changes and byte progress with a
 * percent.
 */
package unnamed;

import java.util.List;

import mp3.zing.vn.dao.DownloadSong;

public interface DownloadListener {
	void onListUpdated(List<DownloadSong> downloads);

	void onStatusChange(String id, DownloadState state);

	void onProgressUpdate(String id, long current, long total, int percent);
}
