/*
 * Runs a local search off the UI thread for LocalMusicFragment, using the first execute argument
 * as the query. Results form three groups: artists with playlists, then albums with LocalSongDao
 * hits, then songs with downloads. Each group is sorted on its own and appended, so the groups
 * keep that order. Cancellation is checked between groups. onPostExecute creates or refreshes the
 * fragment's adapter and marks its data as loaded.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LoadLocalTracksTask extends AsyncTask<String, String, List<Result>> {
		
		final LocalMusicFragment fragment;

		LoadLocalTracksTask(LocalMusicFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		protected List<Result> doInBackground(String... folderPath) {
			List<Result> result = loadItems(folderPath);
			return result;
		}
		
		private List<Result> loadItems(String... params) {
			// Only the first argument is read; calling with no argument throws
			// ArrayIndexOutOfBoundsException.
			String query = params[0];
			List<Result> result = new ArrayList<Result>();
			
			List<Result> searchTemp = MediaLibrary.searchArtists(query);
			List<Result> searchPlaylists = PlaylistDb.searchPlaylists(query);
			searchTemp.addAll(searchPlaylists);
			
			// An empty group is skipped without sorting.
			if (searchTemp.size() > 0) {
				// If VietnameseSortComparator throws anything, the group is sorted again by
				// TypeNameComparator, which compares titles ignoring case.
				try {
					Collections.sort(searchTemp, new VietnameseSortComparator());
				} catch (Exception e) {
					Collections.sort(searchTemp, new TypeNameComparator());
				}
				result.addAll(searchTemp);
			}
			// A cancelled task returns the groups gathered so far. AsyncTask then calls
			// onCancelled instead of onPostExecute, so these are never shown.
			if (isCancelled()) {
				return result;
			}
			searchTemp = MediaLibrary.searchAlbums(query);
			List<Result> searchAlbums = null;
			searchAlbums = LocalSongDao.search(query);
			searchTemp.addAll(searchAlbums);
			if (searchTemp.size() > 0) {
				try {
					Collections.sort(searchTemp, new VietnameseSortComparator());
				} catch (Exception e) {
					Collections.sort(searchTemp, new TypeNameComparator());
				}
				result.addAll(searchTemp);
			}
			if (isCancelled()) {
				return result;
			}
			searchTemp = MediaLibrary.searchSongs(query);
			List<Result> searchDownloads = null;
			searchDownloads = DownloadDb.searchDownloads(query);
			searchTemp.addAll(searchDownloads);
			if (searchTemp.size() > 0) {
				try {
					Collections.sort(searchTemp, new VietnameseSortComparator());
				} catch (Exception e) {
					Collections.sort(searchTemp, new TypeNameComparator());
				}
				result.addAll(searchTemp);
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<Result> result) {
			if (fragment.adapter == null) {
				fragment.adapter = new SearchLocalAdapter(fragment.getActivity(), 
						result, fragment.menuListener);
				fragment.listView.setAdapter(fragment.adapter);
			} else {
				fragment.adapter.setItems(result);
			}
			fragment.items = result;
			// Stops onStart from starting another load for the same query.
			fragment.dataLoaded = true;
		}
	}
