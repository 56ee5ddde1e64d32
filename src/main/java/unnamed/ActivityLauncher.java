package unnamed;

import android.content.Intent;

/**
 * Implemented by a host activity that is no BaseSearchActivity, so the playbar can open the
 * player screen through it.
 */
public interface ActivityLauncher {

	public abstract void launchActivity(Intent intent);
}
