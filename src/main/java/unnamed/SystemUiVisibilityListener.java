/*
 * Watches system UI visibility and shows the controller's controls for 5 seconds when the
 * navigation bar reappears.
 */
package unnamed;

import android.view.View;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
	
	final PlaybackController owner;
	
	SystemUiVisibilityListener(PlaybackController controller) {
		owner = controller;
	}
	
	@Override
	public final void onSystemUiVisibilityChange(int visibility) {
		// XOR yields the flags that changed: if the old flags had HIDE_NAVIGATION and the new ones
		// lack it, that bit is both changed and now clear, which triggers show().
		int changed = owner.systemUiFlags ^ visibility;
		owner.systemUiFlags = visibility;
        if ((changed & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
            && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
        	owner.show(5000);
        }
	}

}
