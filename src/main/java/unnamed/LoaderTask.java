package unnamed;

import android.os.Process;

final class LoaderTask extends CallableTask {
    final BackgroundTask loader;

    LoaderTask(BackgroundTask loader) {
        this.loader = loader;
    }

    @Override
    public Object call() {
        this.loader.mCancelled.set(true);
        Process.setThreadPriority(10);
        return this.loader.postResult(this.loader.doInBackground(this.params));
    }
}
