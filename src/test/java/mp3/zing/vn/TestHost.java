package mp3.zing.vn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import com.androidquery.callback.AbstractAjaxCallback;

import server.ApiServer;
import unnamed.ImageManager;

/**
 * Starts the stand-in web API server once and points the JVM's HTTP proxy at it (and AQuery's own shared HTTP client,
 * which ignores the JVM's proxy setting); runs the main looper until a condition holds.
 */
public final class TestHost {
	private static ApiServer server;
	/**
	 * The application that ImageManager was made with. It holds it weakly, as a device's one application, and an album
	 * art load that finds it gone keeps its load slot; each test has a new application, so the first is kept here.
	 */
	private static Object imageContext;

	public static synchronized void startServer() throws IOException {
		if (server == null) {
			server = ApiServer.start(0);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
			try {
				Method client = AbstractAjaxCallback.class.getDeclaredMethod("getClient");
				client.setAccessible(true);
				ConnRouteParams.setDefaultProxy(((DefaultHttpClient) client.invoke(null)).getParams(), new HttpHost("127.0.0.1", server.getPort()));
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		}
	}

	/** Runs the main looper for about the given real time, so that background work and its results land. */
	public static void idle(long millis) throws Exception {
		idleUntil(null, millis);
	}

	public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
		return idleUntil(condition, 10000);
	}

	private static boolean idleUntil(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			if (condition != null && condition.call())
				return true;
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Runs the main looper (without moving its clock) until no thread pool's worker (the app's AsyncTasks, executors,
	 * AQuery's loads, the stand-in server's) runs a task and their results have landed. Robolectric drops the main
	 * looper's queue as a test ends, so a dropped result left a shared singleton's slot taken for the tests after it
	 * (ImageManager's active loads, RequestManager's pending requests); a result posted after the end ran in the next
	 * test's set-up, before its application existed (a layout pass of the old screen's list).
	 */
	public static void settle() throws Exception {
		if (imageContext == null)
			imageContext = ((WeakReference<?>) ReflectionHelpers.getField(ImageManager.getInstance(), "contextRef")).get();
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = !workerBusy() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
		}
	}

	/** Whether a thread pool's worker, other than this thread, is running a task (not waiting for one). */
	private static boolean workerBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			boolean worker = false, waiting = false;
			for (StackTraceElement frame : thread.getValue())
				if (frame.getClassName().equals(ThreadPoolExecutor.class.getName())) {
					worker |= frame.getMethodName().equals("runWorker");
					waiting |= frame.getMethodName().equals("getTask");
				}
			if (worker && !waiting && thread.getKey() != Thread.currentThread())
				return true;
		}
		return false;
	}

	/** The next activity that the app starts, once the looper has run until it has started one. */
	public static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** The texts that the visible text views under a view show, each followed by '|'. */
	public static String texts(View view) {
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
