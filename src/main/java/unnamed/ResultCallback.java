/*
 * Callback through which the dialogs report acceptance and an optional result Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.io.Serializable;

public interface ResultCallback extends Serializable {

	public void onResult(boolean accepted, Bundle result);
}
