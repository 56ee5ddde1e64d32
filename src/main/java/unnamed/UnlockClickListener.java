/*
 * Unlock button handler: it clears the controller's locked flag so show() works again, hides the
 * button, and when the context is an Activity lets the orientation follow the sensor again.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;

final class UnlockClickListener implements View.OnClickListener {
	final PlaybackController owner;
	
	UnlockClickListener(PlaybackController controller) {
		owner = controller;
	}

	@Override
	public final void onClick(View view) {
		owner.locked = false;
        owner.unlockButton.setVisibility(View.INVISIBLE);
        // A context that is not an Activity leaves the orientation unchanged.
        if (owner.context != null) {
            if (owner.context instanceof Activity) {
            	Activity activity = (Activity) owner.context;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
	}
}
