/*
 * Shows a paged list of albums or the user's own playlists, fetching each page through the shared
 * RequestManager and receiving the results as an Observer. loadData requests the first page at
 * offset 0 and loadMore requests the next one at the current item count. Each stores the value
 * RequestManager returns in currentPage, and update accepts only the response whose request method
 * and data match it. The first accepted response builds the adapter and decides whether a loading
 * footer and scroll listener are needed, and later responses append to the same list. The fragment
 * unregisters itself after each handled response, so both loadData and loadMore register it again
 * before requesting.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;
import java.util.Observable;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.AlbumActivity;

public final class AlbumListFragment extends LoadMoreListFragment {

	private BaseAdapter adapter;
	private List<Track> items;

	private String albumId;
	private String albumNameUri;
	private int genreId;
	private SortOrder sortOrder;
	private String keyword;
	
	/**
	 * The method goes into the given Bundle, or into a fresh one when args is null, so callers can
	 * also pass the keys readArguments reads, such as "id" or "sort".
	 */
	public static AlbumListFragment newInstance(ApiMethod method, Bundle args) {
		AlbumListFragment fragment = new AlbumListFragment();

		if (args == null) {
			args = new Bundle();
		}

		args.putSerializable("method", method);

		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Only the own-playlists screen reports a view to analytics, and it does so on every
		// start.
		if (ApiMethod.GET_MY_PLAYLISTS.equals(this.apiMethod)) {
			EasyTracker.getTracker().sendView("/my playlists");
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse response = (ApiResponse) data;

			// Responses for other methods or for an older request are ignored and leave this
			// observer registered. The request data is an Integer that is compared with the value
			// currentPage got from RequestManager.
			if (this.apiMethod.equals(response.request.method)
					&& this.currentPage == ((Integer) response.request.data).intValue()) {

				if (response.error == null) {
					if (this.items == null) {
						this.items = (List<Track>) response.data;
						// selectedIndex holds the server's total count here, and is 0 when the
						// response carries no extras.
						this.selectedIndex = (response.extras == null ? 0 : response.extras.getInt("total"));

						if (this.items != null && this.items.size() > 0) {
							if (ApiMethod.GET_MY_PLAYLISTS == this.apiMethod) {
								this.adapter = new MyPlaylistAdapter(this.items, getActivity());
							} else {
								this.adapter = new SongAdapter(this.items, getActivity());
							}
							
							this.setFooterVisible(false);
							
							// The footer and scroll listener are set only when more items exist.
							// For example, 15 loaded of a total of 40 adds them, while 40 of 40
							// does not. The footer is added before setAdapter, which older
							// ListView versions require.
							if (this.items.size() < this.selectedIndex) {
								listView.addFooterView(this.footerView);
								listView.setOnScrollListener(this);
							}
							
							listView.setAdapter(this.adapter);
						} else {
							LoadingViewHelper.setError(container, true,
									new StringBuilder(getResources().getString(R.string.error_no_data)).toString());
						}

						this.initialized = true;
						this.updated = false;
					} else {
						List<Track> temp = (List<Track>) response.data;

						if (temp != null && temp.size() > 0) {
							this.items.addAll(temp);
							this.adapter.notifyDataSetChanged();
							
							// Once the list reaches the total, or a page comes back empty, the
							// footer and scroll listener are removed so that no further loads are
							// triggered.
							if (this.items.size() >= this.selectedIndex) {
								listView.setOnScrollListener(null);
								listView.removeFooterView(this.footerView);
							}
						} else {
							listView.setOnScrollListener(null);
							listView.removeFooterView(this.footerView);
						}

						this.setFooterVisible(false);
						this.loadingMore = false;
					}

					LoadingViewHelper.setLoading(container, false);
				} else {
					// A failed first load shows the error with a tap-to-retry message and arms the
					// touch listener. A failed load-more only hides the footer and sets
					// ignoreNextScroll.
					if (!this.loadingMore) {
						this.updated = true;
						LoadingViewHelper.setError(container, true,
								new StringBuilder(response.error.toString()).append(
										getResources().getString(R.string.error_action_tap_to_retry)).toString());
						listView.setOnTouchListener(this.touchListener);
					} else {
						this.ignoreNextScroll = true;
						this.setFooterVisible(false);
						this.loadingMore = false;
					}
				}

				// The observer is removed only after a matching response, whether that response
				// succeeded or failed.
				RequestManager.getInstance().deleteObserver(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The range check skips the footer row, whose position equals items.size().
		if (position >= 0 && position < this.items.size()) {
			Intent intent = new Intent(this.getActivity(), AlbumActivity.class);
			intent.putExtra("album", items.get(position));
			getActivity().startActivity(intent);
		}
	}

	@Override
	protected void readArguments(Bundle args) {
		// Favourite albums and own playlists need no arguments, so no case reads any for them.
		switch (apiMethod) {
		case GET_ALBUM_SUGGESTION:
		case GET_ARTIST_ALBUM:
			this.albumId = args.getString("id");
			this.albumNameUri = args.getString("name_uri");
			break;
		case GET_LIST_ALBUM:
			this.genreId = args.getInt("genreId");
			this.sortOrder = (SortOrder) args.getSerializable("sort");
			break;
		case SEARCH_ALBUM:
			this.keyword = args.getString("keyword");
			this.sortOrder = (SortOrder) args.getSerializable("sort");
			break;
		}
	}

	@Override
	protected void loadData() {
		RequestManager.getInstance().addObserver(this);
		
		switch (apiMethod) {
		case GET_ALBUM_SUGGESTION:
			this.currentPage = RequestManager.getInstance().getAlbumSuggestions(this.albumId, 0);
			break;
		case GET_ARTIST_ALBUM:
			this.currentPage = RequestManager.getInstance().getArtistAlbums(this.albumId, this.albumNameUri, 0);
			break;
		case GET_FAV_ALBUMS:
			this.currentPage = RequestManager.getInstance().getFavAlbums(0);
			break;
		case GET_LIST_ALBUM:
			this.currentPage = RequestManager.getInstance().getAlbumList(this.genreId, this.sortOrder, 0);
			break;
		case GET_MY_PLAYLISTS:
			// Own playlists are requested 15 at a time, starting from offset 0.
			this.currentPage = RequestManager.getInstance().getMyPlaylists(0, 15);
			break;
		case SEARCH_ALBUM:
			this.currentPage = RequestManager.getInstance().search(1, this.sortOrder, this.keyword, 0);
			break;
		}
	}

	@Override
	protected void loadMore() {
		RequestManager.getInstance().addObserver(this);
		
		switch (this.apiMethod) {
		case GET_ALBUM_SUGGESTION:
			// The offset is the number of items already loaded, so after 15 items the next request
			// starts at 15.
			this.currentPage = RequestManager.getInstance().getAlbumSuggestions(this.albumId, this.items.size());
			break;
		case GET_ARTIST_ALBUM:
			this.currentPage = RequestManager.getInstance().getArtistAlbums(this.albumId, this.albumNameUri,
					this.items.size());
			break;
		case GET_FAV_ALBUMS:
			this.currentPage = RequestManager.getInstance().getFavAlbums(this.items.size());
			break;
		case GET_LIST_ALBUM:
			this.currentPage = RequestManager.getInstance().getAlbumList(
					this.genreId, this.sortOrder, this.items.size());
			break;
		case GET_MY_PLAYLISTS:
			this.currentPage = RequestManager.getInstance().getMyPlaylists(this.items.size(), 15);
			break;
		case SEARCH_ALBUM:
			this.currentPage = RequestManager.getInstance().search(
					1, this.sortOrder, this.keyword, this.items.size());
			break;
		}
	}
}
