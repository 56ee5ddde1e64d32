/*
 * Lists the songs or albums of one genre, whose id and name arrive as intent extras, and pages
 * through them. A fresh load asks DataManager for page 1 of the current tab and replaces the list;
 * loadMore asks for the next page and appends it to the existing adapter. The loadingMore flag
 * links these steps: loadCurrentTab reads it to pick the page, and onDataLoaded and onError read
 * it to choose between appending and replacing and to reset the footer. Choosing context item 0 on
 * a song opens dialog 0 for that song.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.adapters.AlbumAdapter;
import mp3.zing.vn.ui.adapters.SongItemsAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.LoadingDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;
import mp3.zing.vn.util.AppLog;

public class ShowGenreContent extends NewListWithFramesActivity {

	/**
	 * current opened tab
	 */
	protected int tab;

	private ImageButton musicButton;
	private ImageButton searchButton;
	private String genreId;
	/**
	 * pageNumbers holds one page number per tab, indexed by tab 0 or 1, and lastTab is the tab
	 * last recorded; setPageNumber writes both and isPageChanged compares against them.
	 */
	private int lastTab, pageNumbers[] = new int[2];
	/**
	 * Set from loadMore until the next onDataLoaded or onError; while set, further loadMore calls
	 * return at once and results are appended.
	 */
	private boolean loadingMore = false;
	/**
	 * Page last requested, shared by both tabs: a fresh load resets it to 1, and each load-more
	 * adds one.
	 */
	private int page = 0;
	private SongItemsAdapter songAdapter;
	private AlbumAdapter albumAdapter;

	PlaylistEntity songs;
	PlaylistData albums;
	String genreName;
	SongItem selectedSong;
	/**
	 * pendingAction and pendingValue go to the song options dialog the next time it is prepared;
	 * pendingAction is then cleared, so it affects only one showing.
	 */
	boolean pendingAction;
	String pendingValue;
	/**
	 * Set by each load entry point and cleared by onDataLoaded and onError.
	 */
	protected boolean loading = true;

	FrameLayout footerView;

	/**
	 * shares the web link of an online song
	 */
	static void shareSong(ShowGenreContent content, SongItem item) {
		// A null item or an offline song gets a toast instead of a share; otherwise the
		// placeholder token in the template is replaced with the song id before the text is
		// shared.
		if (item != null && !item.isOffline()) {
			String link = "http://music.example/web/song/play?id=this_is_song_id&quality=1&ver=w"
					.replace("this_is_song_id", item.getId());
			AppLog.shareText(content,
					content.getString(R.string.mp3_share_song_title) + ":\n" + link);
		} else
			AppLog.showToast(R.string.mp3_offline_song_cannot_be_shared);
	}

	/**
	 * Picks the page, then the request. During load-more, page moves forward by one, e.g. from 1
	 * to 2; otherwise it restarts at 1 and records page 0 for the tab. Tab 0 asks for genre songs,
	 * tab 1 for genre albums, and any other value requests nothing.
	 */
	private void loadCurrentTab() {
		if (loadingMore)
			page++;
		else {
			page = 1;
			setPageNumber(0, tab);
		}
		switch (tab) {
		case 0:
			DataManager.getInstance().loadGenreSongs(this,
					genreId, page);

			break;
		case 1:
			DataManager.getInstance().loadGenreAlbums(this, genreId,
					page);
			break;
		default:

		}
	}

	/**
	 * initialize and load content for songs tab
	 */
	final void loadSongs() {
		loading = true;
		tab = 0;
		showFrame(1);
		loadCurrentTab();
	}

	/**
	 * initialize and load content for albums tab
	 */
	final void loadAlbumsTab() {
		showFrame(1);
		loading = true;
		tab = 1;
		loadCurrentTab();

	}

	/**
	 * Raises the flag that the next preparation of dialog 0 passes to the options dialog and then
	 * clears.
	 */
	static void setPendingAction(ShowGenreContent content) {
		content.pendingAction = true;
	}

	@Override
	protected final void loadContent() {
		loading = true;
		tab = 0;
		loadCurrentTab();
	}

	@Override
	public final void onError(int errorCode) {
		// A failed load-more returns the footer to its idle child before error frame 2 is shown.
		if (loadingMore) {
			footerView.getChildAt(0).setVisibility(View.VISIBLE);
			footerView.getChildAt(1).setVisibility(View.INVISIBLE);
		}
		loadingMore = false;
		loading = false;
		showFrame(2);
	}

	/**
	 * tab indexes pageNumbers, so only 0 and 1 are valid; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected final void setPageNumber(int number, int tab) {
		pageNumbers[tab] = number;
		lastTab = tab;
	}

	/**
	 * Only forwards to the base class; being final, it cannot be overridden below this class.
	 */
	@Override
	protected final void setListAdapter(BaseAdapter adapter,
			AdapterView.OnItemClickListener clickListener) {
		super.setListAdapter(adapter, clickListener);
	}

	@Override
	public final void onDataLoaded(Object obj) {
		// we're at the bottom, scrolling more
		if (loadingMore) {
			loadingMore = false;
			footerView.getChildAt(0).setVisibility(View.VISIBLE);
			footerView.getChildAt(1).setVisibility(View.INVISIBLE);

			{
				// A page is appended only when its type matches an adapter that exists; otherwise
				// it is dropped, e.g. an album page arriving while only the song adapter exists.
				if (obj instanceof PlaylistEntity && songAdapter != null) {
					songAdapter.append((PlaylistEntity) obj);
					songAdapter.notifyDataSetChanged();
				} else if (obj instanceof PlaylistData && albumAdapter != null) {
					albumAdapter.append((PlaylistData) obj);
					albumAdapter.notifyDataSetChanged();
				}
			}

		}
		else {

			// songs
			if (obj instanceof PlaylistEntity) {
				songs = (PlaylistEntity) obj;
				// A fresh song load releases the album adapter, builds a new song adapter and
				// installs it together with the song click listener.
				if (albumAdapter != null)
					albumAdapter.release();
				songAdapter = new SongItemsAdapter(this,
						songs, false);

				super.setListAdapter(songAdapter, new SongItemClickListener(this));
				// Long clicks are wired only for the song list; the album branch below clears
				// them.
				listView.setOnItemLongClickListener(longClickListener);

				// albums
			} else if (obj instanceof PlaylistData) {
				albums = (PlaylistData) obj;
				if (songAdapter != null)
					songAdapter.release();
				albumAdapter = new AlbumAdapter(this,
						albums, imageLoader);
				super.setListAdapter(albumAdapter, new AlbumItemClickListener(this));
				listView.setOnItemLongClickListener(null);
			}
		}
		// Both the append path and the replace path end with list frame 0 shown.
		loading = false;
		showFrame(0);
	}

	@Override
	protected final void setupHeader() {
		// get the genre id
		Intent intent = getIntent();
		// genre_id goes into every request; a missing genre_name falls back to the generic genre
		// string.
		genreId = intent.getStringExtra("genre_id");
		genreName = intent.getStringExtra("genre_name");
		if (genreName == null)
			genreName = getString(R.string.mp3_genre);

		// init buttons
		final Button songsButton = (Button) findViewById(R.id.btnTitle1);
		final Button albumsButton = (Button) findViewById(R.id.btnTitle3);

		songsButton.setText(R.string.mp3_songs);
		songsButton.setBackgroundResource(R.drawable.zingmp3_tab_title1_o);
		songsButton.setTextColor(Color.WHITE);
		// Both tab buttons get the same listener type, built with both buttons.
		songsButton.setOnClickListener(new SongsTabClickListener(this, songsButton, albumsButton));
		albumsButton.setText(R.string.mp3_albums);
		albumsButton.setOnClickListener(new SongsTabClickListener(this, songsButton, albumsButton));

		searchButton = (ImageButton) findViewById(R.id.ibtnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));

		musicButton = (ImageButton) findViewById(R.id.ibtnMusic);
		musicButton.setOnClickListener(new MusicButtonListener(this));

		// bottom of list view: for loading more
		footerView = (FrameLayout) AppLog.inflate(getApplicationContext(),
				R.layout.mp3n_findmore);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		// Child 0 shows while idle and child 1 while more is loading; loadMore and onDataLoaded
		// swap them.
		footerView.getChildAt(0).setVisibility(View.VISIBLE);
		// The footer starts in its idle state, with child 0 visible and child 1 hidden.
		footerView.getChildAt(1).setVisibility(View.INVISIBLE);

		listView.addFooterView(footerView);
		listView.setOnScrollListener(new GenreScrollListener(this));

	}

	protected final boolean isPageChanged(int page, int tab) {
		// E.g. with lastTab 0 and pageNumbers[0] equal to 0, a call with page 2 and tab 0 returns
		// true.
		return (tab != lastTab || page != pageNumbers[tab]);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_firstpge;
	}

	@Override
	protected final void loadData() {
		// Repeats the current tab with the loading frame; a tab other than 0 or 1 loads nothing.
		switch (tab) {
		case 0:
			loadSongs();
			break;
		case 1:
			loadAlbumsTab();
			break;
		}
	}

	protected final void loadMore() {
		// Re-entry guard: a call while a page is still loading returns at once. Otherwise the
		// footer switches to its loading child and loadCurrentTab, seeing loadingMore set, asks
		// for page + 1.
		if (loadingMore)
			return;
		loadingMore = true;
		AppLog.debug((Object) this, "Auto loading more ... ");
		footerView.getChildAt(1).setVisibility(View.VISIBLE);
		footerView.getChildAt(0).setVisibility(View.INVISIBLE);
		loadCurrentTab();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int id = item.getItemId();
		// The menu position picks the entry from songs, the last loaded song list; only item id 0
		// is handled, and any other id returns false.
		selectedSong = (SongItem) songs.get(info.position);
		boolean result = true;
		switch (id) {
		case 0:
			showDialog(0);
			break;
		default:
			result = false;
		}
		return result;

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Ids: 0 is the song options dialog, 1 the loading dialog, 2 the album progress dialog;
		// any other id goes to the base class.
		switch (id) {
		case 0:
			dialog = new SongOptionsDialog(this, false, 1, 2, -1);
			break;
		case 1:
			dialog = new LoadingDialog(this);
			break;
		case 2:
			dialog = new AlbumProgressDialog(this, this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (albumAdapter != null)
			albumAdapter.release();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		SongOptionsDialog dlg;
		// Before each showing, dialog 0 gets the selected song with the pending flag and value,
		// after which the flag is reset; dialog 2 is refreshed.
		switch (id) {
		case 0:
			dlg = (SongOptionsDialog) dialog;
			dlg.setup(selectedSong, pendingAction, pendingValue);
			pendingAction = false;
			break;
		case 2:
			((ConfirmDialog) dialog).refresh();
			break;
		default:
			super.onPrepareDialog(id, dialog);
		}

	}

	/**
	 * Built by the field initializer, so it already exists when onDataLoaded installs it on the
	 * song list.
	 */
	public AdapterView.OnItemLongClickListener longClickListener = new SongLongClickListener(this);

}
