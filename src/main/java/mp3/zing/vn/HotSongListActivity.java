/*
 * Shows a list of songs from one of several sources chosen by intent extras: new songs, online
 * lists, charts, recent songs, local playlists or artists, an SD card playlist, or tags read from
 * a list of file paths. setupHeader stores the extras, and loadContent starts the matching load
 * and rewrites listType to a category. onDataLoaded then puts the returned playlist into the list
 * along with item click and long-click listeners. Numbered dialogs are built in onCreateDialog and
 * filled in onPrepareDialog from the fields that the static helpers and listeners set.
 */
package mp3.zing.vn;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.mpatric.mp3agic.BaseException;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.ui.adapters.SongItemsAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.PlaylistDialog;
import mp3.zing.vn.ui.dialogs.RenameDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.ui.listeners.MusicButtonListener;
import mp3.zing.vn.ui.listeners.SearchClickListener;
import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.DialogFactory;

public class HotSongListActivity extends ListFramesHomeActivity {

	/**
	 * Holds the type from the intent until loadContent replaces it with a category: "all local
	 * songs", "database_sdcard" or "songs of artist". The helper checks below test those
	 * categories.
	 */
	String listType;
	private String listId;
	private long playlistId;
	private TextView titleView;
	protected PlaylistEntity playlist;
	private ImageButton musicButton;
	private ImageButton searchButton;

	/**
	 * Set by requestRefresh, handed once to the next options dialog, then cleared in
	 * onPrepareDialog.
	 */
	boolean shouldRefresh;
	String dialogTitle;
	SongItem selectedSong;
	PlaylistEntity pendingSongs;

	/** album name shown as title **/
	String albumName;
	/** file paths of local songs **/
	private ArrayList artistNames;

	/**
	 * The list currently shown. Each load replaces it, and onActivityResult removes returned
	 * positions from it.
	 */
	PlaylistEntity songList = new PlaylistEntity();

	// Mode for this list
	protected int currentMode = 0;

	/**
	 * chart id
	 */
	private String chartId;

	/**
	 * whether the song list comes from a chart
	 */
	private boolean isChart = false;

	/**
	 * Fills the placeholder in the URL template with the song id and shares the result under a
	 * localized title. A null or offline song gets a toast instead.
	 */
	static void shareSong(HotSongListActivity activity, SongItem item) {
		if (item != null && !item.isOffline()) {
			String url = "http://songs.example/web/song/play?id=this_is_song_id&quality=1&ver=w"
					.replaceAll("this_is_song_id", item.getId());
			AppLog.shareText(activity,
					new StringBuilder(String.valueOf(activity.getString(R.string.mp3_share_song_title)))
							.append(":\n").append(url).toString());
		} else {
			AppLog.showToast(R.string.mp3_offline_song_cannot_be_shared);
		}
	}

	/**
	 * Tests the two local source types and the "all local songs" category; a null type counts as
	 * not local.
	 */
	static boolean isLocalList(HotSongListActivity activity) {
		return activity.listType != null && (activity.listType.equals("local playlists")
				|| activity.listType.equals("local songs of artist")
				|| activity.listType.equals("all local songs"));
	}

	/**
	 * Builds playlist from the shown list; onPrepareDialog hands it to the playlist dialog, id 4.
	 */
	static void preparePlaylist(HotSongListActivity activity) {
		activity.playlist = PlaylistEntity.fromList(activity.songList);
	}

	/**
	 * Downloaded or offline songs are set at once with a success toast; any other song opens
	 * dialog 10 with the cannot-set message.
	 */
	static void setAsRingtone(HotSongListActivity activity, SongItem item) {
		if (item.isDownloaded() || item.isOffline()) {
			AppLog.setAsRingtone(activity, item);
			AppLog.showToast(R.string.mp3_set_as_ringtone_success);
		} else {
			activity.showDialog(10);
		}
	}

	/**
	 * A null type also returns true.
	 */
	static boolean isNotSdcardDatabase(HotSongListActivity activity) {
		return activity.listType == null || !activity.listType.equals("database_sdcard");
	}

	/**
	 * Same set as isLocalList plus the SD card category.
	 */
	static boolean isLocalOrSdcardList(HotSongListActivity activity) {
		return activity.listType != null && (activity.listType.equals("local playlists")
				|| activity.listType.equals("local songs of artist")
				|| activity.listType.equals("all local songs")
				|| activity.listType.equals("database_sdcard"));
	}

