package sonph.lib.zing.vn.core;

import android.content.Context;

/**
 * Holds the application context for the library's helpers; until a screen sets it, the app's own
 * context is handed out.
 */
public final class ContextHolder {

	static Context context;

	public static void setContext(Context c) {
		context = c;
	}

	public static Context getContext() {
		return context != null ? context : mp3.zing.vn.ZibaApp.getAppContext();
	}
}
