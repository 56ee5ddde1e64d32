/*
 * Runs doInBackground off the calling thread on a shared thread pool and reports the outcome
 * through a shared handler. The constructor pairs a worker with a future that wraps it.
 * executeOnExecutor moves mStatus from PENDING to RUNNING and hands that future to an executor, so
 * each instance runs once. postResult sends the task and its result to the handler as message code
 * 1. finish calls onCancelled or onPostExecute, depending on whether the future was cancelled, and
 * then sets FINISHED.
 */
package unnamed;

import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

abstract class BackgroundTask<Params, Progress, Result> {
	private static final ThreadFactory sThreadFactory = new WorkerThreadFactory();

	/**
	 * The pool below keeps 5 core threads and adds more, up to 128, only once this 10-slot queue
	 * is full. With 5 tasks running, the next 10 wait, and the 16th starts a sixth thread. Extra
	 * threads exit after 1 idle second. With 128 threads busy and the queue full, execute rejects
	 * the task.
	 */
	private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(
			10);

	/**
	 * An {@link Executor} that can be used to execute tasks in parallel.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			5, 128, 1, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

	private static final PlayerHandler sHandler = new PlayerHandler();

	private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;

	volatile TaskStatus mStatus = TaskStatus.PENDING;

    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private final CallableTask<Params, Result> mWorker;
    
    final FutureTask<Result> mFuture;

    /**
     * Posts only while mTaskInvoked is still false.
     */
    static void postResultIfNotInvoked(BackgroundTask task, Object result) {
        if (!task.mTaskInvoked.get()) {
            task.postResult(result);
        }
    }

    static void finish(BackgroundTask task, Object result) {
        if (task.mFuture.isCancelled()) {
            task.onCancelled();
        } else {
            task.onPostExecute(result);
        }
        task.mStatus = TaskStatus.FINISHED;
    }

	protected abstract Result doInBackground(Params... params);

    protected static void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }
    
	protected void onCancelled() {
    }

	public BackgroundTask() {
        mWorker = new LoaderTask(this);
        mFuture = new BackgroundFutureTask(this, mWorker);
	}

    public final boolean cancel() {
        // Passing false lets a doInBackground that is already running carry on; only the future is
        // marked cancelled, and finish reads that mark.
        return mFuture.cancel(false);
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec) {
		if (mStatus != TaskStatus.PENDING) {
			switch (mStatus) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task:"
								+ " the task has already been executed "
								+ "(a task can be executed only once)");
			default:
				break;
			}
		}

		mStatus = TaskStatus.RUNNING;

		mWorker.params = null;
		exec.execute(mFuture);

		return this;
	}

    final Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = sHandler.obtainMessage(1,
                new Varargs(this, result));
        message.sendToTarget();
        return result;
    }
}
