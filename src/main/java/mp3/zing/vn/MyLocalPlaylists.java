/*
 * Lists locally stored playlists below an "add playlist" header row, using the frame switching of
 * NewListWithFramesActivity. Every onResume asks DataManager for the playlists. A
 * PlaylistCollection result installs the adapter with click and long-click handlers. A
 * PlaylistEntity result is stored in pendingPlaylist and opens the create-playlist dialog. Dialogs
 * are created once per id in onCreateDialog. onPrepareDialog hands them the current playlists,
 * selectedIndex or chosen playlist before each showing.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.List;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistCollection;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.PlaylistItem;
import mp3.zing.vn.ui.adapters.BaseListAdapter;
import mp3.zing.vn.ui.adapters.PlaylistAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.PlaylistDialog;
import mp3.zing.vn.ui.dialogs.PlaylistInfoDialog;
import mp3.zing.vn.ui.dialogs.RenameDialog;
import mp3.zing.vn.ui.dialogs.SongPickerDialog;
import mp3.zing.vn.ui.views.TopBar;
import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.DialogFactory;

public class MyLocalPlaylists extends NewListWithFramesActivity{

	/**
	 * Index into playlists, with header rows already subtracted; set on long click and read when
	 * dialogs 2 and 3 are prepared.
	 */
	protected int selectedIndex;
	/**
	 * Passed to the rename dialog (id 5) in onPrepareDialog.
	 */
	protected PlaylistEntity selectedPlaylist;
	PlaylistCollection playlists;
	private View header;
	private TopBar topBar;
	static final int[] menuLabels = {
		R.string.mp3_delete_playlist
		, R.string.mp3_rename_playlist
		,R.string.mp3_sync_playlist
		};

	/**
	 * The loaded collection arrives through onDataLoaded on the given activity.
	 */
	static void reloadPlaylists(MyLocalPlaylists activity) {
		DataManager.getInstance().loadLocalPlaylists(activity);
	}

	/**
	 * Left empty; the first load comes from onResume.
	 */
	@Override
	protected final void loadContent() {
	}
	
	@Override
	protected final void setListAdapter(BaseAdapter adapter,
			AdapterView.OnItemClickListener itemClickListener) {
		super.setListAdapter(adapter, itemClickListener);
		// Runs after the superclass wiring so that every new adapter also gets the long-click
		// handler.
		listView.setOnItemLongClickListener(longClickListener);
	}



	/**
	 * Set from a PlaylistEntity result and handed to dialog 4 in onPrepareDialog.
	 */
	private PlaylistEntity pendingPlaylist;

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_list_and_topbar_home_wo_toptabs;
	}



	@Override
	protected final void loadData() {
		// Called by the base class's try-again button.
		DataManager.getInstance().loadLocalPlaylists(this);

	}

	public AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Example: with one header, a long press on list position 3 selects playlist 2.
			selectedIndex = position - listView.getHeaderViewsCount();
			showDialog(0);
			return true;
		}

	};

	@Override
	protected final void setupHeader() {
		header = AppLog.inflate(getApplicationContext(), R.layout.mp3_addplaylist_header);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_CREATE_PLAYLIST);
			}
		});
		// setupHeader runs from onCreate before any adapter is set, which older Android versions
		// require for addHeaderView.
		listView.addHeaderView(header);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setActivity(this);
		topBar.setTitle(R.string.mp3_myplaylist);

		registerForContextMenu(listView);

	}


	private static final int DIALOG_CREATE_PLAYLIST = 4;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		// Android keeps each dialog returned here for its id, so per-show data is set in
		// onPrepareDialog instead.
		switch (id) {
		case DIALOG_CREATE_PLAYLIST:
			dlg = new LocalPlaylistDialog(this, this);
			break;
		case 0:
			dlg = new LocalPlaylistConfirmDialog(this,this);
			break;
		case 1:
			dlg = DialogFactory.createLoadingDialog(this);
			break;
		case 2:
			dlg = new LocalPlaylistSongPickerDialog(this,this);
			break;
		case 3: {
			dlg = new PlaylistInfoDialog(this,this);
			break;
		}
		case 5:
			dlg = new LocalPlaylistRenameDialog(this,this); break;
		case 6:
			dlg = DialogFactory.createMessageDialog(this, R.string.mp3_you_are_not_allowed_to_download_more);
			break;
		case 7:
			dlg = DialogFactory.createMessageDialog(this, R.string.zingmp3_no_connection_message);
			break;
		case 8:
			dlg = DialogFactory.createMessageDialog(this, R.string.mp3_save_error_check_sd_card);
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:
			((ConfirmDialog) dialog).refresh();
			break;
		case 2:
			((SongPickerDialog)dialog).bind(playlists, selectedIndex);
			break;
		case 3: {
			PlaylistInfoDialog infoDialog = (PlaylistInfoDialog)dialog;
			// Requires playlists to be loaded and selectedIndex to be within its range.
			PlaylistItem item = (PlaylistItem) playlists.get(selectedIndex);
			BaseListAdapter adapter = MyLocalPlaylists.this.adapter;
			infoDialog.setPlaylist(item);
			break;
		}
		case 4:
			((PlaylistDialog)dialog).setPlaylist(pendingPlaylist);break;
		case 5:
			((RenameDialog)dialog).setPlaylist(selectedPlaylist);
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}	
	}

	@Override
	public final void onDataLoaded(Object data) {

		// Only a PlaylistCollection or a PlaylistEntity is handled; any other result just shows
		// the list frame.
		if (data instanceof PlaylistCollection) {
			playlists = (PlaylistCollection) data;

			setListAdapter(new PlaylistAdapter(this, playlists),
					new PlaylistItemClickListener(this));
			try {
				dismissDialog(1);
			} catch (Exception e) {
				// The loading dialog may not be showing.
			}
		} else if (data instanceof PlaylistEntity) {
			pendingPlaylist = (PlaylistEntity) data;
			// The entity is rebuilt through fromList before it reaches dialog 4.
			pendingPlaylist = PlaylistEntity.fromList((List) pendingPlaylist);
			showDialog(4);
		}
		showFrame(0);
	}

	@Override
	public final void onError(int messageId) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up playlist changes made on other screens.
		DataManager.getInstance().loadLocalPlaylists(this);

	}


	@Override
	protected void onStop() {
		super.onStop();
	}

}
