package sonph.lib.zing.vn.util;

import android.os.Handler;

/**
 * Posts to the UI thread; the same main-looper Handler as MainHandler.
 */
public final class UiHandler {

	public static Handler get() {
		return MainHandler.get();
	}
}
