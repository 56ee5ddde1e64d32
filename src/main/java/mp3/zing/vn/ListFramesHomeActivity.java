/*
 * Opens the tab screen on swipes: event 3 passes a left-swipe value under "key_swipe", event 4 a
 * right-swipe value, and any other event starts nothing.
 */
package mp3.zing.vn;

import android.content.Intent;

public abstract class ListFramesHomeActivity extends  NewListWithFramesActivity{

	@Override
	public final void onFlip(int swipeEvent){
		
		Intent intent = new Intent(this, ZingMp3TabActivity.class);
		switch (swipeEvent) {
		
		case 3:
			intent.putExtra("key_swipe", "val_swipe_left");
			startActivity(intent);
			break;
		case 4:
			intent.putExtra("key_swipe", "val_swipe_right");
			startActivity(intent);
			break;
			default:
				break;
		}
	}
}
