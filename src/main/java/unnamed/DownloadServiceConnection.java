/*
 * Tracks the manager's binding to the download service. On connect it stores the service, ends the
 * pending bind, reattaches the listener and enqueues waiting tasks. On disconnect it clears the
 * service, so later requests queue and bind again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DownloadServiceConnection implements ServiceConnection {

    final DownloadManager manager;

    DownloadServiceConnection(DownloadManager downloadManager) {
        this.manager = downloadManager;
    }

    @Override
    final public void onServiceConnected(ComponentName name, IBinder binder) {
        manager.service = ((DownloadBinder)binder).getService();
        manager.bindRequested = false;
        manager.serviceBound = true;
        if (manager.listener != null) {
            manager.service.setListener(manager.listener);
        }
        if (manager.pendingTasks != null && manager.pendingTasks.size() > 0) {
            // Locks the list so cancelDownload cannot remove entries while they are being
            // enqueued.
            synchronized (manager.pendingTasks) {
                manager.service.enqueueTasks(manager.pendingTasks);
            }
        }
    }

    @Override
    final public void onServiceDisconnected(ComponentName name) {
        manager.serviceBound = false;
        manager.service = null;
    }
}
