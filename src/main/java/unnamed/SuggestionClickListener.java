/*
 * Click handler for rows of the history drop-down. The clicked view's Integer tag is an index into
 * the activity's suggestions list, and that keyword is copied into the search bar with the cursor
 * at its end.
 */
package unnamed;

import android.view.View;

final class SuggestionClickListener
    implements View.OnClickListener
{

    final BaseSearchActivity activity;

    SuggestionClickListener(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.searchBar.setText((CharSequence)activity.suggestions.get(((Integer)view.getTag()).intValue()));
        activity.searchBar.setSelection(activity.searchBar.getText().toString().length());
    }
}
