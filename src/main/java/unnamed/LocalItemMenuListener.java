/*
 * Carries out menu actions on search results held in the fragment's items list. Action 0 plays a
 * track or replaces the player playlist with an album's songs. Action 1 stores the item as pending
 * on the fragment and opens AddToPlaylistDialog, whose callbacks read it back. Action 2 sets a
 * ringtone. Action 3 deletes a track's file and its library or download entry, then updates the
 * player, the list and the activity's tabs.
 */
package unnamed;

import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LocalMusicActivity;
import mp3.zing.vn.dao.ZingMp3;

final class LocalItemMenuListener implements ItemActionListener {
	
	final LocalMusicFragment fragment;

	LocalItemMenuListener(LocalMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemAction(int position, int action) {
		// Positions outside items are ignored, so a stale position after a removal does nothing.
		if (position < 0 || position >= fragment.items.size()) {
			return;
		}
		final Result item = fragment.items.get(position);
		switch (action) {
        case 0:
        	// Code 0 entries carry a ZingMp3 track, and code 1 entries carry a LocalSong album.
        	if (item.code == 0) {
        		if (fragment.service == null) {
    				fragment.service = ZibaApp.getInstance().getPlayer();
    			}
    			// If no player is available yet, the tap is dropped.
    			if (fragment.service == null) {
    				return;
    			}
    			try {
    				fragment.service.setCurrentSong((ZingMp3) item.payload);
    			} catch (RemoteException e) {
    				e.printStackTrace();
    			}
        	} else if (item.code == 1) {
        		List<ZingMp3> playlist;
        		// An album without a title is read from MediaLibrary by its id, and one with a
        		// title from DownloadDb.
        		if (!((LocalSong) item.payload).hasTitle()) {
        			playlist = MediaLibrary.getSongsByAlbum(((LocalSong) item.payload).getId());
        		} else {
        			playlist = DownloadDb.getSongsByAlbum(((LocalSong) item.payload).getId() + "");
        		}
        		if (playlist != null && playlist.size() > 0) {
        			if (fragment.service == null) {
        				fragment.service = ZibaApp.getInstance().getPlayer();
        			}
        			try {
        				fragment.service.setPlaylist(playlist);
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
        	}
            break;
        case 1:
        	if (item.code == 0) {
        		// The track is kept on the fragment because the dialog answers later through
        		// AddToPlaylistCallback, which reads it from there.
        		fragment.pendingTrack = (ZingMp3) item.payload;
            	AddToPlaylistDialog d = new AddToPlaylistDialog();
            	d.setListener(new AddToPlaylistCallback(this));
            	d.show(fragment.getFragmentManager(), null);
        	} else if (item.code == 1) {
        		fragment.pendingAlbum = (LocalSong) item.payload;
            	AddToPlaylistDialog cc = new AddToPlaylistDialog();
            	cc.setListener(new AddToPlaylistListCallback(this));
            	cc.show(fragment.getFragmentManager(), null);
        	}
            break;
        case 2:
        	MediaLibrary.setAsRingtone((ZingMp3) item.payload);
        	break;
        case 3:
        	if (fragment.service == null) {
				fragment.service = ZibaApp.getInstance().getPlayer();
			}
        	try {
				ZingMp3 song = ((ZingMp3) item.payload);
				// Only the file at getPath128 is checked and deleted.
				File file = new File(song.getPath128());
				if (file.exists()) {
					if (file.delete()) {
						ToastUtil.showToast(R.string.notif_deleted);
						// A song without a Zid is a media library entry, and its id must parse as
						// a long. Otherwise a NumberFormatException escapes, because only
						// RemoteException is caught.
						if (!song.hasZid()) {
							MediaLibrary.deleteSongById(Long.parseLong(song.getId()));
						} else {
							DownloadDb.deleteDownload(song);
						}
						if (fragment.service != null) {
							// The player is told the song id after its entry is gone.
							fragment.service.loadSource(song.getId());
						}
						// Removing from the shared items list and notifying the adapter updates
						// the visible list without a reload.
						fragment.items.remove(item);
						fragment.adapter.notifyDataSetChanged();
						// Album and artist tabs (2 and 3) are refreshed only when the song has the
						// matching id and the host is LocalMusicActivity.
						if (!TextUtils.isEmpty(song.getAlbumId())) {
							FragmentActivity a = fragment.getActivity();
							if (a instanceof LocalMusicActivity) {
								((LocalMusicActivity) a).refreshTab(2);
							}
						}
						if (!TextUtils.isEmpty(song.getArtistId())) {
							FragmentActivity a = fragment.getActivity();
							if (a instanceof LocalMusicActivity) {
								((LocalMusicActivity) a).refreshTab(3);
							}
						}
					} else {
						// When the delete fails, the library entry and list stay unchanged.
						ToastUtil.showToast(R.string.notif_cannot_delete);
					}
				} else {
					// The file is already gone: only drop the library entry
					if (!song.hasZid()) {
						MediaLibrary.deleteSongById(Long.parseLong(song.getId()));
					} else {
						DownloadDb.deleteDownload(song);
					}
					if (fragment.service != null) {
						fragment.service.loadSource(song.getId());
					}
					fragment.items.remove(item);
					fragment.adapter.notifyDataSetChanged();
					ToastUtil.showToast(R.string.notif_deleted);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        	break;
		}
	}

}
