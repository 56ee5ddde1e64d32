/*
 * Drives local search from the input text: it shows or hides the clear button and the empty view,
 * and searches only once at least two characters are typed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import mp3.zing.vn.activity.LocalSearchActivity;

public final class LocalSearchTextWatcher implements TextWatcher {

	final LocalSearchActivity activity;
	
	
	public LocalSearchTextWatcher (LocalSearchActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void afterTextChanged(Editable s) {
    	// For example, "a" shows the clear button and empties the list, while "ab" runs a search.
    	// Deleting back to "" hides the button and shows the empty view only if the activity says
    	// the empty state is shown.
    	if(s.length() > 0){
    		LocalSearchActivity.getClearButton(activity).setVisibility(View.VISIBLE);
    		LocalSearchActivity.getEmptyView(activity).setVisibility(View.GONE);
    		if(s.length() >= 2){
    			// setSearchText stores the new text, and its return value is passed to the
    			// fragment as the folder path.
    			LocalSearchActivity.getMusicFragment(activity).setFolderPath(LocalSearchActivity.setSearchText(activity, s.toString()));
    		}else
	    		LocalSearchActivity.getMusicFragment(activity).clearList();
    	}else{
    		LocalSearchActivity.getClearButton(activity).setVisibility(View.INVISIBLE);
    		LocalSearchActivity.getMusicFragment(activity).clearList();
    		if(LocalSearchActivity.isEmptyStateShown(activity))
    			LocalSearchActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
    	}
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    	// Records the old text before each edit, and afterTextChanged overwrites it with the new
    	// text once the length reaches two.
    	LocalSearchActivity.setSearchText(activity, s.toString());
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }
}
