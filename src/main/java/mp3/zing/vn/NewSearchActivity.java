/*
 * Runs a search screen where the user types a keyword, picks one of three tabs (songs, albums,
 * artists) and gets paged results from DataManager, which receives this activity as its callback;
 * answers come back through onDataLoaded and onError. The flags searching and loadingMore are
 * shared by search, the footer click and both callbacks: they decide whether a request starts a
 * fresh first page or appends the next one. A first-page result replaces the list adapter and
 * stores the keyword as a recent search for the current tab. Recent keywords appear both as
 * clickable links built in onCreate and as autocomplete suggestions rebuilt in onResume, while
 * showLayer and the mainFrames children switch which panel is visible.
 */
package mp3.zing.vn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.SpanRange;
import mp3.zing.vn.state.TabState;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class NewSearchActivity extends ZingMp3HomeActivity implements PlaybackCallback{

	/**
	 * Dialog ids shared by showDialog, dismissDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int DIALOG_ADD_CONFIRMED = 0;
	private static final int WAIT_DIALOG_ID = 1;
	private static final int DIALOG_SONG_OPTIONS = 2;
	private static final int CONFIRM_CREATE = 3;
	/**
	 * Page size sent as a string to album and artist searches; song searches do not pass it.
	 */
	private static final int MAX_SONGS = 20;
	/**
	 * Set when a request starts and cleared when onDataLoaded or the default onError branch
	 * handles the answer.
	 */
	protected boolean searching;

	/**
	 * True while a next-page request is pending; it makes search increment page instead of
	 * resetting it, and makes onDataLoaded refresh the current adapter instead of replacing it.
	 */
	protected boolean loadingMore;

	/**
	 * List footer whose child 0 is the idle view and child 1 the progress view; exactly one of
	 * them is visible at a time.
	 */
	FrameLayout findMoreFooter;
	private FrameLayout mainFrames;
	private TextView titleView;
	private ImageButton musicButton;
	private ListView resultList;
	String dialogTitle;
	PlaylistEntity playlistData;
	SongItem selectedSong;
	boolean confirmed;
	/**
	 * Created once in onCreate and handed to every AlbumResultAdapter, so it outlives individual
	 * album searches.
	 */
	private HashMap resultCache;
	private ImageButton searchIcon;

	AutoCompleteTextView searchInput;
	private TextView tabSongs, tabAlbums, tabArtists;
	protected int searchType;
	boolean suggestionsReady;
	Button searchButton;
	String keyword;
	/**
	 * Tab index last passed to rememberPosition, -1 until the first call; positions holds one
	 * saved position per tab index 0 to 2.
	 */
	private int lastPosition = -1;
	private int[] positions = new int[3];
	private TextView recentSongView, recentAlbumView, recentSingerView;

	private TextView[] searchTabs;
	mp3.zing.vn.data.entities.PlaylistData listData;
	private mp3.zing.vn.ui.adapters.SongResultAdapter songAdapter = null;
	private mp3.zing.vn.ui.adapters.AlbumResultAdapter albumAdapter = null;
	private int page = 1;
	/**
	 * Element 0 of each recent list is a heading string and the rest are keywords; each span list
	 * is filled in the same index order.
	 */
	private ArrayList recentSongs = new ArrayList(), recentAlbums = new ArrayList<>(), recentSingers = new ArrayList<>();
	private ArrayList recentSongSpans = new ArrayList(), recentAlbumSpans = new ArrayList<>(),
			recentSingerSpans = new ArrayList<>();

	/**
	 * Builds text of the form "Heading: a, b, c" and records one character range per element. With
	 * heading "Recent" and keywords "ab", "cde": range 0 is (0,6), "Recent: ab" gives (8,10), and
	 * after ", " the text "cde" gives (12,15). recentData must hold at least the heading, and
	 * recentDataSpans is only appended to, so it lines up with recentData only if it starts empty.
	 */
	private void buildRecentLinks(int id, TextView recentAlbumView, ArrayList recentData,
			ArrayList recentDataSpans) {
		String up = (String) recentData.get(0);
		int count = up.length();
		recentDataSpans.add(new SpanRange(0, count));
		String all = up + ": ";
		for (int i = 1; i < recentData.size(); i++) {
			String song = (String) recentData.get(i);
			all += song;
			// Skips the two-character separator (": " or ", ") that precedes this keyword.
			count += 2;
			int next = all.length();
			recentDataSpans.add(new SpanRange(count, next));
			if (i + 1 != recentData.size()) {
				all += ", ";
			}
			count = next;
		}
		// Clickable spans only receive taps with this movement method, and setting it before
		// setText makes the view keep a Spannable, which the cast below relies on.
		recentAlbumView.setMovementMethod(LinkMovementMethod.getInstance());
		recentAlbumView.setText(all);
		Spannable spans = (Spannable) recentAlbumView.getText();
		// Starts at 1 so the heading is not clickable; each span gets the list, its index and the
		// tab id.
		for (int i = 1; i < recentData.size(); i++) {
			ClickableSpan clickSpan = new RecentSearchSpan(this, recentData, i, id, recentDataSpans);
			spans.setSpan(clickSpan, ((mp3.zing.vn.data.entities.SpanRange) recentDataSpans.get(i)).getStart(),
					((mp3.zing.vn.data.entities.SpanRange) recentDataSpans.get(i)).getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * A fresh search resets page to 1 and the saved position of the current tab to 0, while a
	 * next-page load keeps going from the current page. A search type outside 0 to 2 sends no
	 * request and leaves searching set.
	 */
	private void search(String query) {
		searching = true;
		String searchKeyword = query;
		if (loadingMore) {
			page++;
		} else {
			page = 1;
			rememberPosition(0, searchType);
		}
		switch (searchType) {
		case 0:
			// search for songs
			mp3.zing.vn.data.DataManager.getInstance().searchSongs(this, searchKeyword, page, loadingMore);
			break;
		case 1:
			// search for albums
			mp3.zing.vn.data.DataManager.getInstance().searchAlbums(this, searchKeyword, String.valueOf(page), String.valueOf(MAX_SONGS),
					loadingMore);
			break;
		case 2:
			// search songs by artist
			mp3.zing.vn.data.DataManager.getInstance().searchArtists(this, searchKeyword, String.valueOf(page), String.valueOf(MAX_SONGS),
					loadingMore);
			break;

		default:
			break;
		}
	}

	// Shows the footer's progress view and loads the next result page.
	void onFindMoreClicked(View view) {
		// Ignores further clicks while a page is already pending.
		if (loadingMore) {
			return;
		}
		loadingMore = true;
		AppLog.log(this, " findmore is pressed !");
		((ViewGroup) view).getChildAt(1).setVisibility(View.VISIBLE);
		((ViewGroup) view).getChildAt(0).setVisibility(View.INVISIBLE);
		// Uses the stored keyword from the last search, not the current contents of the input
		// field.
		search(keyword);
	}

	void clearSuggestionsReady() {
		suggestionsReady = false;
	}

	String getSearchTypeDescription() {
		String description;
		switch (searchType) {
		case 0:
			description = "search songs by title";
			break;
		case 1:
			description = "search albums by title";
			break;
		case 2:
			description = "search songs by artist";
			break;
		// Unknown search types produce null.
		default:
			description = null;
			break;
		}
		return description;
	}

	void setConfirmed() {
		confirmed = true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each dialog is built once per id; onPrepareDialog fills in the current data each time
		// one is shown.
		Dialog dialog = null;
		switch (id) {
		case DIALOG_ADD_CONFIRMED:
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.mp3_dialog_add_confirmed, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(layout);
			dialog = builder.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(false);
			break;
		case WAIT_DIALOG_ID:
			dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.mp3_dialog_wait);
			break;
		case DIALOG_SONG_OPTIONS:
			dialog = new SongOptionsDialog(this, false, 1, 3, -1);
			break;
		case CONFIRM_CREATE:
			// onPrepareDialog casts this dialog to ConfirmDialog, so the two types must stay
			// compatible.
			dialog = new AlbumProgressDialog(this, this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (albumAdapter != null) {
			albumAdapter.release();
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DIALOG_ADD_CONFIRMED:
			break;
		case DIALOG_SONG_OPTIONS:
			((SongOptionsDialog) dialog).setup(selectedSong, confirmed, dialogTitle);
			break;
		case CONFIRM_CREATE:
			((ConfirmDialog) dialog).refresh();
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	@Override
	public void onResume() {
		// Restores the tab and keyword from TabState. With no keyword, mainFrames child 0 is
		// shown; otherwise the keyword is put back into the input and searched again as if the
		// button had been pressed.
		super.onResume();
		AppLog.log(this, " is called ");
		loadingMore = false;
		// setSearchType needs searchTabs, which initTabs fills during onCreate.
		searchType = TabState.searchType;
		setSearchType(searchType);
		keyword = TabState.searchKeyword;
		if (!(keyword != null && keyword.length() > 0)) {
			mainFrames.getChildAt(0).setVisibility(View.VISIBLE);
			mainFrames.getChildAt(1).setVisibility(View.INVISIBLE);
		} else {
			showRecentPanel();
			searchInput.setText(keyword);
			AppLog.hideKeyboard(this, searchInput);
			searchInput.setSelection(keyword.length());
			onSearchClicked(searchButton);
		}
		// Merges recent song, album and artist keywords and drops duplicates before handing them
		// to the autocomplete field.
		ArrayList suggestions = new ArrayList();
		suggestions.addAll(mp3.zing.vn.data.DataManager.getInstance().getRecentSongKeywords());
		suggestions.addAll(mp3.zing.vn.data.DataManager.getInstance().getRecentAlbumKeywords());
		suggestions.addAll(mp3.zing.vn.data.DataManager.getInstance().getRecentArtistKeywords());
		ArrayList suggestionList = mp3.zing.vn.util.StringUtils.removeDuplicates(suggestions);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_dropdown_item_1line, suggestionList);
		searchInput.setAdapter(adapter);
		suggestionsReady = true;
		searchInput.setDropDownHeight(0);
	}

	/**
	 * True when TYPE is not the last remembered tab or its saved position differs. After
	 * rememberPosition(5, 1), isPositionChanged(5, 1) is false and isPositionChanged(5, 0) is
	 * true. TYPE must be 0 to 2.
	 */
	protected final boolean isPositionChanged(int position, int TYPE) {
		return TYPE != lastPosition || position != positions[TYPE];
	}

	protected final void setSearchType(int type) {
		// Also stored in TabState so onResume can restore the tab.
		TabState.searchType = type;
		searchType = type;
		for (int i = 0; i < 3; i++) {
			if (i == type) {
				// The selected tab gets opaque white text and the others a translucent white, plus
				// a matching background below.
				searchTabs[i].setTextColor(0xFFFFFFFF);
			} else {
				searchTabs[i].setTextColor(0xAAFFFFFF);
			}
		}
		for (int i = 0; i < 3; i++) {
			if (i == type) {
				searchTabs[i].setBackgroundResource(R.drawable.zingmp3_search_tab_highlight);
			} else {
				searchTabs[i].setBackgroundResource(R.drawable.zingmp3_search_tab_highlight_non);
			}
		}
	}

	/**
	 * Shows only child index of the main layout and hides the others; an index outside the child
	 * range hides them all.
	 */
	private void showLayer(int index) {
		View v;
		int vis;
		FrameLayout fl = (FrameLayout) findViewById(R.id.mainlayout);
		for (int i = 0; i < fl.getChildCount(); i++) {
			vis = View.VISIBLE;
			if (i != index) {
				vis = View.INVISIBLE;
			}
			v = fl.getChildAt(i);
			v.setVisibility(vis);
		}
	}

	protected final void showRecentPanel() {
		mainFrames.getChildAt(0).setVisibility(View.INVISIBLE);
		mainFrames.getChildAt(1).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onError(int error) {
		try {
			// dismissDialog throws if the dialog was never shown, so the failure is swallowed.
			dismissDialog(WAIT_DIALOG_ID);
		} catch (Exception e) {
		}
		switch (error) {
		// Codes 3, 9 and 17 leave searching and loadingMore unchanged; only the default branch
		// resets the footer and both flags before showing layer 2.
		case 3:
			AppLog.showToast(R.string.mp3_songs_already_in_playlist);
			break;
		case 9:
			AppLog.showToast(R.string.mp3_songs_already_in_playlist);
			break;
		case 17:
			showLayer(0);
			break;
		default:
			if (loadingMore) {
				findMoreFooter.getChildAt(0).setVisibility(View.VISIBLE);
				findMoreFooter.getChildAt(1).setVisibility(View.INVISIBLE);
			}
			loadingMore = false;
			searching = false;
			showLayer(2);
			break;
		}
	}

	protected final void rememberPosition(int position, int TYPE) {
		positions[TYPE] = position;
		lastPosition = TYPE;
	}

	protected final void onSearchClicked(View view) {
		showRecentPanel();
		// An empty keyword after normalizing shows the panel but sends no request.
		keyword = AppLog.normalize(searchInput.getText().toString());
		if (keyword.length() > 0) {
			searching = true;
			showLayer(1);
			AppLog.hideKeyboard(this, view);
			search(keyword);
		}
	}

	@Override
	public final void onDataLoaded(Object result) {
		// In next-page mode the existing adapter is only notified, so the new page must reach it
		// through the data object it already holds; any result that is not a PlaylistEntity
		// refreshes the album adapter.
		if (loadingMore) {
			loadingMore = false;
			findMoreFooter.getChildAt(0).setVisibility(View.VISIBLE);
			findMoreFooter.getChildAt(1).setVisibility(View.INVISIBLE);
			if (result instanceof PlaylistEntity) {
				if (songAdapter != null) {
					songAdapter.notifyDataSetChanged();
				}
			} else {
				if (albumAdapter != null) {
					albumAdapter.notifyDataSetChanged();
				}
			}
			searching = false;
		} else {
			if (result instanceof PlaylistEntity) {
				// The keyword is saved as recent only when a first page arrives, under the current
				// tab.
				loadSuggestions();
				playlistData = (PlaylistEntity) result;
				listData = null;
				// The previous album adapter is released before the list switches to song results.
				if (albumAdapter != null) {
					albumAdapter.release();
				}
				songAdapter = new mp3.zing.vn.ui.adapters.SongResultAdapter(this, playlistData);
				resultList.setAdapter(songAdapter);
				resultList.setOnItemClickListener(new SongItemClickListener(this));
				resultList.setOnItemLongClickListener(new SongLongClickListener(this));
				showLayer(0);
				searching = false;
			} else if (result instanceof PlaylistData) {
				loadSuggestions();
				playlistData = null;
				listData = (PlaylistData) result;
				albumAdapter = new mp3.zing.vn.ui.adapters.AlbumResultAdapter(this, listData, resultCache);
				resultList.setAdapter(albumAdapter);
				resultList.setOnItemClickListener(new AlbumItemClickListener(this));
				resultList.setOnItemLongClickListener(new AlbumItemLongClickListener(this));
				showLayer(0);
				searching = false;
			} else if (result instanceof ResponseEvent) {
				try {
					dismissDialog(WAIT_DIALOG_ID);
				} catch (Exception e) {
				}
				// After a local playlist is created, its progress dialog is closed and the song
				// options dialog is shown again with the current selection.
				switch (((ResponseEvent) result).type) {
				case ADD_PLAYLIST_2_FAVORITE:
					AppLog.showToast(R.string.mp3_add_album_to_favorite_successfull);
					break;
				case LOCAL_PLAYLIST_CREATED:
					try {
						dismissDialog(CONFIRM_CREATE);
					} catch (Exception e) {
					}
					showDialog(DIALOG_SONG_OPTIONS);
					break;
				default:
					break;
				}
			}
		}
	}

	private void initTabs() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.searchTypeTab);
		tabSongs = (TextView) layout.findViewById(R.id.tvSearchSongs);
		tabAlbums = (TextView) layout.findViewById(R.id.tvSearchAlbums);
		tabArtists = (TextView) layout.findViewById(R.id.tvSearchArtists);

		// Array index matches searchType, so tab i selects search type i.
		searchTabs = new TextView[3];
		searchTabs[0] = tabSongs;
		searchTabs[1] = tabAlbums;
		searchTabs[2] = tabArtists;
		for (int i = 0; i < 3; i++) {
			searchTabs[i].setOnClickListener(new SearchTabClickListener(this, i));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.log(this, " is called ");
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.mp3n_search);
		resultCache = new HashMap();
		showLayer(0);
		searching = false;
		LinearLayout layout = (LinearLayout) findViewById(R.id.tabTopBar);
		titleView = (TextView) layout.findViewById(R.id.tvTitle);
		titleView.setText(R.string.mp3_search);
		musicButton = (ImageButton) layout.findViewById(R.id.ibtnMusic);
		musicButton.setOnClickListener(new MusicButtonListener(this));
		searchIcon = (ImageButton) this.findViewById(R.id.ibtnSearch);
		searchIcon.setVisibility(View.GONE);
		LinearLayout searchLayout = (LinearLayout) this.findViewById(R.id.searchTab);
		searchButton = (Button) searchLayout.findViewById(R.id.btSearch);
		searchButton.setOnClickListener(new SearchButtonClickListener(this));
		searchInput = (AutoCompleteTextView) searchLayout.findViewById(R.id.atSearch);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		initTabs();
		resultList = (ListView) findViewById(R.id.list);
		findMoreFooter = (FrameLayout) AppLog.inflate(getApplicationContext(),
				R.layout.mp3n_findmore);
		findMoreFooter.setOnClickListener(new FindMoreClickListener(this));
		findMoreFooter.getChildAt(0).setVisibility(View.VISIBLE);
		findMoreFooter.getChildAt(1).setVisibility(View.INVISIBLE);
		// The footer is added before any adapter is set, which older ListView versions require.
		resultList.addFooterView(findMoreFooter);
		resultList.setOnScrollListener(new ResultScrollListener(this));
		mainFrames = (FrameLayout) findViewById(R.id.mainFrames);
		mainFrames.getChildAt(0).setVisibility(View.INVISIBLE);
		recentSongView = (TextView) mainFrames.findViewById(R.id.tvSearchRecentSong);
		recentAlbumView = (TextView) mainFrames.findViewById(R.id.tvSearchRecentAlbum);
		recentSingerView = (TextView) mainFrames.findViewById(R.id.tvSearchRecentSinger);
		// The heading goes in first so buildRecentLinks treats index 0 as the non-clickable label;
		// the ids 0, 1 and 2 match the search types.
		recentSongs.add(getResources().getString(R.string.SEARCH_SONG_RECENT));
		ArrayList songs = mp3.zing.vn.data.DataManager.getInstance().getRecentSongKeywords();
		recentSongs.addAll(songs);
		buildRecentLinks(0, recentSongView, recentSongs, recentSongSpans);
		recentAlbums.add(getResources().getString(R.string.SEARCH_ALBUM_RECENT));
		ArrayList albums = mp3.zing.vn.data.DataManager.getInstance().getRecentAlbumKeywords();
		recentAlbums.addAll(albums);
		buildRecentLinks(1, recentAlbumView, recentAlbums, recentAlbumSpans);
		recentSingers.add(getResources().getString(R.string.SEARCH_SINGER_RECENT));
		ArrayList singers = mp3.zing.vn.data.DataManager.getInstance().getRecentArtistKeywords();
		recentSingers.addAll(singers);
		buildRecentLinks(2, recentSingerView, recentSingers, recentSingerSpans);

	}

	private void loadSuggestions() {
		// Records the current keyword in the recent list that matches the active tab; other types
		// record nothing.
		switch (searchType) {
		case 0:
			mp3.zing.vn.data.DataManager.getInstance().addRecentSongKeyword(keyword);
			break;
		case 1:
			mp3.zing.vn.data.DataManager.getInstance().addRecentAlbumKeyword(keyword);
			break;
		case 2:
			mp3.zing.vn.data.DataManager.getInstance().addRecentArtistKeyword(keyword);
			break;

		default:
			break;
		}
	}

}
