package sonph.lib.zing.vn.core;

import sonph.lib.zing.vn.util.MainHandler;

/**
 * Sets up the library once per process: creates its main-thread handler.
 */
public final class LibraryInit {

	static boolean initialized;

	public static synchronized void init() {
		if (initialized)
			return;
		MainHandler.get();
		initialized = true;
	}
}
