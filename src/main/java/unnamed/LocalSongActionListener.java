/*
 * Carries out per-row actions for LocalSongListFragment: 0 plays the row now, 1 opens the
 * add-to-playlist dialog, 2 sets the song as ringtone, 3 deletes the file and its record. Deletion
 * removes either the media-library row or the download record, depending on hasZid. It then tells
 * the player by id, updates the list, and asks LocalMusicActivity to refresh tabs. It shares the
 * fragment's songs, adapter, service and selectedSong fields.
 */
package unnamed;

import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.io.File;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LocalMusicActivity;
import mp3.zing.vn.dao.ZingMp3;

final class LocalSongActionListener implements ItemActionListener {

	final LocalSongListFragment owner;
	
	LocalSongActionListener(LocalSongListFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemAction(int position, int action) {
		
		// Out-of-range positions, such as a row removed since the menu opened, are ignored for
		// every action.
		if (position < 0 || position >= owner.songs.size()) {
			return;
		}
		
		switch (action) {
		case 0:
			
			if (position < 0 || position >= owner.songs.size()) {
				return;
			}
			
			if (owner.service == null) {
				owner.service = ZibaApp.getInstance().getPlayer();
			}
			if (owner.service == null) {
				return;
			}
			try {
				owner.service.setCurrentSong(owner.songs.get(position));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			break;
			
		case 1:
			// Stored on the fragment so that SongMenuCallback and PlaylistPickCallback can read it
			// after the dialog closes.
			owner.selectedSong = owner.songs.get(position);
			
			final AddToPlaylistDialog dialog = new AddToPlaylistDialog();
			dialog.setListener(new SongMenuCallback(this));
			dialog.show(owner.getFragmentManager(), null);
			break;
			
		case 2:
			MediaLibrary.setAsRingtone(owner.songs.get(position));
			break;
			
		case 3:

			// Unlike action 0, a missing player does not stop the delete; only the player
			// notification below is skipped.
			if (owner.service == null) {
				owner.service = ZibaApp.getInstance().getPlayer();
			}
			try {
				final ZingMp3 track = owner.songs.get(position);
				
				final File file = new File(track.getPath128());
				// Whether the file exists decides between deleting the file first and only
				// dropping the records.
				if (file.exists()) {
					final boolean deleted = file.delete();
					if (deleted) {
						ToastUtil.showToast(R.string.notif_deleted);

						// Tracks without a zid are media-library rows whose string id is parsed as
						// a long; a non-numeric id throws NumberFormatException, which this catch
						// does not cover.
						if (!track.hasZid()) {
							MediaLibrary.deleteSongById(Long.parseLong(track.getId()));
						} else {
							DownloadDb.deleteDownload(track);
						}
						
						// The service is told about the removed track by its id after the records
						// are gone.
						if (owner.service != null) {
							owner.service.loadSource(track.getId());
						}
						
						owner.songs.remove(track);
						owner.adapter.notifyDataSetChanged();
						
						// Tab 2 is refreshed when the song had an album id and tab 3 when it had
						// an artist id, and only when the host is LocalMusicActivity.
						if (!TextUtils.isEmpty(track.getAlbumId())) {
							final FragmentActivity activity = owner.getActivity();
							if (activity instanceof LocalMusicActivity) {
								((LocalMusicActivity) activity).refreshTab(2);
							}
						}
						
						if (!TextUtils.isEmpty(track.getArtistId())) {
							final FragmentActivity activity = owner.getActivity();
							if (activity instanceof LocalMusicActivity) {
								((LocalMusicActivity) activity).refreshTab(3);
							}
						}
					} else {
						// A failed file delete leaves the records and the list untouched.
						ToastUtil.showToast(R.string.notif_cannot_delete);
					}
				} else {
					
					// The file is already gone, but its records and row are still removed so the
					// list does not keep pointing at it.
					if (!track.hasZid()) {
						MediaLibrary.deleteSongById(Long.parseLong(track.getId()));
					} else {
						DownloadDb.deleteDownload(track);
					}
					
					if (owner.service != null) {
						owner.service.loadSource(track.getId());
					}
					
					owner.songs.remove(track);
					owner.adapter.notifyDataSetChanged();
	
					ToastUtil.showToast(R.string.notif_deleted);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
