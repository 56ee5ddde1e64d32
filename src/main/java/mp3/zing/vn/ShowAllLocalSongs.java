/*
 * Shows the device's local songs as an expandable list of groups, with an auto-complete search box
 * built from the song names. Children of the main FrameLayout act as screen states: index 1 on
 * create and resume, 0 once a PlaylistEntity arrives from DataManager, and 2 on error. Dialogs use
 * the showDialog, onCreateDialog and onPrepareDialog lifecycle with numeric IDs. Fields such as
 * localSongs, selectedSong, optionsFlag and searchQuery are filled before a dialog is shown and
 * read when it is prepared.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import java.util.List;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.adapters.SongGroupsAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.LoadingDialog;
import mp3.zing.vn.ui.dialogs.PlaylistDialog;
import mp3.zing.vn.ui.dialogs.RenameDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.views.TopBar;
import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.DialogFactory;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class ShowAllLocalSongs extends ZingMp3Activity implements PlaybackCallback {

	protected boolean optionsFlag = false;

	private SongItem selectedSong;

	/**
	 * Hidden children become INVISIBLE, so they keep their layout space; an index past the last
	 * child hides every child.
	 */
	private void showOnlyChild(int index) {
		final FrameLayout fLayout = (FrameLayout) this.findViewById(R.id.mainlayout);
		for (int u = 0; u < fLayout.getChildCount(); u++) {
			fLayout.getChildAt(u).setVisibility(u == index ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private TopBar topBar;
	private AutoCompleteTextView searchView;
	private ExpandableListView songListView;
	SongGroupsAdapter songAdapter;

	protected PlaylistEntity songList;

	// opens dialog 0 with the adapter's songs, or the "no song to sync" message when there are none
	static void requestSync(ShowAllLocalSongs activity) {
		// If songAdapter is still null because no data has loaded yet, the NullPointerException is
		// caught and an empty list results, so dialog 9 is shown instead of dialog 0.
		try {
			activity.localSongs = PlaylistEntity.fromList((List) activity.songAdapter.getSongs());
		} catch (Exception e) {
			activity.localSongs = new PlaylistEntity();
		}
		if (activity.localSongs.size() != 0) {
			activity.showDialog(0);
		} else {
			activity.showDialog(9);
		}
	}

	@Override
	public final void onError(int listType) {
		// listType is ignored; every error shows the same child, 2.
		showOnlyChild(2);
	}

	PlaylistEntity localSongs;
	PlaylistEntity songGroups;

	@Override
	public final void onDataLoaded(Object data) {

		if(data instanceof PlaylistEntity) {
			songGroups = (PlaylistEntity) data;

			// Each delivered PlaylistEntity replaces the adapter rather than updating the old one.
			songAdapter = new SongGroupsAdapter(songGroups);

				songListView.setAdapter(songAdapter);
			
			// Every group is expanded so all songs are visible without tapping each header.
			for(int z = 0; z < songAdapter.getGroupCount(); z++) {
				songListView.expandGroup(z); //Expand all
			}

			songListView.setOnChildClickListener(new SongChildClickListener(this));
			
			// Suggestions come from songGroups.getSongNames() and are rebuilt together with the
			// list.
			suggestionAdapter = new ArrayAdapter<String>(this.getApplicationContext(), android.R.layout.simple_dropdown_item_1line, songGroups.getSongNames());
			searchView.setAdapter(suggestionAdapter);
			searchView.setOnItemClickListener(new SuggestionItemClickListener(this));

			// The list is revealed only after the adapter, listeners and suggestions are all
			// wired.
			showOnlyChild(0);
			return;

		} else if(data instanceof ResponseEvent) {
			ResponseEvent response = (ResponseEvent) data;
			try {
				// Dialog 5 is the LoadingDialog. dismissDialog throws IllegalArgumentException
				// when that ID was never shown, and the empty catch absorbs it.
				dismissDialog(5);
			} catch (Exception e) {
			}
			// Only LOCAL_SONG_DELETED gets handling; other event types just close the loading
			// dialog.
			switch(response.type) {
			case LOCAL_SONG_DELETED:
				AppLog.showToast(R.string.mp3_song_deleted);
				
				songAdapter.notifyDataSetChanged();

				break;
			}
		}
	}

	protected String searchQuery = "";
	
	ArrayAdapter suggestionAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3n_all_local_songs);

		showOnlyChild(1);

		searchView = (AutoCompleteTextView) this.findViewById(R.id.atSearch);
		songListView = (ExpandableListView) this.findViewById(R.id.exp_list);
		// Long presses on the list raise context menus that go to this activity's context-menu
		// callbacks.
		registerForContextMenu(songListView);

		topBar = (TopBar)this.findViewById(R.id.topbar);
		topBar.setActivity(this);
		topBar.setTitle(R.string.mp3_all_local_songs);

		final View layoutSyncButton = this.findViewById(R.id.layoutSyncButton);

		// The sync button and its surrounding layout each get their own SyncButtonClickListener,
		// so a tap on either one triggers sync.
		final View btSync = layoutSyncButton.findViewById(R.id.btSync);
		final View.OnClickListener syncClickListener = new SyncButtonClickListener(this);
		btSync.setOnClickListener(syncClickListener);

		layoutSyncButton.setOnClickListener(new SyncButtonClickListener(this));

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// This runs on every showing, so data that changes between showings is pushed into the
		// cached dialog here.
		switch(id) {
		case 6:
			((SongOptionsDialog)dialog).setup(selectedSong, optionsFlag, searchQuery);
			// The flag is cleared after use, so it affects only the next showing of the options
			// dialog.
			optionsFlag = false;
			break;
		case 0:
			final PlaylistDialog playlistDialog = (PlaylistDialog) dialog;
			playlistDialog.setPlaylist(localSongs);
			break;
		case 1:
			((RenameDialog)dialog).setPlaylist(songList);
			break;
		// The message dialogs 2 to 4 have fixed text and need no per-show setup.
		case 2:
		case 3:
		case 4:
			break;
		case 8:
			((ConfirmDialog)dialog).refresh();
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	@Override
	public Dialog onCreateDialog(final int id) 
	{
		// Android calls this once per ID and caches the result. IDs not listed return null: 6 song
		// options, 9 nothing to sync, 0 playlist, 5 loading, 2 SD-card save error, 8 confirm sync,
		// 1 rename, 3 download limit, 4 no connection.
		Dialog dialog = null;
		switch(id) 
		{
		case 6:
			SongOptionsDialog songOptionsDialog = new SongOptionsDialog(this, true, 5, 8, -1);
			dialog = songOptionsDialog;
			break;
		case 9:
			dialog = DialogFactory.createMessageDialog(this, R.string.mp3_no_song_more_to_sync);
			break;
		case 0:
			dialog = new LocalPlaylistDialog(this, this);
			break;
		case 5:
			dialog = new LoadingDialog(this);
			break;
		case 2:
			dialog = DialogFactory.createMessageDialog(this, R.string.mp3_save_error_check_sd_card);
			break;
		case 8:
			dialog = new ConfirmSyncDialog(this, this);
			break;
		case 1:
			dialog = new HotSongsRenameDialog(this, this);
			break;
		case 3:
			dialog = DialogFactory.createMessageDialog(this, R.string.mp3_you_are_not_allowed_to_download_more);
			break;
		case 4:
			dialog = DialogFactory.createMessageDialog(this, R.string.zingmp3_no_connection_message);
			break;
		}

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume returns to frame 1 and registers this activity with DataManager for
		// callbacks.
		showOnlyChild(1);		
		DataManager.getInstance().registerListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
