/*
 * Handles the per-song actions in ChartSongFragment's list by action id: 0 plays the song now, 1
 * opens the online add-to-playlist dialog or the login screen, 2 starts a download, and 3 shares
 * the song. Positions index owner.songs directly and are checked against its bounds first.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.dao.ZingMp3;

final class SongItemListener implements ItemActionListener {
	final ChartSongFragment owner;

	SongItemListener(ChartSongFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemAction(int position, int id) {
		if (position >= 0 && position < owner.songs.size()) {
			Intent intent;
			switch (id) {
			case 2:
				ZingMp3 song = owner.songs.get(position);
				DownloadManager.getInstance().download(song, owner.getActivity());
				break;
			case 3:
				String link = owner.songs.get(position).getGenre();
				// Sharing happens only when the value from getGenre starts with "http"; otherwise
				// the action does nothing.
				if (link != null && link.startsWith("http")) {
					AppUtils.share(owner.getActivity(), owner.songs.get(position));
				}
				break;
			case 1:
				if (UserSession.isLoggedIn()) {
					// selectedSong is read later by SongPlaylistCallback and
					// ChartSongNewPlaylistCallback, so it is set before the dialog opens.
					owner.selectedSong = owner.songs.get(position);
					AddToPlaylistOnlineDialog dlg = new AddToPlaylistOnlineDialog();
					dlg.setListener(new SongPlaylistCallback(this));
					dlg.show(owner.getFragmentManager(), null);
				} else {
					// Users who are not logged in are sent to LoginActivity instead.
					intent = new Intent(owner.getActivity(), LoginActivity.class);
					owner.getActivity().startActivity(intent);
				}
				break;
			case 0:
				if (position >= 0 && position < owner.songs.size()) {
					if (owner.mediaService == null) {
						owner.mediaService = ZibaApp.getInstance().getPlayer();
					}
					try {
						owner.mediaService.setCurrentSong(owner.songs.get(position));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
