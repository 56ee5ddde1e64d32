package mp3.zing.vn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import unnamed.GestureCallback;

/**
 * A list whose header grows when the list is pulled down at its top. While a pull lasts, the pull
 * listener gets onAngleChanged with each downward move and onScaleChanged with each (negative)
 * upward move; onReset follows when the finger is lifted.
 */
public class PullListView extends ListView {

	private GestureCallback pullListener;
	private final int touchSlop;
	private float downY;
	private float lastY;
	private boolean pulling;
	/**
	 * Distance pulled down since the pull began; the pull ends when it drops back to zero.
	 */
	private float pullDistance;

	public PullListView(Context context) {
		this(context, null);
	}

	public PullListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPullListener(GestureCallback listener) {
		pullListener = listener;
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// A touch that starts on a child reaches onTouchEvent only from its first move on.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			pulling = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullListener != null) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!pulling) {
					lastY = ev.getY();
					// A pull starts once the finger has moved down past the touch slop with the
					// list at its top; the list then sees a cancel, so no row stays pressed.
					if (ev.getY() - downY > touchSlop && isAtTop()) {
						pulling = true;
						pullDistance = 0;
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
						return true;
					}
					break;
				}
				float deltaY = ev.getY() - lastY;
				lastY = ev.getY();
				pullDistance += deltaY;
				if (deltaY > 0)
					pullListener.onAngleChanged(deltaY);
				else if (deltaY < 0)
					pullListener.onScaleChanged(deltaY);
				if (pullDistance <= 0)
					pulling = false;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					pullListener.onReset();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
