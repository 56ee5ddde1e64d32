/*
 * Seek bar listener for a PlaybackController. While the user drags, it keeps the controls on
 * screen, marks the controller as seeking and shows the target time; on release it seeks the
 * player and hides the controls. A position is progress (0..1000) × duration / 1000.
 */
package unnamed;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PlaybackController owner;
	long seekPosition;
	long totalDuration;

	SeekBarListener(PlaybackController controller) {
		owner = controller;
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// A one-hour timeout (3,600,000 ms) keeps the controls up for the whole drag, and the
		// seeking flag makes updateProgress stop updating the views.
		owner.show(3600000);
		owner.seeking = true;
		owner.handler.removeMessages(2);
		if (owner.player != null) {
			totalDuration = owner.player.getDuration();
			// The duration is read once per drag; if the player is null, the previous value is
			// kept, and that value starts at 0.
			seekPosition = totalDuration * seekBar.getProgress() / 1000L;
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			// E.g. a duration of 240,000 ms and progress 500 give 120,000 ms, shown as "02:00";
			// long arithmetic avoids int overflow.
			seekPosition = totalDuration * progress / 1000L;
			if (owner.currentTimeText != null) {
				owner.currentTimeText.setText(AppUtils.formatDuration((int) seekPosition));
			}
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		owner.seeking = false;
		if (owner.player != null) {
			owner.player.seekTo((int) seekPosition);
		}
		// The controls are hidden as soon as the seek is made instead of waiting for a timeout.
		owner.hide();
	}
}
