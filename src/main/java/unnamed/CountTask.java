/*
 * Counts the user's local library in the background and writes the totals into seven text views on
 * the UI thread. doInBackground fills a six-slot array from download records, the media library
 * and count(*) queries on the content provider. onPostExecute renders the array and clears the
 * owner's countRunning flag.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.TextView;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class CountTask extends AsyncTask<Void, Void, int[]> {
	final MyMusicFragment owner;

	private TextView songNumView;
	private TextView songView;
	private TextView playlistView;
	private TextView albumView;
	private TextView artistView;
	private TextView downloadView;
	private TextView folderView;

	@Override
	protected int[] doInBackground(final Void... params) {
		// Slots are 0 songs, 1 playlists, 2 albums, 3 artists, 4 visible downloads and 5 folders;
		// MyMusicFragment reads the same order from its arguments.
		final int[] counts = new int[6];
		final int dCount = DownloadDb.countAllDownloads();
		final int cursorCount = MediaLibrary.countSongs();
		// Songs combine every download with library songs, e.g. 3 downloads and 10 library songs
		// give 13.
		counts[0] = dCount + cursorCount;

		// Get Playlist Count.
		int playlistCount = 0;
		final ContentResolver contentResolver = ZibaApp.getAppContext().getContentResolver();
		final Cursor playlistCursor = contentResolver.query(ZingMp3ContentProvider.localPlaylistsUri,
				new String[] { "count(*) AS count" }, null, null, null);
		// A null cursor leaves the count at zero, or at the library count for albums and artists.
		if (playlistCursor != null) {
			playlistCursor.moveToFirst();
			playlistCount = playlistCursor.getInt(0);
			playlistCursor.close();
		}
		counts[1] = playlistCount;

		// Get Album Count.
		int albumCount = MediaLibrary.countAlbums();
		final Cursor albumCursor = contentResolver.query(ZingMp3ContentProvider.downloadedAlbumsUri,
				new String[] { "count(*) AS count" }, null, null, null);

		if (albumCursor != null) {
			albumCursor.moveToFirst();
			albumCount += albumCursor.getInt(0);
			albumCursor.close();
		}
		counts[2] = albumCount;

		// Get Artist Count.
		int artistCount = MediaLibrary.countArtists();
		final Cursor artistCursor = contentResolver.query(ZingMp3ContentProvider.downloadedArtistUri,
				new String[] { "count(*) AS count" }, null, null, null);

		if (artistCursor != null) {
			artistCursor.moveToFirst();
			artistCount += artistCursor.getInt(0);
			artistCursor.close();
		}
		counts[3] = artistCount;
		counts[4] = DownloadDb.countVisibleDownloads();
		// When any download exists, downloads count as one extra folder: 2 library folders plus
		// downloads give 3.
		counts[5] = MediaLibrary.countFolders() + (dCount != 0 ? 1 : 0);
		return counts;
	}

	@Override
	protected void onPostExecute(final int[] counts) {
		songView.setText(counts[0] + "");
		// The summary view gets the number followed by a localized suffix; the other views get the
		// bare number.
		songNumView.setText(counts[0] + ZibaApp.getAppContext().getString(R.string.mm_song_count));
		playlistView.setText(counts[1] + "");
		albumView.setText(counts[2] + "");
		artistView.setText(counts[3] + "");
		downloadView.setText(counts[4] + "");
		folderView.setText(counts[5] + "");
		owner.countRunning = false;
	}

	public CountTask(final MyMusicFragment owner, final TextView songView, final TextView playlistView,
			final TextView albumView, final TextView artistView, final TextView songNumView,
			final TextView downloadView, final TextView folderView) {
		this.owner = owner;
		this.songView = songView;
		this.playlistView = playlistView;
		this.albumView = albumView;
		this.artistView = artistView;
		this.songNumView = songNumView;
		this.downloadView = downloadView;
		this.folderView = folderView;
	}
}
