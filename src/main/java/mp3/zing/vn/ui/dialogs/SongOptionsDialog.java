package mp3.zing.vn.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mp3.zing.vn.LocalPlaylistDialog;
import mp3.zing.vn.R;
import mp3.zing.vn.data.DataManager;
import mp3.zing.vn.data.entities.RequestType;
import mp3.zing.vn.data.entities.ResponseEvent;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.callback.PlaybackCallback;
import unnamed.HistoryDb;
import unnamed.PlainMediaItem;

/**
 * What can be done with one song of a list: add it to one of the device's playlists (or to a new
 * one named after the song), download it (songs of the catalog), set it as the ringtone (songs on
 * the device) or delete it (lists of the device's songs). The screen's progress dialog
 * (confirmDialogId) shows while a new playlist is made and its loading dialog (loadingDialogId)
 * while a song is deleted; the screen (a PlaybackCallback) is told LOCAL_PLAYLIST_CREATED and
 * LOCAL_SONG_DELETED.
 */
public class SongOptionsDialog extends Dialog implements AdapterView.OnItemClickListener {
	static final int ADD_TO_PLAYLIST = 0;
	static final int DOWNLOAD = 1;
	static final int RINGTONE = 2;
	static final int DELETE = 3;

	final Activity activity;
	final boolean localList;
	final int loadingDialogId;
	final int confirmDialogId;
	int position;
	SongItem song;
	final TextView titleView;
	final ListView optionsView;
	/** The options on the options page. */
	final List<Integer> options = new ArrayList<Integer>();
	/** The device's playlists while they are shown instead of the options, else null. */
	List<PlainMediaItem> playlists;

	public SongOptionsDialog(Activity activity, boolean localList, int loadingDialogId,
			int confirmDialogId, int position) {
		super(activity);
		this.activity = activity;
		this.localList = localList;
		this.loadingDialogId = loadingDialogId;
		this.confirmDialogId = confirmDialogId;
		this.position = position;
		setContentView(R.layout.old_ui_song_options);
		titleView = (TextView) findViewById(R.id.tvTitle);
		optionsView = (ListView) findViewById(R.id.list);
		optionsView.setOnItemClickListener(this);
	}

	/** The row of the song in the screen's list (-1 for none). */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The song the next showing is for, under the title given (the song's name when null); with
	 * refresh the device's playlists are read again and shown straight away.
	 */
	public void setup(SongItem song, boolean refresh, String title) {
		this.song = song;
		titleView.setText(title != null ? title : song != null ? song.getName() : "");
		if (refresh) {
			showPlaylists();
		} else {
			showOptions();
		}
	}

	void showOptions() {
		playlists = null;
		options.clear();
		options.add(ADD_TO_PLAYLIST);
		boolean onDevice = song != null && (localList || song.isOffline() || song.isDownloaded());
		if (!localList) {
			options.add(DOWNLOAD);
		}
		if (onDevice) {
			options.add(RINGTONE);
		}
		if (localList) {
			options.add(DELETE);
		}
		int[] labels = { R.string.add_to_playlist, R.string.download,
				R.string.old_ui_set_ringtone, R.string.delete_song_dialog_title };
		List<String> texts = new ArrayList<String>();
		for (int option : options) {
			texts.add(activity.getString(labels[option]));
		}
		optionsView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, texts));
	}

	/** The device's playlists, after a first row for a new one. */
	void showPlaylists() {
		playlists = HistoryDb.getGroups();
		List<String> texts = new ArrayList<String>();
		texts.add(activity.getString(R.string.new_playlist));
		for (PlainMediaItem playlist : playlists) {
			texts.add(playlist.title);
		}
		optionsView.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, texts));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
		if (song == null) {
			dismiss();
			return;
		}
		if (playlists != null) {
			dismiss();
			if (row == 0) {
				createPlaylist();
			} else {
				PlainMediaItem playlist = playlists.get(row - 1);
				LocalPlaylistDialog.addSongs(playlist.id, Collections.singletonList(song));
				Toast.makeText(activity, R.string.notif_added_to_playlist, Toast.LENGTH_SHORT).show();
			}
			return;
		}
		switch (options.get(row)) {
		case ADD_TO_PLAYLIST:
			showPlaylists();
			break;
		case DOWNLOAD:
			dismiss();
			DataManager.download(song, song.getId());
			Toast.makeText(activity, R.string.downloading, Toast.LENGTH_SHORT).show();
			break;
		case RINGTONE:
			dismiss();
			AppLog.setAsRingtone(activity, song);
			Toast.makeText(activity, R.string.notif_ringtone_set, Toast.LENGTH_SHORT).show();
			break;
		case DELETE:
			dismiss();
			activity.showDialog(loadingDialogId);
			DataManager.getInstance().deleteLocalSong(callback(), song);
			break;
		default:
			break;
		}
	}

	/**
	 * A new playlist named after the song, holding it; the screen's progress dialog shows while it
	 * is made, and the screen hears LOCAL_PLAYLIST_CREATED.
	 */
	void createPlaylist() {
		activity.showDialog(confirmDialogId);
		long playlistId = HistoryDb.insertGroup(song.getName());
		LocalPlaylistDialog.addSongs(playlistId, Collections.singletonList(song));
		activity.dismissDialog(confirmDialogId);
		Toast.makeText(activity, R.string.old_ui_added_to_new_playlist, Toast.LENGTH_SHORT).show();
		PlaybackCallback screen = callback();
		if (screen != null) {
			screen.onDataLoaded(new ResponseEvent(RequestType.LOCAL_PLAYLIST_CREATED, playlistId));
		}
	}

	/** The screen, when it hears results. */
	PlaybackCallback callback() {
		return activity instanceof PlaybackCallback ? (PlaybackCallback) activity : null;
	}
}
