/*
 * One click handler shared by the search bar, its close button and its voice button, which it
 * tells apart by view id. Close restores the history adapter, empties the text and hides itself;
 * voice starts SpeechRecognizerActivity with request code 2989, the code that
 * BaseSearchActivity.onActivityResult checks for.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.SpeechRecognizerActivity;

final class SearchClickListener
    implements View.OnClickListener
{

    final BaseSearchActivity activity;

    SearchClickListener(BaseSearchActivity basesearchactivity)
    {
        activity = basesearchactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if (view.getId() == R.id.close)
        {
            activity.searchBar.setAdapter(activity.suggestionAdapter);
            activity.searchBar.setText("");
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the voice
            // button.
            view.setVisibility(View.INVISIBLE);
        } else
        if (view.getId() == R.id.voice)
        {
            Intent intent = new Intent(activity, SpeechRecognizerActivity.class);
            activity.startActivityForResult(intent, 2989);
        } else
        if (view.getId() == R.id.et_search_bar)
        {
            (new StringBuilder()).append("onclick ").append(activity.currentQuery).append(", ").append(activity.searchBar.getText().toString());
            // A tap on the bar reopens the drop-down after 500 ms, but only when the text equals
            // currentQuery as last recorded by SearchTextWatcher.
            if (activity.searchBar.getText().toString().equals(activity.currentQuery))
            {
                (new Handler()).postDelayed(new SearchDropDownDelayRunnable(this), 500L);
            }
        }
    }
}
