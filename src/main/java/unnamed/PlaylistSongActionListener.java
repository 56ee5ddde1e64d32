/*
 * Handles the per-row actions of a local playlist's song list, with action codes 0 to 4. They play
 * the song, offer to add it to another playlist, remove it from this playlist, set it as ringtone,
 * or delete the file and its records. Removing from the playlist deletes only the membership row
 * through the content provider and keeps the file. Deleting follows the same steps as the artist
 * list but never closes the screen when the list empties. Shared state lives on
 * OfflinePlaylistFragment: songs, adapter, musicService, playlist and selectedSong.
 */
package unnamed;

import android.os.RemoteException;

import java.io.File;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class PlaylistSongActionListener implements ItemActionListener {
	
	final OfflinePlaylistFragment fragment;
	
	PlaylistSongActionListener(OfflinePlaylistFragment parent){
		fragment = parent;
	}

	@Override
	public final void onItemAction(final int position, final int action) {
		// Positions outside songs return before any action runs.
		if(position < 0 || position >= fragment.songs.size()){
			return;
		}
		switch(action){
		
		case 0:
			if(position>= 0 && position < fragment.songs.size()){
                if(fragment.musicService == null){
                    fragment.musicService = ZibaApp.getInstance().getPlayer();
                }
                try {
					fragment.musicService.setCurrentSong(fragment.songs.get(position));
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
            }
			break;
			
		case 1:
			// Kept on the fragment for PlaylistSongPickCallback to read after the dialog closes.
			fragment.selectedSong = fragment.songs.get(position);
			AddToPlaylistDialog addToDialog = new AddToPlaylistDialog();
			addToDialog.setListener(new PlaylistSongPickCallback(this));
			addToDialog.show(fragment.getFragmentManager(), null);
			break;
			
		case 2:
			long playlistId = fragment.playlist.getId();
			ZingMp3 item = fragment.songs.get(position);
			// Membership rows are keyed by playlist _id, song_id and a download flag: downloaded
			// songs use their zid and "1", library songs their id and "0". For example, library
			// song "42" in playlist 7 gives {"7","42","0"}.
			String zid = item.hasZid() ? item.getZid() : item.getId();
			String download = item.hasZid() ? "1" : "0";
			String selection = "_id=? and song_id=? and download=?";
			String[] args = new String[] { String.valueOf(playlistId), zid, download };
			ZibaApp.getAppContext().getContentResolver().delete(
					ZingMp3ContentProvider.localPlaylistMembersUri, selection, args);
			// Only the in-memory row is dropped after the database delete; the song file is
			// untouched.
			fragment.songs.remove(fragment.songs.get(position));
			fragment.adapter.notifyDataSetChanged();
			break;
			
		case 3:
			ZingMp3 song = fragment.songs.get(position);
			MediaLibrary.setAsRingtone(song);
			break;
			
		case 4:
			if(fragment.musicService == null){
                fragment.musicService = ZibaApp.getInstance().getPlayer();
			}
            try {
            	ZingMp3 s = fragment.songs.get(position);
            	File file = new File(s.getPath128());
            	// If the file exists, records are removed only after delete() succeeds; if it is
            	// already gone, they are removed anyway.
            	if(file.exists()){
            		boolean deleted = file.delete();
            		if(deleted){
            			ToastUtil.showToast(R.string.notif_deleted);
            			// Library songs are removed by a numeric id (parseLong); downloaded songs
            			// are removed through DownloadDb.
            			if(!s.hasZid()){
            				MediaLibrary.deleteSongById(Long.parseLong(s.getId()));
            			}else{
            				DownloadDb.deleteDownload(s);
            			}
            			if(fragment.musicService != null){
            				// loadSource is called with the removed song's id so the player can
            				// react to the deletion.
            				fragment.musicService.loadSource(s.getId());
            			}
		            	fragment.songs.remove(s);
		            	fragment.adapter.notifyDataSetChanged();
            		}else{
            			ToastUtil.showToast(R.string.notif_cannot_delete);
            		}
            	}else{
            		if(!s.hasZid()){
        				MediaLibrary.deleteSongById(Long.parseLong(s.getId()));
        			}else{
        				DownloadDb.deleteDownload(s);
        			}
            		if(fragment.musicService != null){
            			fragment.musicService.loadSource(s.getId());
            		}
	            	fragment.songs.remove(s);
	            	fragment.adapter.notifyDataSetChanged();
            		ToastUtil.showToast(R.string.notif_deleted);
            	}
            } catch (RemoteException e) {
                e.printStackTrace();
            }
			break;
			
		default:
			break;
		}
	}
}
