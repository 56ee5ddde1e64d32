/*
 * Handles the per-row actions of the offline artist song list, where action codes 0 to 3 play the
 * tapped song, offer to add it to a playlist, set it as ringtone, or delete it. It reads and
 * writes the OfflineArtistFragment's shared state: songs, adapter, musicService and selectedSong.
 * Deleting removes the file, then the media-library or download record, tells the player through
 * loadSource, and drops the row. If the list is left empty, the host activity finishes with
 * RESULT_OK.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;

import java.io.File;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

final class ArtistSongActionListener implements ItemActionListener {
	
	final OfflineArtistFragment fragment;
	
	ArtistSongActionListener(OfflineArtistFragment parent){
		fragment = parent;
	}

	@Override
	public final void onItemAction(final int position, final int action) {
		// Positions outside songs, such as -1 or songs.size(), return before any action runs.
		if(position < 0 || position >= fragment.songs.size()){
			return;
		}
		switch(action){
		
		case 0:
			if(position>= 0 && position < fragment.songs.size()){
                // The player is looked up only when the fragment has none cached, and the result
                // is stored on the fragment so later actions reuse it.
                if(fragment.musicService == null){
                    fragment.musicService = ZibaApp.getInstance().getPlayer();
                }
                if(fragment.musicService == null){
                    return;
                }
                try {
					fragment.musicService.setCurrentSong(fragment.songs.get(position));
				} catch (RemoteException e1) {
					e1.printStackTrace();
				}
            }
			break;
			
		case 1:
			// selectedSong is kept on the fragment because the dialog callbacks
			// (ArtistSongPickCallback, then NewPlaylistNameCallback) read it after this method has
			// returned.
			fragment.selectedSong = fragment.songs.get(position);
			AddToPlaylistDialog dialog = new AddToPlaylistDialog();
			dialog.setListener(new ArtistSongPickCallback(this));
			dialog.show(fragment.getFragmentManager(), null);
			break;
			
		case 2:
			ZingMp3 song = fragment.songs.get(position);
			MediaLibrary.setAsRingtone(song);
			break;
			
		case 3:
			if(fragment.musicService == null){
                fragment.musicService = ZibaApp.getInstance().getPlayer();
			}
            try {
            	ZingMp3 s = fragment.songs.get(position);
            	File file = new File(s.getPath128());
            	// If the file exists, records are cleaned up only after delete() succeeds; on
            	// failure the list is left unchanged. If the file is already gone, the records and
            	// row are still removed.
            	if(file.exists()){
            		boolean result = file.delete();
            		if(result){
            			ToastUtil.showToast(R.string.notif_deleted);
            			// Songs without a zid are removed from MediaLibrary by a numeric id; a
            			// non-numeric id makes parseLong throw NumberFormatException, which is not
            			// caught here.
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
            // This runs after every delete attempt, failed ones included, but finishes the
            // activity only when no songs remain.
            if(fragment.songs.size() == 0){
            	Intent data = new Intent();
    			// The caller receives extra "ei" with value 3 in the result intent.
    			data.putExtra("ei", 3);
    			fragment.getActivity().setResult(Activity.RESULT_OK, data);
    			fragment.getActivity().finish();
            }
			break;

		default:
			break;
		}
	}


}
