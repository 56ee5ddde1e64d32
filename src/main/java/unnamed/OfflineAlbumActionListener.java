/*
 * Per-row actions for OfflineAlbumFragment's song list, using the same codes as
 * LocalSongActionListener: 0 plays, 1 adds to a playlist, 2 sets a ringtone, 3 deletes. After any
 * delete attempt, if the album has no songs left, the activity finishes with RESULT_OK and the
 * extra "ei" set to 2.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import java.io.File;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

final class OfflineAlbumActionListener implements ItemActionListener {

	final OfflineAlbumFragment owner;
	
	OfflineAlbumActionListener(OfflineAlbumFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onItemAction(int position, int action) {
		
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
			// Kept on the fragment for AlbumMenuCallback and AlbumPlaylistPickCallback to read
			// after the dialog.
			owner.selectedSong = owner.songs.get(position);
			
			final AddToPlaylistDialog dialog = new AddToPlaylistDialog();
			dialog.setListener(new AlbumMenuCallback(this));
			dialog.show(owner.getFragmentManager(), null);
			break;
			
		case 2:
			MediaLibrary.setAsRingtone(owner.songs.get(position));
			break;
			
		case 3:
			// Fetched so the player can be told of the deletion; a null player only skips that
			// step.
			if (owner.service == null) {
				owner.service = ZibaApp.getInstance().getPlayer();
			}
			try {
				final ZingMp3 track = owner.songs.get(position);
				
				final File file = new File(track.getPath128());
				// An existing file must be deleted before the records go; a failed delete keeps
				// the records and the row.
				if (file.exists()) {
					final boolean deleted = file.delete();
					if (deleted) {
						ToastUtil.showToast(R.string.notif_deleted);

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
					} else {
						ToastUtil.showToast(R.string.notif_cannot_delete);
					}
				} else {
					// The file is missing, so the records and row are removed without notifying
					// the player.
					if (!track.hasZid()) {
						MediaLibrary.deleteSongById(Long.parseLong(track.getId()));
					} else {
						DownloadDb.deleteDownload(track);
					}
					
					owner.songs.remove(track);
					owner.adapter.notifyDataSetChanged();
	
					ToastUtil.showToast(R.string.notif_deleted);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// Checked after every delete attempt, including a failed one or a RemoteException.
			if (owner.songs.size() == 0) {
				Intent intent = new Intent();
				intent.putExtra("ei", 2);
				owner.getActivity().setResult(Activity.RESULT_OK, intent);
				owner.getActivity().finish();
			}
			break;
		}
	}
}
