/*
 * Builds the screen in two steps: onCreate sets the layout, shows the empty hint and adds the
 * results fragment and play bar, while onCreateOptionsMenu finds the search box inside the
 * expanded action view and wires its listeners. Typing goes to LocalSearchTextWatcher, and the
 * clear and voice buttons share one LocalSearchClickListener. The static accessors hand those
 * helper classes the screen's private views and state. searchInput and clearButton stay null until
 * the menu is built.
 */
package mp3.zing.vn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import mp3.zing.vn.R;

import unnamed.BaseSearchActivity;
import unnamed.LocalMusicFragment;
import unnamed.LocalSearchClickListener;
import unnamed.LocalSearchMenuListener;
import unnamed.LocalSearchTextWatcher;
import unnamed.PlaybarFragment;

/**
 * Searches the local library (artists, albums and songs, downloads included) as the user types in
 * the action-bar box. The voice button returns its text under request code 9289.
 */
public class LocalSearchActivity extends BaseSearchActivity {

	private EditText searchInput;
	private View clearButton;
	private View emptyView;
	private LocalMusicFragment musicFragment;
	private String searchText;
	private boolean emptyStateShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_search);
		emptyView = findViewById(R.id.tv_empty);
		emptyView.setVisibility(View.VISIBLE);
		// Nothing has been typed yet, so the hint is up from the start and the flag says so.
		emptyStateShown = true;

		musicFragment = (LocalMusicFragment) getSupportFragmentManager().findFragmentById(R.id.dummy);
		// After a restore the fragment manager already holds the fragment, and adding again would
		// put a second copy in the container, so both fragments are added only on a first start.
		if (musicFragment == null) {
			musicFragment = new LocalMusicFragment();
			getSupportFragmentManager().beginTransaction()
			.add(R.id.dummy, musicFragment)
			.add(R.id.pb, new PlaybarFragment())
			.commit();
		}
	}

	@Override
	protected int getMenuResId() {
		return R.menu.local_search;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean flag = super.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.menu_local_search);
		View view = item.getActionView();
		searchInput = (EditText) view.findViewById(R.id.et_local_search);
		searchInput.addTextChangedListener(new LocalSearchTextWatcher(this));
		LocalSearchClickListener clickListener = new LocalSearchClickListener(this);
		clearButton = view.findViewById(R.id.close);
		clearButton.setOnClickListener(clickListener);
		// The clear button shows only when the box already holds text, for example text restored
		// with the view.
		clearButton.setVisibility(searchInput.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		View voiceButton = view.findViewById(R.id.voice);
		voiceButton.setOnClickListener(clickListener);
		// Voice is offered only if a recognizer exists and some activity handles RECOGNIZE_SPEECH.
		if (SpeechRecognizer.isRecognitionAvailable(this) && getPackageManager().queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() > 0) {
			voiceButton.setVisibility(View.VISIBLE);
		} else {
			voiceButton.setVisibility(View.GONE);
		}
		item.setOnActionExpandListener(new LocalSearchMenuListener(this));
		// Expanding the action view at once shows the box without a tap on the menu item, and
		// focus then goes to it.
		item.expandActionView();
		searchInput.requestFocus();
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The spoken text goes into the box, and the text watcher searches it.
		if (requestCode == 9289 && resultCode == RESULT_OK && intent != null && searchInput != null) {
			ArrayList<String> results = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Only the first match is used, the recognizer's most likely one; an empty list or an
			// empty first entry leaves the box unchanged.
			if (results != null && results.size() > 0 && !TextUtils.isEmpty(results.get(0))) {
				searchInput.setText(results.get(0));
				// The cursor goes to the end of the spoken text.
				searchInput.setSelection(results.get(0).length());
			}
		}
		// super runs for every result, the voice one included.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public static EditText getSearchInput(LocalSearchActivity activity) {
		return activity.searchInput;
	}

	public static LocalMusicFragment getMusicFragment(LocalSearchActivity activity) {
		return activity.musicFragment;
	}

	public static View getClearButton(LocalSearchActivity activity) {
		return activity.clearButton;
	}

	public static View getEmptyView(LocalSearchActivity activity) {
		return activity.emptyView;
	}

	/**
	 * Stores the current search text and returns it.
	 */
	public static String setSearchText(LocalSearchActivity activity, String text) {
		activity.searchText = text;
		return text;
	}

	/**
	 * True when the screen shows its empty hint while the box is empty.
	 */
	public static boolean isEmptyStateShown(LocalSearchActivity activity) {
		return activity.emptyStateShown;
	}
}
