/*
 * Wraps a callable for a background task and, once the callable finishes, hands its result back to
 * the owning task. A cancelled run reports null instead. A failure inside the callable is rethrown
 * as a RuntimeException carrying the original cause.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

final class BackgroundFutureTask extends FutureTask {

    final BackgroundTask owner;

    BackgroundFutureTask(BackgroundTask backgroundTask, Callable callable) {
        super(callable);
        owner = backgroundTask;
    }

    @Override
    final protected void done() {
        try {
            // done() runs only after completion, so get() returns at once instead of blocking.
            Object result = get();
            BackgroundTask.postResultIfNotInvoked(owner, result);
        } catch (InterruptedException e) {
            //do nothing
        } catch (ExecutionException e) {
            // An exception was thrown during doInBackground().
            // This should throw an exception no matter what type it is
            throw new RuntimeException("An error occured while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            BackgroundTask.postResultIfNotInvoked(owner, null);
        } catch (Throwable t) {
            throw new RuntimeException("An error occured while executing doInBackground()", t);
        }
    }
}
