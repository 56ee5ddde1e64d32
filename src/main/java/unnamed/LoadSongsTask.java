/*
 * Builds SelectSongDialog's song list on a background thread, then attaches the adapter on the UI
 * thread. The list is stored straight into owner.allSongs: MediaLibrary songs first, then
 * downloaded songs, sorted together. onPostExecute reads the owner's fields rather than its result
 * argument.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import java.util.Collections;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.ZingMp3;

final class LoadSongsTask extends AsyncTask<Void, Void, List<ZingMp3>> {
	LoadSongsTask(SelectSongDialog owner) {
		super();
		this.owner = owner;
	}

	final SelectSongDialog owner;

	@Override
	protected List<ZingMp3> doInBackground(Void... params) {
		return loadSongs();

	}

	@Override
	protected void onPostExecute(List<ZingMp3> result) {
		// Skips the UI update if the dialog was already removed, for example after onStop
		// cancelled the task.
		if (this.owner.isAdded()) {
			this.owner.adapter = new SelectSongAdapter(this.owner.getActivity(), this.owner.allSongs,
					this.owner.checkedSongs);
			this.owner.listView.setAdapter(this.owner.adapter);
			this.owner.rootView.findViewById(R.id.pb_loading).setVisibility(View.GONE);
		}
	}

	private List<ZingMp3> loadSongs() {
		this.owner.allSongs = MediaLibrary.getAllSongs();
		List<? extends ZingMp3> offlineSongs = DownloadDb.getDownloads(true);
		// Sorting happens only when downloaded songs were appended.
		if (offlineSongs != null && offlineSongs.size() > 0) {
			this.owner.allSongs.addAll(offlineSongs);
			try {
				Collections.sort(this.owner.allSongs, new VietnameseSortComparator());
			} catch (Exception e) {
				Collections.sort(this.owner.allSongs, new TypeNameComparator());
			}
		}
		return this.owner.allSongs;
	}
}
