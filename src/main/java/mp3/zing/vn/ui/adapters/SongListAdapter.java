/*
 * The constructor picks the row kind by setting groups, ranked and offlineType, which getView
 * reads on every row; only the group and chart constructors pass a cache on, so release() has
 * nothing to free in the plain List case.
 */
package mp3.zing.vn.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.LocalGroupList;
import mp3.zing.vn.data.entities.ChartList;

/**
 * Rows of three lists: a chart's songs, ranked (ChartList); the player's songs (a List); or the
 * device's songs grouped by album or by artist (LocalGroupList, one PlaylistEntity per row: its album or
 * artist and how many songs it has).
 */
public class SongListAdapter extends BaseListAdapter {
	/** The offline tabs whose groups are artists and folders (ZingMp3TabOfflineActivity's "typeOffline"). */
	static final int ARTISTS = 2;
	/**
	 * Any other offlineType labels a group row with the album name of its first song.
	 */
	static final int FOLDERS = 3;

	final Activity activity;
	final List items;
	final boolean groups;
	final boolean ranked;
	final int offlineType;

	public SongListAdapter(Activity activity, int offlineType, LocalGroupList albums, HashMap cache) {
		super(cache);
		this.activity = activity;
		this.items = albums;
		// Each item must then be a PlaylistEntity, since getView casts it.
		this.groups = true;
		this.ranked = false;
		this.offlineType = offlineType;
	}

	public SongListAdapter(Activity activity, List songs) {
		this.activity = activity;
		this.items = songs;
		this.groups = false;
		this.ranked = false;
		this.offlineType = 0;
	}

	public SongListAdapter(Activity activity, ChartList chart, HashMap cache) {
		super(cache);
		this.activity = activity;
		this.items = chart;
		this.groups = false;
		this.ranked = true;
		this.offlineType = 0;
	}

	/**
	 * The name of the song's parent folder, from its file path or else its uri; "" when neither
	 * gives a parent, while "/music/pop/a.mp3" gives "pop".
	 */
	static String folderOf(SongItem song) {
		String path = song.getFilePath() != null ? song.getFilePath() : song.getUri();
		File folder = path == null ? null : new File(path).getParentFile();
		return folder == null ? "" : folder.getName();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = row(convertView, parent, R.layout.old_ui_song_row);
		TextView count = (TextView) row.findViewById(R.id.tvCount);
		// The rank is position plus one, so the first chart row shows 1; other lists hide the
		// field.
		count.setVisibility(ranked ? View.VISIBLE : View.GONE);
		count.setText(ranked ? String.valueOf(position + 1) : "");
		if (groups) {
			PlaylistEntity group = (PlaylistEntity) items.get(position);
			// An empty group gets an empty name but still shows its count, "0 " followed by the
			// songs string.
			SongItem first = group.isEmpty() ? null : group.get(0);
			String name = first == null ? "" : offlineType == ARTISTS ? first.getArtistName()
					: offlineType == FOLDERS ? folderOf(first) : first.getAlbumName();
			setLines(row, name, group.size() + " "
					+ activity.getString(R.string.mp3_songs_lower));
		} else {
			SongItem song = (SongItem) items.get(position);
			setLines(row, song.getName(), song.getArtistName());
		}
		return row;
	}
}
