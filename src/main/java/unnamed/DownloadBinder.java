/*
 * Binder handed to local clients so they can reach the running download service object directly.
 */
package unnamed;

import android.os.Binder;

import mp3.zing.vn.dm.DownloadService;

public final class DownloadBinder extends Binder {

    final DownloadService service;

    public DownloadBinder(DownloadService downloadService) {
        service = downloadService;
    }

    final DownloadService getService() {
        return service;
    }
}
