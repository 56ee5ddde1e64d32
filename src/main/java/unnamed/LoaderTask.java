/*
 * Marks the owning BackgroundTask as invoked, lowers the thread priority, runs doInBackground on
 * the params and returns the value of postResult.
 */
package unnamed;

import android.os.Process;

final class LoaderTask extends CallableTask {
    final BackgroundTask loader;

    LoaderTask(BackgroundTask loader) {
        this.loader = loader;
    }

    @Override
    public Object call() {
        this.loader.mTaskInvoked.set(true);
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return this.loader.postResult(this.loader.doInBackground(this.params));
    }
}
