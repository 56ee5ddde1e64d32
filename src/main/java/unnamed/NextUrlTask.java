/*
 * Picks the next queued URL that is not already loading, marks it active under the pendingRequests
 * lock and starts a LoadBitmapTask for it on the main thread; nothing starts when all maxPending
 * slots are taken or every pending URL is already active.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.Set;

final class NextUrlTask extends AsyncTask<Void, Void, String> {
    final ImageManager manager;

    @Override
    protected final String doInBackground(Void... voids) {
        return nextUrl();
    }

    @Override
    protected final void onPostExecute(String url) {
        if (url != null) {
            if (this.manager.serialExecution) {
                new LoadBitmapTask(this.manager).execute(new String[]{url});
            } else {
                new LoadBitmapTask(this.manager).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
            }
        }
    }

    NextUrlTask(ImageManager manager) {
        this.manager = manager;
    }

    private String nextUrl() {
       String url = null;
        synchronized (this.manager.pendingRequests) {
            if (this.manager.activeUrls.size() < this.manager.maxPending) {
                Set<String> pendingUrls = this.manager.pendingRequests.keySet();
                // pendingRequests keeps insertion order, so with lifo set the scan starts at the
                // oldest key and otherwise at the newest; e.g. keys a, b, c with a active give b
                // in the first case and c in the second.
                if (this.manager.lifo) {
                    for (String string : pendingUrls) {
                        if (!this.manager.activeUrls.contains( string)) {
                            url = string;
                            break;
                        }
                    }
                } else {
                    Object[] urlStrings = pendingUrls.toArray();
                    for (int i = urlStrings.length - 1; i >= 0; i--) {
                        if (!this.manager.activeUrls.contains( urlStrings[i].toString())) {
                            url = urlStrings[i].toString();
                            break;
                        }
                    }
                }
                if (url != null) {
                    if (this.manager.activeUrls.size() < this.manager.maxPending) {
                        this.manager.activeUrls.add( url);
                    } else {
                        url = null;
                    }
                }
            }
        }
        return url;
    }
}
