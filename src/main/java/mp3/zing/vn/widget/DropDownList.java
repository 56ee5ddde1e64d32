package mp3.zing.vn.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;
import com.actionbarsherlock.internal.widget.IcsSpinner;

import java.lang.reflect.Field;

/**
 * The action bar's drop-down spinner, usable in layouts and in the action bar's custom view.
 */
public class DropDownList extends IcsSpinner {

	public DropDownList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Closes the open drop-down, for example when the action bar holding the list hides.
	 */
	public void dismiss() {
		try {
			// IcsSpinner keeps its popup private and offers no dismiss of its own.
			Field field = IcsSpinner.class.getDeclaredField("mPopup");
			field.setAccessible(true);
			IcsListPopupWindow popup = (IcsListPopupWindow) field.get(this);
			if (popup != null && popup.isShowing())
				popup.dismiss();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
