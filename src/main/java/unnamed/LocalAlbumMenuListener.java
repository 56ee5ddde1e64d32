/*
 * Runs the item-menu actions for LocalSongFragment rows. Action 0 replaces the player's playlist
 * with the row's album songs. Action 1 stores the row as the fragment's selectedItem and opens
 * AddToPlaylistDialog with a LocalAlbumAddToPlaylistCallback.
 */
package unnamed;

import android.os.RemoteException;

import java.util.List;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

final class LocalAlbumMenuListener implements ItemActionListener {
	final LocalSongFragment fragment;

	LocalAlbumMenuListener(LocalSongFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemAction(int position, int action) {
		if (position >= 0 && position < this.fragment.items.size()) {
			switch (action) {
			case 0:
				List<ZingMp3> result = null;
				// Same lookup rule as the add-to-playlist callbacks: no title means a MediaLibrary
				// album id, a title means a DownloadDb album key.
				if (!this.fragment.items.get(position).hasTitle())
					result = MediaLibrary.getSongsByAlbum(this.fragment.items.get(position).getId());
				else
					result = DownloadDb.getSongsByAlbum("" + this.fragment.items.get(position).getId());
				if (result != null && result.size() > 0) {
					IPlayerControl player = ZibaApp.getInstance().getPlayer();

					if (player != null)
						try {
							player.setPlaylist(result);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
				}
				break;
			case 1:
				// Set before the dialog opens because the callbacks read it when the result
				// arrives.
				this.fragment.selectedItem = this.fragment.items.get(position);
				AddToPlaylistDialog dialog = new AddToPlaylistDialog();
				dialog.setListener(new LocalAlbumAddToPlaylistCallback(this));
				dialog.show(this.fragment.getFragmentManager(), null);
			}
		}
	}
}
