/*
 * Runs an AsyncListFragment's query off the UI thread. It picks a local data source by the owner's
 * type code (0 to 7), merges in extra sources where needed, and sorts the merged lists.
 * onPostExecute then passes the list back on the UI thread. The owner's refreshing flag decides
 * whether the result goes to onDataRefreshed or to onDataLoaded. Only the onDataLoaded path marks
 * the owner as loaded.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LoadDataTask extends AsyncTask<Void, Void, Object> {
	final AsyncListFragment owner;

	private byte type;

	@Override
	protected final Object doInBackground(Void... args) {
		return queryData();
	}

	public LoadDataTask(AsyncListFragment owner, byte type) {
		super();
		this.owner = owner;
		this.type = type;
	}

	private Object queryData() {
		List data = null;
		// Unknown type codes return null, as do types 4 and 5 when nothing is selected.
		switch (type) {
		case 0:
			data = MediaLibrary.getAllSongs();
			List downloads = DownloadDb.getDownloads(true);
			// The list is sorted only when extra entries are merged in; otherwise the media
			// library's order stands.
			if (downloads != null && downloads.size() > 0) {
				data.addAll(downloads);
				try {
					// The Vietnamese-aware comparator is tried first. If it throws, the list is
					// sorted again with TypeNameComparator.
					Collections.sort(data, new VietnameseSortComparator());
				} catch (Exception ex) {
					Collections.sort(data, new TypeNameComparator());
				}
			}
			break;
		case 1:
			data = MediaLibrary.getAlbums();
			List albums = LocalSongDao.getAll();
			if (albums != null && albums.size() > 0) {
				data.addAll(albums);
				try {
					Collections.sort(data, new VietnameseSortComparator());
				} catch (Exception ex) {
					Collections.sort(data, new TypeNameComparator());
				}
			}
			break;
		case 2:
			data = MediaLibrary.getArtists();
			List playlist = PlaylistDb.getPlaylists();
			if (playlist != null && playlist.size() > 0) {
				data.addAll(playlist);
				try {
					Collections.sort(data, new VietnameseSortComparator());
				} catch (Exception ex) {
					Collections.sort(data, new TypeNameComparator());
				}
			}
			break;
		case 3:
			data = HistoryDb.getGroups();
			break;
		case 4:
			if (owner.getSelectedId() != -1) {
				// The selected id is passed as its decimal string; for example, 42 becomes "42".
				data = HistoryDb.getHistorySongs(""
						+ ((owner.getSelectedId())));
			}
			break;

		case 5:
			if (owner.getSelectedId() != -1) {
				data = MediaLibrary.getSongsByArtist(owner.getSelectedId());
			}
			break;
		case 6:
			int count = DownloadDb.countAllDownloads();
			// When downloads exist, a summary entry comes first: its duration field carries the
			// download count and its title the download root path. The media library's folders
			// follow it.
			if (count > 0) {
				SongSummary summary = new SongSummary();
				summary.id = "Zing Mp3";
				summary.duration = count;
				summary.title = AppPaths.rootDir;
				summary.artist = "" + File.separator + "ZingMp3";
				data = new ArrayList<SongSummary>();
				data.add(summary);
			}
			if (data != null) {
				data.addAll(MediaLibrary.getFolders());
			} else {
				data = MediaLibrary.getFolders();
			}
			break;
		case 7:
			// A query equal to the download root reads songs from the download database. Any other
			// path is searched in the media library.
			if (AppPaths.rootDir.equals(owner.getQuery())) {
				data = DownloadDb.getSongsByTitle();
			} else {
				data = MediaLibrary.searchSongsByPath(owner.getQuery());
			}
			break;
		}
		return data;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Runs on the UI thread, so the owner's callbacks can touch views.
		if (((AsyncListFragment) owner).refreshing) {
			owner.onDataRefreshed(result);
		} else {
			owner.onDataLoaded(result);
			owner.loaded = true;
		}
	}
}
