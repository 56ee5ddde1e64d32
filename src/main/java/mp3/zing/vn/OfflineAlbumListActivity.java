/*
 * Loads local albums of one offline type, either from the database or by scanning the sdcard, and
 * shows them in a list. rescanFlag chooses the path. loadData delegates to loadContent, and
 * results come back through onDataLoaded. An empty database result falls back to a scan, and an
 * OFFLINE_SONGLIST event resets the flag and reloads from the database. setupHeader reads the
 * reScan and typeOffline extras from the launch intent, and onFrameRequested sets the flag to 1
 * for the no-sdcard and nothing-found frames. dataSource records which path produced the list, and
 * putSongsExtra reads it.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.LocalGroupList;
import mp3.zing.vn.util.DialogFactory;
import mp3.zing.vn.ui.adapters.SongListAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;

/**
 * Show album list from Sdcard
 * 
 */
public class OfflineAlbumListActivity extends ListFramesHomeActivity {
	protected String sourceTag;
	/**
	 * Songs list
	 */
	LocalGroupList songList = new LocalGroupList();
	protected int currentPage = 0;
	private TextView titleView;
	private ImageButton musicButton;
	private ImageButton searchButton;
	private LinearLayout topBar;
	/**
	 * Set by loadContent and onDataLoaded to "database_sdcard" or "offline_sdcard"; putSongsExtra
	 * checks it for the scan case.
	 */
	String dataSource;
	/**
	 * Type code passed to both DataManager loaders and to the adapter; defaults to 1 until
	 * setupHeader replaces it with the typeOffline extra, which gives 0 when the bundle lacks that
	 * key.
	 */
	int offlineType = 1;
	/**
	 * Passed to the options dialog in onPrepareDialog and cleared right after, so a true value
	 * applies to one showing only.
	 */
	boolean needsRefresh;
	String dialogMessage;
	/** 1: reScan */
	private int rescanFlag = 0;
	/**
	 * Song handed to the options dialog each time dialog 0 is prepared.
	 */
	private SongItem selectedSong;

	/**
	 * Puts the artist names (scanned sdcard) or the playlist id into the
	 * intent
	 */
	static void putSongsExtra(OfflineAlbumListActivity activity,
			PlaylistEntity playlist, Intent intent) {
		// For scanned data, each element is cast to SongItem and its artist name is added in
		// playlist order under "artistname", and the method returns early; any other source sends
		// only the playlist id.
		if (activity.dataSource == "offline_sdcard") {
			ArrayList<String> list = new ArrayList<>();
			for (int i = 0; i < playlist.size(); i++) {
				list.add(((SongItem) playlist.get(i)).getArtistName());
			}
			intent.putStringArrayListExtra("artistname", list);
			return;
		}
		intent.putExtra("playlist_id", playlist.getPlaylistId());
	}

	@Override
	protected final void loadContent() {
		// A flag of 0 reads stored albums, with offlineType passed as a string; any other value
		// scans the sdcard, passing offlineType as an int.
		if (rescanFlag == 0) {
			dataSource = "database_sdcard";
			DataManager.getInstance().loadAlbumsFromDatabase(this, "" + offlineType);
		} else {
			dataSource = "offline_sdcard";
			DataManager.getInstance().scanSdcard(this, this, offlineType);
		}
	}

	@Override
	public final void onError(int status) {
		try {
			// Dialog 2 may never have been shown, and dismissDialog then throws, so the exception
			// is swallowed before the base class handles the error.
			dismissDialog(2);
		} catch (Exception e) {

		}
		super.onError(status);
	}

	@Override
	public final void onDataLoaded(Object data) {
		if (data instanceof LocalGroupList) {
			try {
				dismissDialog(2);
			} catch (Exception e) {

			}
			songList = (LocalGroupList) data;
			try {
				// An empty database result starts a sdcard scan instead of showing an empty list;
				// a later OFFLINE_SONGLIST event makes this activity reload from the database.
				if (songList.size() == 0) {
					dataSource = "offline_sdcard";
					DataManager.getInstance().scanSdcard(this, this, offlineType);
				} else {
					setListAdapter(new SongListAdapter(this, offlineType,
							songList, extras), new AlbumItemClickListener(this));
					registerForContextMenu(listView);
				}
			} catch (Exception e) {
				// Any exception while building the list falls back to an empty group list, so the
				// screen still gets an adapter, click listener and context menu.
				songList = new LocalGroupList();
				setListAdapter(new SongListAdapter(this, offlineType, songList,
						extras), new AlbumItemClickListener(this));
				registerForContextMenu(listView);
			}

		} else if (data instanceof ResponseEvent) {
			try {
				dismissDialog(2);
			} catch (Exception e) {

			}
			switch (((ResponseEvent) data).type) {
			case LOCAL_PLAYLIST_CREATED:
				try {
					dismissDialog(1);
				} catch (Exception e) {

				}
				// After a local playlist is created, dialog 1 is closed and the song options
				// dialog is shown again.
				showDialog(0);
				break;
			case OFFLINE_SONGLIST:
				// Resetting the flag makes the following loadContent read the database rather than
				// scan again.
				rescanFlag = 0;
				loadContent();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected final void setupHeader() {
		topBar = (LinearLayout) findViewById(R.id.tabTopBar);
		topBar.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("");

		musicButton = (ImageButton) findViewById(R.id.ibtnMusic);
		musicButton.setOnClickListener(new MusicButtonListener(this));

		searchButton = (ImageButton) findViewById(R.id.ibtnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));
		// getInt returns 0 when the key is absent, so a bundle without reScan selects the database
		// path.
		Bundle extra = this.getIntent().getExtras();
		if (extra != null)
			rescanFlag = extra.getInt("reScan");

		Bundle extra2 = this.getIntent().getExtras();
		if (extra2 != null)
			offlineType = extra2.getInt("typeOffline");
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_hotsonglist;
	}

	@Override
	protected final void onFrameRequested(int frameId) {
		findViewById(R.id.imvError);

		TextView description = (TextView) findViewById(R.id.tvNameError);
		switch (frameId) {
		// no sdcard
		case 25:
			description.setText(R.string.NO_SDCARD);
			// Setting the flag means the next loadContent scans the sdcard instead of reading the
			// database, which just failed to give results.
			rescanFlag = 1;
			break;
		// nothing found on the sdcard
		case 26:
			description.setText(R.string.NO_FOUND_IN_SDCARD);
			rescanFlag = 1;
			break;
		}
	}

	@Override
	protected final void loadData() {
		loadContent();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Ids 0, 1 and 2 are the ones onDataLoaded and onError show and dismiss.
		switch (id) {
		case 0:
			dialog = new SongOptionsDialog(this, false, 2, 1, -1);
			break;

		case 1:
			dialog = new AlbumProgressDialog(this, this);
			break;
		case 2:
			dialog = DialogFactory.createWorkingDialog(this);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:
			((SongOptionsDialog) dialog).setup(selectedSong, needsRefresh,
					dialogMessage);
			needsRefresh = false;
			break;

		case 1:
			((ConfirmDialog) dialog).refresh();
			break;

		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}
}
