/*
 * Handles the per-song buttons, keyed by action code: 0 plays the song, 1 opens the
 * add-to-playlist dialog or the login screen, 2 downloads the song and 3 shares it. Indexes
 * outside fragment.songs are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.dao.ZingMp3;

final class SongActionListener implements ItemActionListener {

	final AlbumDetailFragment fragment;
	
	SongActionListener(AlbumDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemAction(int index, int action) {
		if (index >= 0 && index < fragment.songs.size()) {
			
			switch (action) {
				// play
				case 0:
					if (index >= 0 && index < fragment.songs.size()) {
						// The player is fetched lazily and cached on the fragment for later taps.
						if (fragment.musicService == null) {
							fragment.musicService = ZibaApp.getInstance().getPlayer();
						}
						
						try {
							fragment.musicService.setCurrentSong(fragment.songs.get(index));	
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					break;
					
				// add to playlist
				case 1:
					if (UserSession.isLoggedIn()) {
						// selectedSong must be set before the dialog opens, because the callbacks
						// read it when a playlist is picked.
						fragment.selectedSong = fragment.songs.get(index);

						AddToPlaylistOnlineDialog dialog = new AddToPlaylistOnlineDialog();
						dialog.setListener(new AlbumDetailAddToPlaylistCallback(this));
						dialog.show(fragment.getFragmentManager(), null);
					} else {
						final Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
						fragment.getActivity().startActivity(intent);
					}
					break;
					
				// download
				case 2:
					ZingMp3 song = fragment.songs.get(index);					
					DownloadManager.getInstance().download(song, fragment.getActivity());
					break;
				
				// share
				case 3:
					String shareUrl = fragment.songs.get(index).getLink();
					
					// Only links starting with "http" are shared; any other link does nothing.
					if (shareUrl != null && shareUrl.startsWith("http")) {
						AppUtils.share(fragment.getActivity(), fragment.songs.get(index));
					}
					break;

				default:
					break;
			}

		}
	}

}
