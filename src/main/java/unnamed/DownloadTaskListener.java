/*
 * Callbacks a download task sends on state changes and progress.
 */
package unnamed;

public interface DownloadTaskListener {
    void onDownloadStateChanged(SongDownloadTask task);

    void onDownloadProgress(SongDownloadTask task, long j, long j2, int i);
}
