package sonph.lib.zing.vn.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, for work that must run on the UI thread.
 */
public final class MainHandler {

	static Handler handler;

	public static synchronized Handler get() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		return handler;
	}
}
