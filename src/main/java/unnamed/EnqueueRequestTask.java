/*
 * Registers a load request for a URL off the main thread and, back on the main thread, starts a
 * LoadBitmapTask if the URL was newly admitted. Requests for the same URL are grouped in the
 * manager's pendingRequests list so one load serves every waiting view; only maxPending URLs are
 * admitted at once, the rest stay queued for NextUrlTask.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

final class EnqueueRequestTask extends AsyncTask<Void, Void, Boolean> {
    final ImageManager manager;
    final String url;
    final ImageView view;
    final int reqWidth;
    final int reqHeight;
    final int fadeDuration;
    final ImageCallback callback;

    @Override
    protected final Boolean doInBackground(Void... voids) {
        return enqueue();
    }

    @Override
    protected final void onPostExecute(Boolean proceed) {
        if (proceed.booleanValue()) {
            // executeOnExecutor exists only from Honeycomb on, so older platforms use plain
            // execute.
            if (this.manager.serialExecution) {
                new LoadBitmapTask(this.manager).execute(new String[]{this.url});
            } else {
                new LoadBitmapTask(this.manager).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.url});
            }
        }
    }

    public EnqueueRequestTask(ImageManager imageManager, String url, ImageView view, int reqWidth, int reqHeight, int fadeDuration, ImageCallback callback) {
        this.manager = imageManager;
        this.url = url;
        this.view = view;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.fadeDuration = fadeDuration;
        this.callback = callback;
    }

    private Boolean enqueue() {
        List<ImageRequest> currentRequests;
        synchronized (this.manager.pendingRequests) {
            // A URL already pending just gains another request and is not admitted again, because
            // its running or queued load will serve the new view too.
            if (this.manager.pendingRequests.containsKey(this.url)) {
                currentRequests = (List) this.manager.pendingRequests.get(this.url);
                currentRequests.add(new ImageRequest(this.manager, this.url, this.view, this.reqWidth, this.reqHeight, this.fadeDuration, this.callback));
                this.manager.pendingRequests.put( this.url, currentRequests);
            } else {
                currentRequests = new ArrayList();
                currentRequests.add(new ImageRequest(this.manager, this.url, this.view, this.reqWidth, this.reqHeight, this.fadeDuration, this.callback));
                this.manager.pendingRequests.put( this.url, currentRequests);
                // A new URL is queued even when the active list is full; returning false leaves it
                // for NextUrlTask, e.g. with maxPending 3 and three URLs active a fourth waits.
                if (this.manager.activeUrls.size() < this.manager.maxPending) {
                    this.manager.activeUrls.add( this.url);
                    return Boolean.valueOf(true);
                }
            }
        }
        return Boolean.valueOf(false);
    }
}
