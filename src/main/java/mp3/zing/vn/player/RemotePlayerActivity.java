/*
 * Player screen that drives a playback service through the inherited `remote` handle and shows its
 * song list. It reads the list type and id from the launching intent, tells the service about
 * them, and either shows the service's current songs or asks DataManager to load them. The
 * quick-action menus and long presses offer actions chosen by comparing songListType against fixed
 * strings. Deletes and removals are asynchronous: the song is stored in currentSong and wait
 * dialog 5 is shown before the request, then showData dismisses the dialog and calls
 * removeCurrentSong. Dialogs are built by numeric id in onCreateDialog and filled from the shared
 * fields in onPrepareDialog.
 */
package mp3.zing.vn.player;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mp3.zing.vn.AlbumProgressDialog;
import mp3.zing.vn.LocalPlaylistDialog;
import mp3.zing.vn.R;
import mp3.zing.vn.ZingMp3TabActivity;
import mp3.zing.vn.state.TabState;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.PlaylistData;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.equalizer.Equalizer;
import mp3.zing.vn.ui.adapters.SongAdapter;
import mp3.zing.vn.ui.dialogs.ConfirmDialog;
import mp3.zing.vn.ui.dialogs.PlaylistDialog;
import mp3.zing.vn.ui.dialogs.RenameDialog;
import mp3.zing.vn.ui.dialogs.SongOptionsDialog;
import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.DialogFactory;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import zing.vn.android.quickaction.QuickAction;

