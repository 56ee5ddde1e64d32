/*
 * Runs a search from the text field when the editor action id is 3 or 0 and returns whether the
 * search handled it; other ids return false.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import mp3.zing.vn.activity.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	public SearchEditorActionListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent event)
	{
	     boolean flag = false;
	     if(actionId == 3 || actionId == 0)
	     {
	         String key = textview.getText().toString().trim();
	         // toArgs may split the trimmed text into a type at index 0, which must parse as an
	         // int, and a keyword at index 1. A null result means a plain keyword search with the
	         // whole text.
	         Object as[] = SearchActivity.toArgs(key);
	         if(as != null)
	             flag = activity.searchKeywordWithType(as[1].toString(), Integer.parseInt(as[0].toString()));
	         else
	             flag = activity.searchKeyword(key);
	     }
	     return flag;
	}
}
