/*
 * An abstract activity base that passes every touch to a flip-gesture detector before normal
 * dispatch, so subclasses receive onFlip callbacks. The detector is created in onCreate, and
 * onDestroy cancels pending AQuery requests.
 */
package mp3.zing.vn.ui.gesture;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public abstract class FlipperActivity extends Activity implements FlipListener {
	private FlipGestureDetector flipper;

	@Override
	public void onFlip(int direction) {
		// no-op
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		flipper.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.flipper = new FlipGestureDetector(this, this);
	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	com.androidquery.callback.AjaxCallback.cancel();
    }
}
