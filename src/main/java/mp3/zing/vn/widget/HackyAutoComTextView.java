package mp3.zing.vn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The action-bar search box. AutoCompleteTextView raises a threshold of 0 to 1; this box filters
 * at any length, so the keyword history drops down while it is still empty.
 */
public class HackyAutoComTextView extends AutoCompleteTextView {

	public HackyAutoComTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean enoughToFilter() {
		return true;
	}
}
