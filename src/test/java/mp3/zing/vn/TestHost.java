package mp3.zing.vn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.robolectric.RuntimeEnvironment;

import com.androidquery.callback.AbstractAjaxCallback;

import server.ApiServer;

/**
 * Starts the stand-in web API server once and points the JVM's HTTP proxy at it (and AQuery's own shared HTTP client,
 * which ignores the JVM's proxy setting); runs the main looper until a condition holds.
 */
public final class TestHost {
	private static ApiServer server;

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
	 * Runs the main looper (without moving its clock) until the app's AsyncTasks have ended and their results have
	 * landed. Robolectric drops the main looper's queue when a test ends, and a dropped result would leave a shared
	 * singleton's slot taken for the tests after it (ImageManager's active loads, RequestManager's pending requests).
	 */
	public static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
			quiet = idle ? quiet + 1 : 0;
		}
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
