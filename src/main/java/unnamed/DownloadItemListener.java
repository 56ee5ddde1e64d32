/*
 * Runs the row actions of the finished-downloads list. It reads the song id from the adapter's
 * cursor at the given position and loads the download record. By action id it then plays the song,
 * opens the add-to-playlist dialog, sets it as ringtone, hides it from history or deletes the
 * file. If the file at getPath128 no longer exists, the record is removed with a toast and no
 * action runs.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.RemoteException;

import java.io.File;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class DownloadItemListener implements ItemActionListener {

	final DownloadFragment fragment;

	DownloadItemListener(DownloadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemAction(int position, int id) {
		Cursor cursor = fragment.downloadAdapter.getCursor();
		String sid = null;
		ZingMp3 song = null;
		// With no cursor, song stays null and nothing happens.
		if (cursor != null) {
			cursor.moveToPosition(position);
			sid = cursor.getString(cursor.getColumnIndex("_id"));
			song = DownloadDb.findDownload(sid);
		}
		
		if (song != null) {
			File file = new File(song.getPath128());
			if (!file.exists()) {
				ToastUtil.showToast(R.string.error_song_deleted_or_renamed);
				DownloadDb.deleteDownload(song);
				return;
			}
			switch (id) {
			// Deletes the file, then the database record, then calls loadSource on the player with
			// the song id when a player is available.
			case 4:
				if (fragment.mediaService == null) {
					fragment.mediaService = ZibaApp.getInstance().getPlayer();
				}
				try {
					if (file.delete()) {
						ToastUtil.showToast(R.string.notif_deleted);
						DownloadDb.deleteDownload(song);
						if (fragment.mediaService != null) {
							fragment.mediaService.loadSource(song.getId());
						}
					} else {
						ToastUtil.showToast(R.string.notif_cannot_delete);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			// Sets show to 0 for this _id; the loader's show=1 selection drops the row from the
			// list while the record stays.
			case 3:
				ContentValues values = new ContentValues();
				values.put("show", 0);
				String where = "_id=?";
				String[] whereArgs = new String[] {sid};
				ZibaApp.getAppContext().getContentResolver().update(ZingMp3ContentProvider.downloadedsUri, values, where, whereArgs);
				break;
			case 0:
				if (fragment.mediaService == null) {
					fragment.mediaService = ZibaApp.getInstance().getPlayer();
				}
				// Playback is skipped when no player is available.
				if (fragment.mediaService == null) {
					return;
				}
				try {
					fragment.mediaService.setCurrentSong(song);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				MediaLibrary.setAsRingtone(song);
				break;
			case 1:
				// The song is stored on the fragment before the dialog, whose result handler is a
				// PresetPickCallback, is shown.
				fragment.pendingSong = song;
				AddToPlaylistDialog dlg = new AddToPlaylistDialog();
				dlg.setListener(new PresetPickCallback(this));
				dlg.show(fragment.getFragmentManager(), null);
				break;
			default:
				break;
			}
		}
	}
}
