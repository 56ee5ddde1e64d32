/*
 * Loads an offline artist's songs off the main thread and installs them in the
 * OfflineArtistFragment. The source depends on hasTitle: MediaLibrary queried by the numeric
 * artist id, or DownloadDb queried by the same id as a string. onPostExecute sets songsLoaded, so
 * onStart does not start another load.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.List;

import mp3.zing.vn.dao.ZingMp3;

final class LoadArtistSongsTask extends AsyncTask<Void, Void, Object>{
	
	final OfflineArtistFragment fragment;
	int loadType;
	
	public LoadArtistSongsTask(OfflineArtistFragment parent, int type){
		fragment = parent;
		loadType = type;
	}
	
	@Override
	protected final Object doInBackground(Void... params) {
		// The type given at construction must equal the static OfflineArtistFragment.loadType; on
		// a mismatch nothing is loaded and onPostExecute changes nothing.
		if(loadType == OfflineArtistFragment.loadType){
			if(!fragment.artist.hasTitle()){
				return MediaLibrary.getSongsByArtist(fragment.artist.getId());
			}else{
				return DownloadDb.getSongsByArtist(String.valueOf(fragment.artist.getId()));
			}
		}else{
			return null;
		}
	}
	
	@Override
	protected final void onPostExecute(final Object data){
		if(loadType == OfflineArtistFragment.loadType){
			fragment.songs = (List<ZingMp3>) data;
			if(fragment.adapter == null){
				// The first result builds the adapter and wires in the fragment's shared
				// ArtistSongActionListener.
				fragment.adapter = new LocalSongListAdapter(fragment.songs, fragment.getActivity(), fragment.songActionListener);
				// The header is added before setAdapter because older ListView versions reject
				// addHeaderView after an adapter is set.
				fragment.listView.addHeaderView(fragment.headerView);
				fragment.listView.setAdapter(fragment.adapter);
			}else{
				fragment.adapter.notifyDataSetChanged();
			}
			// Hides the loading view only after the list has data attached.
			LoadingViewHelper.setLoading(fragment.rootView, false);
			fragment.songsLoaded = true;
		}
	}	

}
