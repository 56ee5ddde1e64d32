/*
 * Sets the player activity's lyricVisible flag once the sliding lyric drawer has opened;
 * DrawerCloseListener clears it again.
 */
package mp3.zing.vn.player;

import android.widget.SlidingDrawer;

/** The lyric drawer opened. */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	final PlayerActivity activity;

	DrawerOpenListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerOpened() {
		activity.lyricVisible = true;
	}
}
