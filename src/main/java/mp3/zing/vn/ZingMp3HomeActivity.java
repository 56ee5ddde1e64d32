/*
 * On a flip in direction 3 or 4, opens ZingMp3TabActivity with key_swipe set to the left or right
 * value. Any other direction does nothing.
 */
package mp3.zing.vn;

import android.content.Intent;

import mp3.zing.vn.util.AppLog;

public class ZingMp3HomeActivity extends ZingMp3Activity {

	@Override
	public final void onFlip(int direction) {
		Intent i = new Intent(this, ZingMp3TabActivity.class);
		AppLog.log("on swipe ");
		// Direction codes come from FlipperActivity. Only 3 and 4 launch anything.
		switch (direction) {
		case 3: // swipe left
			AppLog.log("Swipe left");
			i.putExtra("key_swipe", "val_swipe_left");
			this.startActivity(i);
			break;
		case 4: // swipe right
			AppLog.log("Swipe right");
			i.putExtra("key_swipe", "val_swipe_right");
			this.startActivity(i);
			break;
		default:
			break;
		}
	}

}
