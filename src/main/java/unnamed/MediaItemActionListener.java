/*
 * Carries out the per-row action buttons of the online song list on the owning fragment's songs.
 * Action 0 makes the song the player's current song, 1 opens the add-to-playlist dialog (or the
 * login screen when no user is logged in), 2 starts a download, and 3 shares the song. Other
 * action ids do nothing.
 */
package unnamed;

import android.content.Intent;
import android.os.RemoteException;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.dao.ZingMp3;

final class MediaItemActionListener implements ItemActionListener {
	final OnlineSongListFragment owner;

	MediaItemActionListener(OnlineSongListFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onItemAction(int itemId, int actionId) {
		// Ids outside the fragment's list are ignored, so each later songs.get(itemId) stays in
		// range.
		if (itemId < 0 || itemId >= owner.songs.size()) {
			return;
		}
		switch (actionId) {
		case 1: // add to a playlist, asking to log in first if needed
			if (UserSession.isLoggedIn()) {
				// The song is kept on the fragment because the dialog callbacks read selectedSong
				// later instead of receiving the index.
				owner.selectedSong = owner.songs.get(itemId);
				AddToPlaylistOnlineDialog addToPlaylistDialog = new AddToPlaylistOnlineDialog();
				addToPlaylistDialog
						.setListener(new OnlineSongAddToPlaylistCallback(this));
				addToPlaylistDialog.show(owner.getFragmentManager(), null);
			} else {
				Intent intent = new Intent(owner.getActivity(),
						LoginActivity.class);
				owner.getActivity().startActivity(intent);
			}
			break;
		case 3: // share
			String url320 = owner.songs.get(itemId).getPath320();
			// Sharing happens only when the 320 path exists and starts with "http"; otherwise the
			// tap does nothing.
			if ((url320 != null) && (url320.startsWith("http"))) {
				AppUtils.share(owner.getActivity(), owner.songs.get(itemId));
			}
			break;
		case 2: // download
			ZingMp3 song = owner.songs.get(itemId);
			DownloadManager.getInstance().download(song, owner.getActivity());
			break;
		case 0: // hand the song to the player
			if (itemId >= 0 && itemId < owner.songs.size()) {
				// The player is fetched lazily and cached on the fragment, where onItemClick and
				// onClick reuse it.
				if (owner.playerService == null) {
					owner.playerService = ZibaApp.getInstance().getPlayer();
				}
				try {
					owner.playerService.setCurrentSong(owner.songs.get(itemId));
				} catch (RemoteException ex) {
					ex.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

}
