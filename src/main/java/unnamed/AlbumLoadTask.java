/*
 * Loads either an album's cover bitmap or its song list off the main thread, as chosen by
 * loadType, and applies the result to the owning OfflineAlbumFragment on the main thread. A song
 * result replaces owner.songs. On the first load it builds the adapter and header; on later loads
 * it only notifies the adapter. It then clears the loading state and sets songsLoaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

final class AlbumLoadTask extends AsyncTask<Void, Void, Object> {

	final OfflineAlbumFragment owner;
	
	/**
	 * Either OfflineAlbumFragment.LOAD_COVER or LOAD_SONGS; any other value makes doInBackground
	 * return null and onPostExecute do nothing.
	 */
	int loadType;
	
	@Override
	protected final Object doInBackground(Void... params) {
		
		if (loadType == OfflineAlbumFragment.LOAD_COVER) {
			return LocalSong.loadAlbumArt(owner.album.getId(), Dimens.coverImageSize);
		} else if (loadType == OfflineAlbumFragment.LOAD_SONGS) {
			// Albums with a title are read from the download records by the album id as a string;
			// the others come from the device media library.
			if (owner.album.hasTitle()) {
				return DownloadDb.getSongsByAlbum(owner.album.getId() + "");
			} else {
				return MediaLibrary.getSongsByAlbum(owner.album.getId());
			}
		}
		
		return null;
	}

	public AlbumLoadTask(OfflineAlbumFragment owner, int loadType) {
		super();
		
		this.owner = owner;
		this.loadType = loadType;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		
		if (loadType == OfflineAlbumFragment.LOAD_COVER) {
			
			final Bitmap bm = (Bitmap) result;
			if (bm != null) {
				owner.coverImage.setImageBitmap(bm);
			}
			
		} else if (loadType == OfflineAlbumFragment.LOAD_SONGS) {
			owner.songs = (List<ZingMp3>) result;
			// Header and adapter are attached only once, while no adapter exists yet.
			if (owner.adapter == null) {
				owner.adapter = new LocalSongListAdapter(owner.songs, owner.getActivity(), owner.itemListener);
				owner.listView.addHeaderView(owner.headerView);
				owner.listView.setAdapter(owner.adapter);
			} else {
				owner.adapter.notifyDataSetChanged();
			}
			
			LoadingViewHelper.setLoading(owner.contentView, false);
			
			// Keeps OfflineAlbumFragment.onStart from starting another song load.
			owner.songsLoaded = true;
		}
	}
}