public class RemotePlayerActivity extends PlayerActivity implements PlayerListener,
	PlaybackCallback {

	/**
	 * Snapshot of the service's songs, handed to the playlist dialogs 6 and 10 in onPrepareDialog;
	 * refreshSongList replaces it.
	 */
	protected PlaylistEntity songList;
	protected long durationMillis;
	protected long elapsedMillis;
	/**
	 * Id of the shown list, taken from the intent; local playlists parse it as a long.
	 */
	private String songListId;

	/**
	 * List type from the intent. The helpers that check for null treat a missing type as neither
	 * local nor downloadable, while isSyncableList, isLocalPlaylist and isLocalSongList expect it
	 * to be set.
	 */
	private String songListType;
	/**
	 * Position handed to SongOptionsDialog for dialog 8; -1 until a song is chosen.
	 */
	int selectedPosition = -1;
	/**
	 * Returned to the caller under "arrDelPosition" when Back is pressed.
	 */
	ArrayList deletedPositions = new ArrayList();
	/**
	 * Target of the pending delete or removal; removeCurrentSong and the confirmation text of
	 * dialog 7 both read it, so it must be set first.
	 */
	SongItem currentSong = null;
	/**
	 * One-song list given to rename dialog 1, rebuilt whenever the dialog's bundle carries a song.
	 */
	PlaylistEntity selectedSongs = new PlaylistEntity();
	public AdapterView.OnItemLongClickListener itemLongClickListener = new SongLongClickListener(this);
	private LinearLayout optionsBar;
	/**
	 * pendingTitle, pendingSong and needsRefresh feed SongOptionsDialog.setup for dialog 8;
	 * needsRefresh is reset right after, so it affects only the next showing.
	 */
	String pendingTitle;
	SongItem pendingSong;
	boolean needsRefresh;
	/**
	 * Stored when showData receives PlaylistData, just before choose-playlist dialog 3 opens.
	 */
	private PlaylistData pendingPlaylist;

	/**
	 * Whether the shown list is not the SD-card database list.
	 */
	private boolean isNotSdcardList() {
		// Also true when the type is null; this gates the ExtraAction custom item.
		return songListType == null || !songListType.equals("database_sdcard");
	}

	/**
	 * Copies the playing list into the list handed to the playlist dialog.
	 */
	static void refreshSongList(RemotePlayerActivity activity) {
		try {
			// On RemoteException songList keeps its previous value.
			activity.songList = PlaylistEntity.fromList(activity.remote.getSongs());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the song as ringtone if it is available on the device.
	 */
	static void setAsRingtone(RemotePlayerActivity activity, SongItem song) {
		// Only offline songs can become ringtones; otherwise dialog 13 shows the "cannot set as
		// ringtone" message.
		if (song.isOffline()) {
			AppLog.setRingtone(activity, song);
			AppLog.showToast(R.string.mp3_set_as_ringtone_success);
		} else {
			activity.showDialog(13);
		}
	}

	/**
	 * Shares a link to an online song.
	 */
	static void shareSong(RemotePlayerActivity activity, SongItem song) {
		if (song != null && !song.isOffline()) {
			// The placeholder in the template is swapped for the song id. replaceAll reads its
			// first argument as a regex, but the placeholder has only letters and underscores, so
			// it matches literally.
			String url = "http://songs.example/web/song/play?id=this_is_song_id&quality=1&ver=w"
					.replaceAll("this_is_song_id", song.getId());
			AppLog.shareText(activity,
					new StringBuilder(String.valueOf(activity.getString(R.string.mp3_share_song_title)))
							.append(":\n").append(url).toString());
		} else {
			// A null song also ends here, so no link is ever built without an id.
			AppLog.showToast(R.string.mp3_offline_song_cannot_be_shared);
		}
	}

	/**
	 * Marks that dialog 8 should refresh on its next preparation; onPrepareDialog clears the flag
	 * again.
	 */
	static void requestRefresh(RemotePlayerActivity activity) {
		activity.needsRefresh = true;
	}

	static void requestDeleteSong(RemotePlayerActivity activity, SongItem song) {
		// The song is stored before the asynchronous delete so that removeCurrentSong knows what
		// to drop when LOCAL_SONG_DELETED arrives. Dialog 5 is the wait dialog that onDataLoaded
		// or onError dismisses.
		activity.currentSong = song;
		activity.showDialog(5);
		DataManager.getInstance().deleteLocalSong(activity, song);
	}

	/**
	 * Removes the song from the local playlist the player is showing.
	 */
	static void requestRemoveFromPlaylist(RemotePlayerActivity activity, SongItem song) {
		activity.currentSong = song;
		activity.showDialog(5);
		try {
			// The service's list id must be numeric. A non-numeric id lands in the
			// NumberFormatException catch and no removal request is sent.
			Long playlistId = Long.parseLong(activity.remote.getSongListId());
			DataManager.getInstance().removeFromLocalPlaylist(activity, song, playlistId);
		} catch (NumberFormatException e) {
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	protected static PlaylistEntity getSongList() {
		return null;
	}

	private void loadSongList() {
		try {
			// Shows the songs already held by the service, keeping its current position as the
			// selection.
			playList(remote.getSongs(), remote.getCurrentPosition());
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
		}

	}

	/**
	 * Removes the current song from the playing list and the shown list.
	 */
	private void removeCurrentSong() {

		try {
			// Removing the only song empties the list, so playback stops and the screen closes
			// instead of updating the adapter.
			if (remote.getSongs().size() == 1) {
				remote.removeSong(currentSong);

				AppLog.showToast(R.string.no_songs_in_this_album);
				try {
					remote.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (Exception e2) {
				}
				finish();

			} else {
				// Ids are compared to learn whether the playing song is the one being removed,
				// which decides whether playback must move on.
				boolean deleteCurrentSong = currentSong.getId().equals(
						remote.getCurrentSong().getId());
				int currPosition = remote.getCurrentPosition();
				// The index returned by the service is used to remove the same entry from the
				// adapter's list, keeping the two in step.
				int deletedSongIndex = remote.removeSong(currentSong);
				songs.remove(deletedSongIndex);

				if (deleteCurrentSong) {
					// Example: with 5 songs playing index 4, removing it leaves 4 songs; since 4
					// >= 4, playback wraps to index 0. Removing playing index 2 of 5 instead plays
					// index 2, the song that moved into that slot.
					if (currPosition >= remote.getSongs().size()) {
						try {
							remote.playAt(0);
						} catch (RemoteException e) {
							e.printStackTrace();
						} catch (Exception e) {
						}
					} else {
						try {
							remote.playAt(currPosition);
						} catch (RemoteException e1) {
							e1.printStackTrace();
						} catch (Exception e1) {
						}
					}
				}
				songAdapter.notifyDataSetChanged();
			}
		} catch (RemoteException e2) {
			e2.printStackTrace();
		}

	}

	/**
	 * All four local kinds, including the SD-card list; this gates the ringtone action.
	 */
	private boolean isLocalList() {
		return songListType != null
				&& (songListType.equals("local playlists")
						|| songListType.equals("local songs of artist")
						|| songListType.equals("all local songs") || songListType
							.equals("database_sdcard"));
	}

	/**
	 * The local kinds except the SD-card list; the menus check this before isDownloadableList, so
	 * sync and download never appear together.
	 */
	private boolean isSyncableList() {
		return songListType.equals("local playlists")
				|| songListType.equals("local songs of artist")
				|| songListType.equals("all local songs");
	}

	/**
	 * Any set type except the SD-card list.
	 */
	private boolean isDownloadableList() {
		return songListType != null && !songListType.equals("database_sdcard");
	}

	/**
	 * Closes the screen with a toast once the service has no songs left; the quick-action builders
	 * call it before adding items.
	 */
	private void finishIfEmpty() {
		try {
			if (remote.getSongs().isEmpty()) {
				AppLog.showToast(R.string.no_songs_in_this_album);
				finish();
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
		}

	}

	private boolean isLocalPlaylist() {
		return songListType.equals("local playlists");
	}

	/**
	 * Local playlists count as local song lists too, so they get both the delete and the
	 * remove-from-playlist items.
	 */
	private boolean isLocalSongList() {
		return songListType.equals("all local songs")
				|| songListType.equals("local songs of artist")
				|| isLocalPlaylist();
	}

	/**
	 * Reads the intent and loads the song list it names.
	 */
	@Override
	final void readIntentAndLoad() {

		// The type and id are pushed to the service before loading so that later service queries
		// refer to this list.
		Intent intent = getIntent();
		songListType = intent.getStringExtra("song list type");
		songListId = intent.getStringExtra("song list id");
		
		try {
			remote.setSongListType(songListType);
			if (songListId != null)
				remote.setSongListId(songListId);
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
		}
		
		// A reopened screen whose service has stopped returns to the tab activity, clearing the
		// stack above it; otherwise playByType redisplays the running list.
		if (intent.getBooleanExtra("is_reopened", false) == true) {
			try{
				if (remote.isStopped()) {

					Intent i = new Intent(getApplicationContext(),
							mp3.zing.vn.ZingMp3TabActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();

				} else {
					playByType(songListType);
				}
			} catch (RemoteException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
			}
		} else {

			// Types whose songs the service already holds use loadSongList. The other branches
			// start DataManager loaders with this activity as the callback target.
			if (songListType.equals("search type")) {
				intent.getStringExtra("search type");

				loadSongList();

			} else if (songListType.equals("songs of artist")) {
				loadSongList();

			} else if (songListType.equals("most recent songs")) {
				DataManager.getInstance();
				DataManager.loadRecentSongs(this);
			} else if (songListType.equals("bookmark")) {

				DataManager.getInstance();
				DataManager.loadBookmarks(this);
			} else if (songListType.equals("new charts list")) {
				loadSongList();
			} else if (songListType.equals("local playlists")) {
				// A local playlist needs songListId to be a numeric string.
				DataManager.getInstance().loadLocalPlaylist(this, Long.parseLong(songListId));
			} else if (songListType.equals("all local songs")) {
				loadSongList();
			} else if (songListType.equals("database_sdcard")) {

				loadSongList();
			} else if (songListType.equals("local songs of artist")) {

				DataManager.getInstance().loadLocalArtistSongs(this, songListId);

			} else if (songListId != null) {

				// Any other type with an id uses the generic loader; without an id the request is
				// only logged.
				DataManager.getInstance().loadSongList(this, songListType, songListId);
			} else {
				AppLog.logTagged((Object) this, "Song id : NULL");
			}
		}

		// The options bar starts hidden.
		playListView.setOnItemLongClickListener(itemLongClickListener);
		optionsBar = (LinearLayout) findViewById(R.id.optionsBar);
		optionsBar.setVisibility(View.INVISIBLE);
		
		new PlayerSetup(this);
		isSyncableList();
		isLocalSongList();
		isLocalPlaylist();
		
	}
	
	@Override
	public final void onError(int errorCode) {
		
		AppLog.logTagged((Object)this, "Error code:" + errorCode);
		
		try{
			// dismissDialog throws if dialog 5 was never shown, so the call is wrapped and any
			// failure ignored.
			dismissDialog(5);
		}catch (Exception e) {
		}
		
		switch (errorCode) {
		// Error code 3 is reported as the song already being in the playlist; other codes are only
		// logged.
		case 3:
			AppLog.showToast(R.string.mp3_songs_already_in_playlist);
			break;
		default:
			break;
		}
	}

	@Override
	protected final void updateSongDisplay(SongItem song) {
		song.getArtistAvatar();

		new SongActionHandler(this, song);
	}
	
	@Override
	public final void onErrorEvent(PlayerErrorType errorType) {
		// Each case ends in onPlayerUpdate. The adapter refreshes let the list redraw songs whose
		// files failed.
		switch (errorType) {
		case NETWORK_ERROR:
			AppLog.showLongToast(R.string.zingmp3_no_connection_message);
			break;

		case NO_SDCARD:

			showDialog(19);
			break;
			
		case LOCAL_FILE_NOT_FOUND:

			AppLog
					.showLongToast(R.string.mp3_local_song_cannot_be_found_check_sdcard);
			songAdapter.notifyDataSetChanged();
			break;

		case LOCAL_FILE_PROBLEM:
			showDialog(16);
			songAdapter.notifyDataSetChanged();
			break;
			
		// An out-of-range index closes the screen only if the list is empty.
		case INDEX_OUT_OF_BOUND:
			finishIfEmpty();
			break;
			
		case OFFLINE_FILE_NOT_FOUND:
			songAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
		
		onPlayerUpdate();
	}
	
	
	@Override
	protected final void showQuickAction(QuickAction qa) {
		 
		finishIfEmpty();
		qa.addItem(
				getResources().getDrawable(
						R.drawable.zingmp3_ico_addplaylist),
				getResources().getString(R.string.mp3_add_2_myplaylist),
				new AddToPlaylistListener(this, qa));

		// Sync is offered for local lists and download for other lists except the SD-card list.
		if (isSyncableList()) {

			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_download_icon),
					getResources().getString(R.string.mp3_synchronize),
					new SyncListener(this, qa));
		}

		else if (isDownloadableList()) {

			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_download_icon),
					getResources().getString(R.string.mp3_download),
					new DownloadListener(this, qa));
		}

		if (isLocalList()) {

			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_ico_ringtone),
					getString(R.string.mp3_set_ringtone_short),
					new RingtoneListener(this, qa));
		}
		if (isNotSdcardList()) {

			qa.addCustomItem(new ExtraAction(this, qa));
		}

		if (isLocalSongList()) {

			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_delete_n),
					getString(R.string.mp3_delete_song),
					new DeleteListener(this, qa));

		}

		// A local playlist shows both delete and remove items, since isLocalSongList already
		// matched it.
		if (isLocalPlaylist()) {
			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_delete_n),
					getString(R.string.mp3_remove_from_local_playlist_short),
					new RemoveFromPlaylistListener(this, qa));
		}

		
	}
	
	/**
	 * Populates quick actions for the song at the given position.
	 */
	protected final void populateQuickActionsForPosition(QuickAction qa, final int position) {

		finishIfEmpty();
		qa.addItem(
				getResources().getDrawable(
						R.drawable.zingmp3_ico_addplaylist),
				getResources().getString(R.string.mp3_add_2_myplaylist),
				new ItemAddToPlaylistListener(this, position, qa));
		if (isSyncableList()) {

			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_download_icon),
					getResources().getString(R.string.mp3_synchronize),
					new SyncListener(this, qa));
		} else if (isDownloadableList()) {
			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_download_icon),
					getResources().getString(R.string.mp3_download),
					new DownloadListener(this, position, qa));
		}

		// The equalizer item appears only in this per-position menu and only when Equalizer
		// reports support.
		if (Equalizer.isSupported()) {

			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_ico_equalizer),
					getString(R.string.mp3_equalizer),
					new EqualizerListener(this, qa));
		}

		if (isLocalList()) {

			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_ico_ringtone),
					getString(R.string.mp3_set_ringtone_short),
					new RingtoneListener(this, position, qa));
		}
		if (isNotSdcardList()) {
			qa.addCustomItem(new ExtraAction(this, position, qa));
		}

		if (isLocalSongList()) {
			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_delete_n),
					getString(R.string.mp3_delete_song),
					new DeleteListener(this, position, qa));
		}

		if (isLocalPlaylist()) {
			qa.addItem(
					getResources().getDrawable(
							R.drawable.zingmp3_delete_n),
					getString(R.string.mp3_remove_from_local_playlist_short),
					new RemoveFromPlaylistListener(this, position, qa));
		}

	}

	@Override
	protected final void resetView() {
		
		super.resetView();
	}
		

	@Override
	protected final void showData(Object o) {
		try{
			// Every result closes the wait dialog first, whether or not it was shown.
			dismissDialog(5);
		}catch (Exception e) {
		}
		
		if (o instanceof ResponseEvent) {
			ResponseEvent event = ((ResponseEvent) o);
			switch (event.type) {
				
			case ADD_SONG_2_FAV:
				AppLog.showAppToast(getApplicationContext(), R.string.mp3_add_2_favorite_successfully);
				break;
								
			case ADD_SONG_2_PLAYLIST:
				AppLog.showAppToast(
						getApplicationContext(),
						R.string.mp3_add_2_playlist_successfully);
				break;
								
			// All four removal events end in removeCurrentSong, which relies on currentSong having
			// been set by the request methods.
			case DELETE_SONG_FROM_PLAYLIST:
				
				removeCurrentSong();
				break;
					
			case DELETE_SONG_FROM_FAVORITE_SONGS:
				
				removeCurrentSong();
				break;
				
			case SONG_REMOVED_FROM_LOCAL_PLAYLIST:
				
				AppLog.showToast(R.string.mp3_song_removed_from_playlist);
				removeCurrentSong();
				
				break;
				
			case LOCAL_SONG_DELETED:
				

				AppLog.showToast(R.string.mp3_song_deleted);
				removeCurrentSong();
				break;
				
				default:
				break;
			}
		} else if (o instanceof PlaylistData) {
				pendingPlaylist = (PlaylistData) o;
				showDialog(3);
		}
	}
	 
	
	@Override
	protected final void initLayout() {
		titleView = ((TextView) findViewById(R.id.tvTitleView));
	}
	
	@Override
	final protected void prepareListView() {
		try {
			// The adapter is bound to the list returned by the service; removeCurrentSong edits
			// this same object and then notifies the adapter.
			songs = remote.getSongs();
			songAdapter = new SongAdapter(this, songs);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}

	@Override
	public final void onProgress(int percent) {
		super.onProgress(percent);
		// A progress callback restarts the title at 0%, and updateUi later replaces it with the
		// real buffer percent.
		progressShown = false;
		titleView.setText(new StringBuilder(String.valueOf(
				AppLog.getString(this, R.string.loading)))
				.append(": 0%").toString());
	}

	@Override
	protected final void updateUi() {
		// Shows the song title once fully buffered, otherwise "Loading: n%" with the service's
		// buffer percent.
		AppLog.log("Udate title is called !");

		try {

			if (remote.isFullyBuffered()) {
				
				AppLog.log("Song is completely buffered!");
				titleView.setText(remote.getCurrentTitle());
			} else {
				int bufferPer = remote.getBufferPercent();
				AppLog.log("Song is buffered: " + bufferPer + " %");
				titleView.setText(new StringBuilder(getResources().getString(
						R.string.loading)).append(": ").append(bufferPer)
						.append("%").toString());
			}
		} catch (RemoteException e) {
			// On failure the title keeps its previous text.
			e.printStackTrace();
			return;

		} catch (android.content.res.Resources.NotFoundException e2) {
			e2.printStackTrace();
			return;
		}

	}
	
	
	@Override
	public boolean handleMessage(Message m) {
		
		// Returning false leaves every message unhandled.
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// Managed dialogs are created once per id and reused, and onPrepareDialog refreshes them
		// each time they show. Ids 6 and 10 share one dialog type, and unknown ids go to the
		// superclass.
		Dialog dialog;
		switch (id) {
		
		case 0:
			dialog = AppLog.createErrorDialog(this, id,
					R.string.zingmp3_no_connection_message);
			break;
		case 5:
			// Translucent wait dialog without a title.
			dialog = new Dialog(this, R.style.Theme_Dialog_Translucent);
			dialog.getWindow();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.mp3_dialog_wait);
			break;
			
		case 7:

			dialog = DialogFactory
					.createLayoutDialog(
							this,
							R.string.delete_song_dialog_title,
							R.layout.mp3_dialog_delete_song);
			break;

		case 4:
			dialog = DialogFactory.createLayoutDialog(this,
					R.string.mp3_create_playlist,
					R.layout.mp3_dialog_creat_playlist);
			break;
		case 3:

			dialog = DialogFactory
					.createTitledDialog(
							this,
							getResources().getString(
									R.string.mp3_choose_playlist),
							R.layout.mp3_dialog_choose_playlist);
			dialog.setCancelable(true);
			break;
		case 13:
			dialog = DialogFactory.createMessageDialog(this,
					R.string.zingmp3_cannot_set_as_ringtone);
			break;
		case 11:
			dialog = DialogFactory.createMessageDialog(this,
					R.string.mp3_save_error_check_sd_card);
			break;
		case 12:
			dialog = DialogFactory.createMessageDialog(this,
					R.string.zingmp3_no_connection_message);
			break;
		case 15:
			dialog = DialogFactory
					.createMessageDialog(
							this,
							R.string.mp3_local_song_cannot_be_found_check_sdcard);
			break;
		case 16:
			dialog = DialogFactory.createMessageDialog(this,
					R.string.mp3_local_file_problem);
			break;
		case 17:
			dialog = DialogFactory.createMessageDialog(this,
					R.string.mp3_invalid_download_file_size);
			break;
		case 14:
			dialog = DialogFactory.createMessageDialog(this,
					R.string.mp3_you_are_not_allowed_to_download_more);
			break;
		case 2:
			dialog = DialogFactory.createMessageDialog(this,
					R.string.mp3_all_song_downloaded_and_hint);
			break;
		case 18:
			
			dialog = DialogFactory.createMessageDialog(this,
					R.string.mp3_no_song_more_to_sync);
			break;
			
		case 9:
			dialog = new AlbumProgressDialog(this, this);
			break;
			
		case 8:
			dialog = new SongOptionsDialog(this, false,
					5, 9,
					selectedPosition);
			break;
			
		case 1:
			dialog = new RemoteRenameDialog(this, this);
			break;
			
		case 19:
			dialog = AppLog.createErrorDialog(this, id, R.string.zingmp3_no_sdcard);
			
			break;
			
		case 6:
		case 10:
			dialog = new LocalPlaylistDialog(this, this);
			
			break;
		
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns the deleted positions with RESULT_OK before the default handling closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putIntegerArrayList("arrDelPosition", deletedPositions);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onLongClick(View v) {
		
		return false;
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle bundle) {

		switch (id) {
		
		// Without a song in the bundle, the previous selection is reused.
		case 1:
			RenameDialog renameDialog = (RenameDialog) dialog;
			if (bundle != null) {
				SongItem song = bundle
						.getParcelable("song");
				selectedSongs.clear();
				selectedSongs.add(song);
			}
			renameDialog.setPlaylist(selectedSongs);
			break;
		case 6:
		case 10:
			((PlaylistDialog) dialog).setPlaylist(songList);
			break;
		case 7:
			// The text reads the confirm message plus the quoted song name. Both buttons are
			// rebound on each showing so their listeners hold this dialog instance.
			TextView message_tv = (TextView) dialog
					.findViewById(R.id.tvConfirmText);
			message_tv.setText(new StringBuilder(getResources().getString(
					R.string.mp3_confirm_delete)).append(" \"").append(
					currentSong.getName()).append("\" ?").toString());
			Button btOk = (Button) dialog.findViewById(R.id.btOk);

			btOk.setOnClickListener(new DeleteOkListener(this, dialog));
			Button btCancel = (Button) dialog.findViewById(R.id.btCancel);

			btCancel.setOnClickListener(new DeleteCancelListener(this, dialog));
			break;

		case 8:

			((SongOptionsDialog) dialog).setPosition(selectedPosition);
			((SongOptionsDialog) dialog).setup(pendingSong, needsRefresh, pendingTitle);
			needsRefresh = false;
			break;
		case 9:
			((ConfirmDialog) dialog).refresh();
			break;
		default:
			// Other ids fall back to the two-argument form, and the bundle is dropped.
			super.onPrepareDialog(id, dialog);
			break;
		}

	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Deletes the current song from the library and the playing list.
	 */
	protected final void deleteSong() {
		// Removes the song from the library first, then from the service list.
		DataManager.getInstance();
		DataManager.removeFromLibrary(currentSong);
		int initialSize = 0;
		try {
			initialSize = remote.getSongs().size();
			remote.removeSong(currentSong);
			songAdapter.notifyDataSetChanged();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// initialSize stays 0 if the service call failed, so the screen only closes when the list
		// really had one song.
		if (initialSize == 1)
			finish();
	}

	@Override
	protected final void refreshCover() {
		refreshCoverView();
	}

	@Override
	public final void openTabWithSong() {
		try {
			// Runs an artist search only for a non-blank artist name. The search type and keyword
			// go into the shared TabState before startSearch is called.
			String authorName = remote.getCurrentSong().
					getArtistName();
			if (authorName != null && !authorName.trim().equals("")) {
				TabState.searchType = 2;
				TabState.searchKeyword = authorName;
				ZingMp3TabActivity.startSearch(this);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}catch (Exception e) {
		}
	}
	
}
