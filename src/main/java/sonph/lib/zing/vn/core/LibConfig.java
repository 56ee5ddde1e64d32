package sonph.lib.zing.vn.core;

import unnamed.GlobalFlags;

/**
 * The library's switches, read when asked for: enabled is the process-wide GlobalFlags switch.
 */
public final class LibConfig {

	public final boolean enabled;

	LibConfig(boolean enabled) {
		this.enabled = enabled;
	}

	public static LibConfig get() {
		return new LibConfig(GlobalFlags.enabled);
	}
}
