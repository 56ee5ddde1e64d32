package zing.vn.android.quickaction;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import mp3.zing.vn.R;

/**
 * A row of actions (icon and label, or a view of the caller's) that pops up next to the view it
 * was made for: below it when there is room, else above.
 */
public class QuickAction {
	final Activity activity;
	final View anchor;
	final Rect anchorRect;
	final PopupWindow window;
	final LinearLayout tracks;

	public QuickAction(Activity activity, View anchor, Rect anchorRect) {
		this.activity = activity;
		this.anchor = anchor;
		this.anchorRect = anchorRect;
		View root = LayoutInflater.from(activity).inflate(R.layout.old_ui_quick_action, null);
		tracks = (LinearLayout) root.findViewById(R.id.old_ui_tracks);
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(0xEE222222));
		window.setOutsideTouchable(true);
	}

	/** An action with its icon and label; a tap runs listener with the item's view. */
	public void addItem(Drawable icon, String title, View.OnClickListener listener) {
		View item = LayoutInflater.from(activity).inflate(R.layout.old_ui_quick_action_item,
				tracks, false);
		((ImageView) item.findViewById(R.id.icon)).setImageDrawable(icon);
		((TextView) item.findViewById(R.id.title)).setText(title);
		item.setOnClickListener(listener);
		tracks.addView(item);
	}

	/** An action the caller draws and handles itself. */
	public void addCustomItem(View item) {
		tracks.addView(item);
	}

	public void show() {
		View root = window.getContentView();
		root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int height = root.getMeasuredHeight();
		int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
		int y = anchorRect.bottom + height > screenHeight ? anchorRect.top - height
				: anchorRect.bottom;
		window.showAtLocation(anchor, Gravity.NO_GRAVITY, anchorRect.left, Math.max(0, y));
	}

	public void dismiss() {
		window.dismiss();
	}
}
