/*
 * Play/pause button handler for a PlaybackController: it pauses when playing, otherwise applies a
 * pending seek or starts playback, then refreshes the button and shows the controls for 5 seconds.
 */
package unnamed;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {

	final PlaybackController owner;
	
	PlayPauseClickListener(PlaybackController controller) {
		owner = controller;
	}
	
	@Override
	public final void onClick(View v) {
        if (owner.player.isPlaying()) {
            owner.player.pause();
        } else if (owner.pendingSeek != 0) {
            owner.player.seekTo(owner.pendingSeek);
            owner.pendingSeek = 0;
        } else {
                owner.player.start();
        }
        
        owner.updatePauseButton();
        owner.show(5000);
	}
	
}
