package sonph.lib.zing.vn.core;

import android.content.Context;

/**
 * Holds the application context for the library's helpers.
 */
public final class ContextHolder {

	static Context context;

	public static void setContext(Context c) {
		context = c;
	}
}
