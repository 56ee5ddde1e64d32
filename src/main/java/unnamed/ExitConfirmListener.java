/*
 * Exit confirmation callback: on confirm it stops playback, clears the image memory cache and
 * requests garbage collection, then finishes the owner's activity even if cleanup throws; a
 * declined dialog does nothing.
 */
package unnamed;

import android.os.Bundle;

import mp3.zing.vn.ZibaApp;

final class ExitConfirmListener implements ResultCallback {
	private static final long serialVersionUID = 1L;

	final MenuFragment owner;

	ExitConfirmListener(final MenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(final boolean isOk, final Bundle data) {
		if (isOk) {
			try {
				final ZibaApp application = ZibaApp.getInstance();
				application.getPlayer().stop();
				ImageManager.getInstance().clearMemory();
				System.gc();
			} catch (final Exception e) {
				e.printStackTrace();
			}
			owner.getActivity().finish();
		}
	}
}
