/*
 * Keyboard action handler for the search bar. On action id 3 or 0 it trims the text, and if at
 * least two characters remain, it calls submitSearch and consumes the event. Otherwise it returns
 * false, so default handling continues; " a " trims to "a" and is not submitted.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

final class BaseSearchEditorActionListener
    implements TextView.OnEditorActionListener
{

    final BaseSearchActivity activity;

    BaseSearchEditorActionListener(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent)
    {
        if (i == 3 || i == 0)
        {
            String s = textview.getText().toString().trim();
            if (s.length() >= 2)
            {
                BaseSearchActivity.submitSearch(activity, s);
                return true;
            }
        }
        return false;
    }
}