	static void requestRefresh(HotSongListActivity activity) {
		activity.shouldRefresh = true;
	}

	/**
	 * Builds a playlist by reading tags from each file path in artistNames, in order. A file whose
	 * tags cannot be read is left out.
	 */
	private PlaylistEntity loadLocalSongs() {

		PlaylistEntity songsList = new PlaylistEntity();
		String file;
		SongItem song = null;
		// artistNames comes from the "artistname" extra and must be non-null when this runs.
		for (int i = 0; i < artistNames.size(); i++) {
			file = (String) artistNames.get(i);
			try {
				song = new SongItem(new File(file));
				songsList.add(song);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (BaseException e) {
				e.printStackTrace();
			}
		}

		return songsList;
	}

	@Override
	protected final void loadContent() {
		// With no list id, the screen loads new songs and takes the "songs of artist" category.
		if (listId == null) {
			listType = "songs of artist";
			DataManager.getInstance().loadNewSongs(this, "1", "15");
		} else {

			// When a list id is given, listType must be set too, since equals is called on it.
			if (listType.equals("local playlists")) {
				listType = "all local songs";
				DataManager.getInstance().loadLocalPlaylistSongs(this, Long.parseLong(listId));
			} else if (listType.equals("local songs of artist")) {
				listType = "all local songs";
				DataManager.getInstance().loadLocalArtistSongs(this, listId);
			}

			else if (listType.equals("offline_sdcard")) {

				// Only this branch fills the list right away from file paths; every other branch
				// waits for onDataLoaded.
				listType = "database_sdcard";
				songList = loadLocalSongs();
				setListAdapter(new SongItemsAdapter(this, songList, false),
						new SongItemClickListener(this));
				registerForContextMenu(listView);
			} else if (listType.equals("database_sdcard")) {
				listType = "database_sdcard";
				DataManager.getInstance().loadSdcardPlaylistSongs(this, playlistId);
				registerForContextMenu(listView);
			} else if (listType.equals("new charts list")) {
				// isChart is passed to the adapter that onDataLoaded builds.
				isChart = true;
				listType = "songs of artist";
				DataManager.getInstance();
				DataManager.loadChart(chartId, this);
				registerForContextMenu(listView);
			} else if (listType.equals("most recent songs")) {
				listType = "songs of artist";
				DataManager.getInstance();
				DataManager.loadRecentSongs(this);
				registerForContextMenu(listView);
			} else {
				// The given type goes to the loader before listType is overwritten with its
				// category.
				DataManager.getInstance().loadSongList(this, listType, listId);
				listType = "songs of artist";
			}
		}
	}

	@Override
	public final void onError(int arg0) {
		try {
			HotSongListActivity.this.dismissDialog(2);
		} catch (java.lang.Exception e) {
			// the progress dialog may not be showing
		}
		super.onError(arg0);
	}

	@Override
	protected final void setListAdapter(BaseAdapter adapter,
			AdapterView.OnItemClickListener listener) {
		// Every adapter is set through here, so each new list also gets the long-click listener.
		super.setListAdapter(adapter, listener);
		listView.setOnItemLongClickListener(itemLongClickListener);
	}

	public AdapterView.OnItemLongClickListener itemLongClickListener = new SongLongClickListener(
			this);

	@Override
	public final void onDataLoaded(Object data) {

		// A playlist replaces the shown list. A ResponseEvent closes the progress dialog and, for
		// a newly created local playlist, swaps dialog 1 for the options dialog 0.
		if (data instanceof PlaylistEntity) {

			songList = (PlaylistEntity) data;
			setListAdapter(new SongItemsAdapter(this, songList, isChart),
					new SongItemClickListener(this));
			registerForContextMenu(listView);
		} else if (data instanceof ResponseEvent) {
			try {
				HotSongListActivity.this.dismissDialog(2);
			} catch (java.lang.Exception e) {
				// the progress dialog may not be showing
			}
			ResponseEvent requestType = (ResponseEvent) data;
			switch (requestType.type) {
			case LOCAL_PLAYLIST_CREATED:
				try {
					HotSongListActivity.this.dismissDialog(1);
				} catch (java.lang.Exception e) {
					// the dialog may not be showing
				}
				showDialog(0);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected final void setupHeader() {

		// load extras

		Intent intent = getIntent();
		// Without an intent, listId stays null, so loadContent takes the new-songs branch.
		if (intent != null) {

			listType = intent.getStringExtra("song list type");

			listId = intent.getStringExtra("song list id");
			albumName = intent.getStringExtra("albumname");
			artistNames = intent.getStringArrayListExtra("artistname");

			// playlistId is 0 when the extra is missing.
			playlistId = intent.getLongExtra("playlist_id", 0);
			chartId = intent.getStringExtra("chart_id");

		}

		titleView = (TextView) findViewById(R.id.tvTitle);
		// The hot-song title is used when no album name was passed.
		if (albumName == null) {
			albumName = getResources().getString(
					R.string.mp3_hot_song);
		}
		titleView.setText(albumName);

		// set listener for music button
		musicButton = (ImageButton) findViewById(R.id.ibtnMusic);
		musicButton.setOnClickListener(new MusicButtonListener(this));

		searchButton = (ImageButton) findViewById(R.id.ibtnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.mp3n_hotsonglist;
	}

	@Override
	protected final void loadData() {
		// loadContent replaced listType with its category, so the retry starts from the given type.
		listType = getIntent().getStringExtra("song list type");
		loadContent();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The positions under "arrDelPosition" are applied to songList one at a time, in the order
		// given. The key must be present whenever the result carries extras.
		if (resultCode == Activity.RESULT_OK) {
			Bundle bundle = data.getExtras();
			
			if(bundle!=null)
			{
				ArrayList<Integer> arrDelPosition = bundle
						.getIntegerArrayList("arrDelPosition");
				for (int i = 0; i < arrDelPosition.size(); i++) {
					int j = arrDelPosition.get(i).intValue();
					songList.remove(j);
				}
				adapter.notifyDataSetChanged();
			}
			
		} else if (resultCode == Activity.RESULT_CANCELED) {
			// nothing to do
		} else if (resultCode != Activity.RESULT_OK) {
			// Only result codes other than OK and CANCELED reach the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// On the default screen with no list id, back asks for confirmation while the player's
		// repeat flag is on and otherwise closes with a fade. Lists opened with an id close at
		// once.
		if (listId == null) {
			try {
				// if the user is listening to music
				// show the dialog for confirmation
				if (ZibaApp.getInstance().getPlayer().isRepeatEnabled()) {
					String yesStr = getResources().getString(
							R.string.COMMON_MESSAGE_YES);
					String noStr = getResources().getString(
							R.string.COMMON_MESSAGE_NO);

					AlertDialog.Builder builder = new AlertDialog.Builder(
							this);
					builder.setMessage(
							getResources().getString(
									R.string.COMMON_MESSAGE_QUIT))
							.setCancelable(false)
							.setPositiveButton(yesStr,
									new PositiveClickListener(this))
							.setNegativeButton(noStr,
									new NegativeClickListener(this));
					AlertDialog alert = builder.create();
					alert.setTitle((String) getResources().getText(
							R.string.COMMON_MESSAGE_TITLE));
					alert.setIcon(R.drawable.zingmp3_icon);
					alert.show();
				} else {
					finish();
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			} catch (RemoteException e) {
				// If the player cannot be reached, the error is printed and the screen stays open.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			finish();
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Ids: 0 song options, 1 album progress, 2 progress, 3 rename, 4 local playlist, 9 and 10
		// messages. Any other id goes to the superclass.
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = new SongOptionsDialog(this, false, 2, 1, -1);
			break;
		case 1:
			dialog = new AlbumProgressDialog(this, this);
			break;
		case 2:
			dialog = DialogFactory.createProgressDialog(this);
			break;
		case 3:
			dialog = new HotSongsRenameDialog(this, this);
			break;
		case 4:
			dialog = new LocalPlaylistDialog(this, this);
			break;
		case 9:
			dialog = DialogFactory.createMessageDialog(this, R.string.mp3_no_song_more_to_sync);
			break;
		case 10:
			dialog = DialogFactory.createMessageDialog(this, R.string.zingmp3_cannot_set_as_ringtone);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;

	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs before every show, so a dialog built once still receives the current fields each
		// time it opens.
		switch (id) {
		case 3:
			((RenameDialog) dialog).setPlaylist(pendingSongs);
			break;
		case 0:
			((SongOptionsDialog) dialog).setup(selectedSong, shouldRefresh,
					dialogTitle);
			// Cleared after use so that only the next options dialog gets the refresh request.
			shouldRefresh = false;
			break;
		case 1:
			((ConfirmDialog) dialog).refresh();
			break;
			
			case 4:
				((PlaylistDialog) dialog).setPlaylist(playlist);
				break;
		default:
			break;
		}

		super.onPrepareDialog(id, dialog);
	}
}
