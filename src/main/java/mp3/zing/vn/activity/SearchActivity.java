/*
 * Shows search results for the keyword passed in the "kw" extra and stores that keyword with the
 * current time in the search-history content provider. Two drop-down lists pick the result type
 * and the sort order and share one SearchTypeSelectListener, which reads the activity's state
 * through the static helpers putSortArg, createResultFragment, getKeyword and the first-run flag.
 * searchKeyword and searchKeywordWithType run a new search from the search bar and reject keywords
 * shorter than two characters. mapSearchType converts the type codes used by callers into spinner
 * positions.
 */
package mp3.zing.vn.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.IcsAdapterView;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.widget.DropDownList;

import unnamed.ApiMethod;
import unnamed.BaseSearchActivity;
import unnamed.AlbumListFragment;
import unnamed.OnlineSongListFragment;
import unnamed.VideoListFragment;
import unnamed.PlaybarFragment;
import unnamed.SearchEditorActionListener;
import unnamed.SearchTypeSelectListener;
import unnamed.SortOrder;

public class SearchActivity extends BaseSearchActivity {
	private String keyword;

	/**
	 * Starts true and is cleared only through clearFirstRun.
	 */
	private boolean firstRun = true;
	/**
	 * A type code from the intent, not a spinner position; mapSearchType converts it.
	 */
	private int searchType;
	private ArrayAdapter<CharSequence> typeAdapter, sortAdapter;
	private DropDownList typeSpinner, sortSpinner;

	private IcsAdapterView.OnItemSelectedListener itemSelectedListener = new SearchTypeSelectListener(this);

	private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().hasExtra("kw")) {
			keyword = getIntent().getStringExtra("kw");
			searchType = getIntent().getIntExtra("type", 0);
			actionBar.setDisplayShowTitleEnabled(true);
			actionBar.setTitle(keyword);
			// remember the keyword in the search history
			ContentValues values = new ContentValues();
			values.put("keyword", keyword);
			values.put("created_date", Long.valueOf(System.currentTimeMillis()));
			ZibaApp.getAppContext().getContentResolver().insert(ZingMp3ContentProvider.searchHistoryUri, values);
		} else {
			// finish() does not end this method, so the layout and spinners below are still set up
			// when "kw" is missing.
			finish();
		}

		setContentView(R.layout.search);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.pb, new PlaybarFragment()).commit();
		}

		typeSpinner = (DropDownList) findViewById(R.id.ddl_type);
		sortSpinner = (DropDownList) findViewById(R.id.ddl_sort);

		// Create an ArrayAdapter using the string array and a default sherlock
		// spinner layout
		typeAdapter = ArrayAdapter.createFromResource(this, R.array.search_type,
				R.layout.sherlock_spinner_item);
		sortAdapter = ArrayAdapter.createFromResource(this, R.array.search_sort,
				R.layout.sherlock_spinner_item);
		// Specify the layout to use when the list of choices appears
		typeAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		sortAdapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		// Apply the adapter to the spinner
		typeSpinner.setAdapter(typeAdapter);
		sortSpinner.setAdapter(sortAdapter);

		// Position 0 is the spinner's default, so only other positions are set here.
		if (mapSearchType(searchType) != 0) {
			typeSpinner.setSelection(mapSearchType(searchType));
		}

		// Both lists share one listener, so changing either the type or the sort order reruns the
		// search through it.
		typeSpinner.setOnItemSelectedListener(itemSelectedListener);
		sortSpinner.setOnItemSelectedListener(itemSelectedListener);
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		boolean rtn = super.onCreateOptionsMenu(menu);
		// Puts the current keyword back into the search bar and expands it once the menu exists.
		if (searchBar != null && !TextUtils.isEmpty(keyword)) {
			searchBar.setAdapter(searchResultAdapter);
			searchBar.setText(keyword);
			searchMenuItem.expandActionView();
		}
		return rtn;
	}

	/**
	 * Maps a type code to a spinner position: 3 → 1 (video), 1 → 2 (album), anything else → 0
	 * (songs), matching the positions used by createResultFragment.
	 */
	private static int mapSearchType(int searchType) {
		switch (searchType) {
		case 3:
			return 1;
		case 1:
			return 2;
		default:
			return 0;
		}
	}

	private void triggerSearch() {
		// Runs the search by calling the shared listener directly with the type spinner's current
		// position and no view.
		itemSelectedListener.onItemSelected(typeSpinner, null,
				typeSpinner.getSelectedItemPosition(), 0L);
		// Set title
		actionBar.setTitle(keyword);
	}

	public final boolean searchKeyword(String keyword) {
		this.keyword = keyword;
		// Keywords of fewer than two characters are rejected and only the stored keyword changes;
		// true means a search was started.
		if (keyword.length() >= 2) {
			if (searchMenuItem != null) {
				searchMenuItem.collapseActionView();
			}
			triggerSearch();
			return true;
		} else {
			return false;
		}
	}

	public final boolean searchKeywordWithType(String keyword, int type) {
		this.keyword = keyword;
		searchBar.setText(keyword);
		if (keyword.length() >= 2) {
			if (searchMenuItem != null) {
				searchMenuItem.collapseActionView();
			}
			// A different type position is selected on the spinner, which goes through its
			// listener; when the position is already right, triggerSearch runs the search
			// directly. Example: type 3 with the songs position selected moves the spinner to
			// position 1.
			if (mapSearchType(type) != typeSpinner.getSelectedItemPosition()) {
				typeSpinner.setSelection(mapSearchType(type));
				actionBar.setTitle(this.keyword);
			} else {
				triggerSearch();
			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected final TextView.OnEditorActionListener getEditorActionListener() {
		return editorActionListener;
	}

	/**
	 * Delegates to parseSearchPrefix from the superclass.
	 */
	public static Object[] toArgs(String arg) {
		return parseSearchPrefix(arg);
	}

	public static String getKeyword(SearchActivity a) {
		return a.keyword;
	}

	public static boolean isFirstRun(SearchActivity a) {
		return a.firstRun;
	}

	public static void clearFirstRun(SearchActivity a) {
		a.firstRun = false;
	}

	/*
	 * Sort order
	 */
	public static Bundle putSortArg(SearchActivity a, Bundle args) {
		// Positions 0, 1 and 2 store HOT, LISTEN and NEWEST under "sort"; any other position
		// leaves the bundle without it. The same bundle is returned.
		switch (a.sortSpinner.getSelectedItemPosition()) {
		case 0:
			args.putSerializable("sort", SortOrder.HOT);
			break;
		case 1:
			args.putSerializable("sort", SortOrder.LISTEN);
			break;
		case 2:
			args.putSerializable("sort", SortOrder.NEWEST);
			break;
		}

		return args;
	}

	public static Fragment createResultFragment(SearchActivity a, Bundle args) {
		Fragment f = null;
		// Positions 0, 1 and 2 give song, video and album results; any other position returns
		// null.
		switch (a.typeSpinner.getSelectedItemPosition()) {
		case 0:
			f = OnlineSongListFragment.newInstance(ApiMethod.SEARCH_SONG, args);
			break;
		case 1:
			f = VideoListFragment.newInstance(ApiMethod.SEARCH_VIDEO, args);
			break;
		case 2:
			f = AlbumListFragment.newInstance(ApiMethod.SEARCH_ALBUM, args);
			break;
		}
		return f;
	}
}
