/*
 * Handles the search screen's clear and voice buttons, chosen by view id, and ignores clicks from
 * views with other ids.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.LocalSearchActivity;
import mp3.zing.vn.activity.SpeechRecognizerActivity;

public final class LocalSearchClickListener implements View.OnClickListener{

	final LocalSearchActivity activity;
	
	

	public LocalSearchClickListener (LocalSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if(v.getId() == R.id.close){
			LocalSearchActivity.getSearchInput(activity).setText("");
			// Hides the clicked clear button itself and empties the result list as well as the
			// input text.
			v.setVisibility(View.INVISIBLE);
			LocalSearchActivity.getMusicFragment(activity).clearList();
		}else if(v.getId() == R.id.voice){
			// Launches voice input with the localsearch flag set, and the result comes back to the
			// activity under request code 9289.
			Intent intent = new Intent(activity, SpeechRecognizerActivity.class);
			intent.putExtra("localsearch", true);
			activity.startActivityForResult(intent, 9289);				
		}
	}
}
