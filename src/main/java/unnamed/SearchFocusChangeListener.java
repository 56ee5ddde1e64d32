package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard while the search box has focus and hides it when the box loses focus.
 */
final class SearchFocusChangeListener
    implements View.OnFocusChangeListener
{

    final BaseSearchActivity activity;

    SearchFocusChangeListener(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus)
        {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else
        {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
