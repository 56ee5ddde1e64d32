/*
 * Adapts per-task download events for the service. State changes are dispatched through a
 * DownloadAsyncTask off the main thread. Progress is forwarded at once to the service's listener,
 * keyed by the song id.
 */
package unnamed;

import mp3.zing.vn.dm.DownloadService;

public final class DownloadServiceBridge implements DownloadTaskListener {

    final DownloadService service;

    public DownloadServiceBridge(DownloadService downloadService) {
        service = downloadService;
    }

    @Override
    final public void onDownloadStateChanged(SongDownloadTask task) {
        // operation 5 starts the task
        new DownloadAsyncTask(service, (byte) 5).execute(task);
    }

    @Override
    final public void onDownloadProgress(SongDownloadTask playable, long completedBytes, long totalBytes,
                                         int percents) {
        // Progress is dropped when no listener is set.
        if (DownloadService.getListener(service) != null) {
            DownloadService.getListener(service).onProgressUpdate(playable.getSong().getZid(),
                    completedBytes, totalBytes, percents);
        }
    }
}
