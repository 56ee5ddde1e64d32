/*
 * Lists all local songs, either read from the database or, when rescanFlag is set, rebuilt by
 * clearing DataManager's song, album and artist caches and scanning the sdcard with type 0.
 * onDataLoaded shows a non-empty PlaylistEntity with item-click and long-click handlers, starts a
 * scan when the result is empty, and reloads from the database on an OFFLINE_SONGLIST event.
 * rescanFlag comes from the reScan extra in setupHeader and is set to 1 by the no-sdcard and
 * nothing-found frames. Dialogs 0 to 3 cover song options, album progress, a working indicator and
 * a ringtone error message.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.DialogFactory;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.adapters.SongItemsAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;

/**
 * Show song list from Sdcard
 */
public class OfflineSongsList extends ListFramesHomeActivity {
	protected String sourceTag;
	private final String[] wildcardFilter = { "*" };
	protected int currentPage = 0;
	private TextView titleView;
	private ImageButton musicButton;
	private ImageButton searchButton;
	private LinearLayout topBar;
	String dialogArg;
	boolean needsRefresh;
	/**
	 * Last list delivered to onDataLoaded; replaced by an empty list if building the adapter
	 * throws.
	 */
	PlaylistEntity songs;
	/**
	 * Song handed to the options dialog whenever dialog 0 is prepared.
	 */
	SongItem selectedSong;
	private int rescanFlag = 0;

	/**
	 * Sets the song as ringtone if it is available, else shows an error
	 * dialog
	 */
	static void trySetAsRingtone(OfflineSongsList list, SongItem item) {
		// Only songs that are offline or downloaded are set, followed by a success message; any
		// other song opens dialog 3, the cannot-set-as-ringtone message.
		if (item.isOffline() || item.isDownloaded()) {
			AppLog.setAsRingtone(list, item);
			AppLog.showMessage(R.string.mp3_set_as_ringtone_success);
		} else {
			list.showDialog(3);
		}
	}

	@Override
	protected final void loadContent() {
		if (rescanFlag == 0) {
			DataManager.getInstance().loadSongsFromDatabase(this);
		} else {
			// All three caches are cleared before each rescan, so the rescan path always empties
			// them first.
			DataManager.getInstance().clearSongCache();
			DataManager.getInstance().clearAlbumCache();
			DataManager.getInstance().clearArtistCache();
			DataManager.getInstance().scanSdcard(this, this, 0);
		}
	}

	@Override
	public final void onError(int status) {
		try {
			dismissDialog(2);
		} catch (Exception e) {

		}
		super.onError(status);
	}

	@Override
	protected final void setListAdapter(BaseAdapter adapter,
			AdapterView.OnItemClickListener clickListener) {
		super.setListAdapter(adapter, clickListener);

		// The long-click listener is reattached on every adapter change, so each of the three
		// adapter paths in onDataLoaded gets it.
		listView.setOnItemLongClickListener(longClickListener);
	}

	@Override
	public final void onDataLoaded(Object data) {
		if (data instanceof PlaylistEntity) {
			songs = (PlaylistEntity) data;
			try {
				// An empty result starts a scan and leaves dialog 2 open; the dialog is dismissed
				// only when a list is shown, loading throws, or an event arrives.
				if (songs.size() == 0) {
					DataManager.getInstance().scanSdcard(this, this, 0);
				} else {
					try {
						dismissDialog(2);
					} catch (Exception e) {

					}
					setListAdapter(new SongItemsAdapter(this, songs, false),
							new SongItemClickListener(this));
				}
			} catch (Exception e) {
				try {
					dismissDialog(2);
				} catch (Exception e1) {

				}
				// On any exception the screen still gets an empty adapter and click listener.
				songs = new PlaylistEntity();
				setListAdapter(new SongItemsAdapter(this, songs, false),
						new SongItemClickListener(this));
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
				// The reload goes straight to the database without resetting rescanFlag, so a
				// later loadContent still scans if the flag is 1.
				DataManager.getInstance().loadSongsFromDatabase(this);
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
		// getInt returns 0 for a missing reScan key, which selects the database path.
		Bundle extra = this.getIntent().getExtras();
		if (extra != null)
			rescanFlag = extra.getInt("reScan");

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
			// The flag makes the next loadContent clear the caches and scan the sdcard.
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
		// This is the dialog that trySetAsRingtone opens for songs that are neither offline nor
		// downloaded.
		case 3:
			dialog = DialogFactory
					.createMessageDialog(this, R.string.zingmp3_cannot_set_as_ringtone);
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
					dialogArg);
			// Cleared after one use, so a true value affects a single showing of the options
			// dialog.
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

	static final int[] addToPlaylistLabels = { R.string.mp3_add_2_local_playlist };
	/**
	 * Long-click listener set on the list view
	 */
	public AdapterView.OnItemLongClickListener longClickListener = new SongLongClickListener(
			this);

}
