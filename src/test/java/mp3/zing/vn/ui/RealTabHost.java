package mp3.zing.vn.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps tabs in a list and starts no tab's activity; this one
 * implements nothing, so the platform's TabHost runs: it starts each tab's activity through the
 * host's LocalActivityManager and shows its window, as a device does (robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/**
	 * ActivityThread asks this, with a system context Robolectric lacks, whether a started activity
	 * belongs to the SDK sandbox; an app's own tab activities never do.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The same for the tab specs: the platform's spec builds the indicator and the content. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
