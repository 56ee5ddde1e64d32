/*
 * Clears the player activity's lyricVisible flag once the sliding lyric drawer has closed, so the
 * flag follows the drawer.
 */
package mp3.zing.vn.player;

import android.widget.SlidingDrawer;

/** The lyric drawer closed. */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
	final PlayerActivity activity;

	DrawerCloseListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDrawerClosed() {
		activity.lyricVisible = false;
	}
}
