/*
 * Drives the search bar as the user types, sharing state through fields of BaseSearchActivity.
 * Before each change it adds the activity's observer to RequestManager if it is not already
 * observing. After each change it moves currentQuery into previousQuery, stores the new text, and
 * reacts to the new length by requesting online suggestions, restoring history, or toggling the
 * close and voice buttons.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher
    implements TextWatcher
{

    final BaseSearchActivity searchActivity;

    SearchTextWatcher(BaseSearchActivity basesearchactivity)
    {
        searchActivity = basesearchactivity;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {
        (new StringBuilder()).append("afterTextChanged,").append(searchActivity.previousQuery).append(",").append(searchActivity.currentQuery).append(",").append(editable);
        searchActivity.previousQuery = searchActivity.currentQuery;
        searchActivity.currentQuery = editable.toString();
        // Non-empty text shows the close button and hides the voice button; empty text hides
        // close, and shows voice only when voiceAvailable is set.
        if (editable.length() > 0)
        {
            searchActivity.closeButton.setVisibility(View.VISIBLE);
            if (editable.length() >= 2)
            {
                // Switch to online suggestions once the query reaches two characters
                if (editable.length() >= 2 && (searchActivity.previousQuery == null || searchActivity.previousQuery.length() < 2))
                {
                    searchActivity.searchBar.setAdapter(searchActivity.searchResultAdapter);
                }
                searchActivity.suggestionCount = RequestManager.getInstance().getSearchSuggestion(editable.toString());
            } else
            if (searchActivity.previousQuery != null && searchActivity.previousQuery.length() >= editable.length() && searchActivity.previousQuery.length() >= 2)
            {
                BaseSearchActivity.showSuggestionHistory(searchActivity);
                (new Handler()).postDelayed(new SearchDropDownRunnable(this), 10L);
            }
            searchActivity.voiceButton.setVisibility(View.GONE);
        } else
        {
            searchActivity.closeButton.setVisibility(View.INVISIBLE);
            if (searchActivity.voiceAvailable)
            {
                searchActivity.voiceButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Registration waits for the bar's first text change, and onStop undoes it, so the
        // activity observes RequestManager only after its text has changed at least once since the
        // last stop.
        if (!searchActivity.observing)
        {
            RequestManager.getInstance().addObserver(searchActivity.observer);
            searchActivity.observing = true;
        }
    }
}
