/*
 * Error listener for a PlaybackController: it ends the loading state, shows the controls together
 * with the error label, then forwards the error to the controller's optional errorListener.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;

final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
	final PlaybackController owner;
	
	PlaybackErrorListener(PlaybackController controller) {
		owner = controller;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// Loading must be cleared first because show() returns early while loading is true.
		if (owner.loading) {
			owner.setLoading(false);
		}

		owner.show(5000);
		if (owner.errorText.getVisibility() == View.INVISIBLE) {
			owner.errorText.setVisibility(View.VISIBLE);
		}
		owner.root.invalidate();
		
		if (owner.errorListener != null) {
			owner.errorListener.onError(mp, what, extra);
		}
		
		// Returning true reports the error as handled, so MediaPlayer does not go on to call its
		// completion listener.
		return true;
	}
}
