/*
 * An auto-complete text field whose drop-down can be skipped once. While the flag is set, the next
 * showDropDown call closes the list and clears the flag instead of opening it.
 */
package mp3.zing.vn.ui.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class SearchAutoCompleteTextView extends AutoCompleteTextView {
	private boolean suppressDropDown;
	
	public SearchAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void showDropDown() {
		if (! suppressDropDown) {
			super.showDropDown();
		} else {
			dismissDropDown();
			suppressDropDown = false;
		}
	}
}
