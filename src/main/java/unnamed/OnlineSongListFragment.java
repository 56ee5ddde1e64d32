/*
 * Shows a paged list of online songs for one ApiMethod: search, favourites, my uploads, top 100 or
 * artist songs. loadData requests the first page and loadMore requests later ones with
 * songs.size() as the offset. Both store RequestManager's return value in currentPage. update(),
 * called as an observer, accepts only responses whose method and request data match apiMethod and
 * currentPage. It builds the adapter on the first page and appends later pages. Results of the
 * add-to-favourite and add-to-playlist requests sent by the row action helpers also arrive in
 * update() and become toasts. Taps on rows or the shuffle header hand songs to the player service.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;
import java.util.Observable;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

public final class OnlineSongListFragment extends LoadMoreListFragment implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header is built only when the "shuffleHeader" argument was true; update() attaches
		// it to the list once the first page has songs.
		if (shuffleHeader) {
			shuffleHeaderView = inflater.inflate(
					R.layout.listview_header_shuffle, null);
			shuffleHeaderView.setOnClickListener(this);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The id is read as a category code, e.g. a null or non-numeric id keeps cateId at -1 and
		// no screen view is sent.
		if (ApiMethod.GET_TOP_100.equals(apiMethod)) {
			int cateId = -1;
			try {
				cateId = Integer.parseInt(id);
			} catch (NumberFormatException e) {
			}
			if (cateId != -1) {
				EasyTracker.getTracker().sendView(
						"/top 100 " + Category.fromCode(cateId).toString());
			}
		} else if (ApiMethod.GET_MY_UPLOAD_SONGS.equals(apiMethod)) {
			EasyTracker.getTracker().sendView("/my uploaded songs");
		}
	}

	/**
	 * The method is stored under "method" in the caller's bundle, next to the keys readArguments
	 * reads: keyword, sort, id, name_uri and shuffleHeader. A null bundle is replaced with an
	 * empty one.
	 */
	public static OnlineSongListFragment newInstance(ApiMethod method, Bundle bundle) {
		OnlineSongListFragment fragment = new OnlineSongListFragment();
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putSerializable("method", method);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void readArguments(Bundle arguments) {
		shuffleHeader = arguments.getBoolean("shuffleHeader", false);

		// The switch reads apiMethod, so it must be set before this runs.
		switch (apiMethod) {
		case SEARCH_SONG:
			keyword = arguments.getString("keyword");
			sortOrder = (SortOrder) arguments.getSerializable("sort");
			break;
		case GET_ARTIST_SONG:
			nameUri = arguments.getString("name_uri");
			// falls through: artist songs also need the id
		case GET_TOP_100:
			id = arguments.getString("id");
			break;
		default:
			break;
		}
	}

	@Override
	protected void loadData() {
		// Observing starts before the request is sent so the response can reach update().
		startObserving();
		switch (apiMethod) {
		case SEARCH_SONG:
			currentPage = RequestManager.getInstance().search(
					0, sortOrder, keyword, 0);
			break;
		case GET_FAV_SONGS:
			currentPage = RequestManager.getInstance().getFavSongs(0);
			break;
		case GET_MY_UPLOAD_SONGS:
			currentPage = RequestManager.getInstance().getMyUploadSongs(0);
			break;
		case GET_TOP_100:
			// The first top-100 request passes 0 and 100; loadMore passes songs.size() and 40.
			currentPage = RequestManager.getInstance().getTop100(id, 0, 100);
			break;
		case GET_ARTIST_SONG:
			currentPage = RequestManager.getInstance().getArtistSongs(id,
					nameUri, 0);
			break;
		}
	}

	@Override
	protected void loadMore() {
		startObserving();
		switch (apiMethod) {
		case SEARCH_SONG:
			// The offset is the number of songs already shown, e.g. after 100 loaded songs the
			// next request passes 100. songs must already hold the first page.
			currentPage = RequestManager.getInstance().search(
					0, sortOrder, keyword,
					songs.size());
			break;
		case GET_FAV_SONGS:
			currentPage = RequestManager.getInstance().getFavSongs(
					songs.size());
			break;
		case GET_MY_UPLOAD_SONGS:
			currentPage = RequestManager.getInstance().getMyUploadSongs(
					songs.size());
			break;
		case GET_TOP_100:
			currentPage = RequestManager.getInstance().getTop100(id,
					songs.size(), 40);
			break;
		case GET_ARTIST_SONG:
			currentPage = RequestManager.getInstance().getArtistSongs(id,
					nameUri, songs.size());
			break;
		}
	}

	/**
	 * songs stays null until the first page arrives, and a null value marks the next response as a
	 * first page. MediaItemActionListener reads this list and sets selectedSong.
	 */
	List<ZingMp3> songs;
	ZingMp3 selectedSong;
	private String id;
	private String nameUri;
	private SortOrder sortOrder;
	private BaseAdapter adapter;
	private String keyword;
	/**
	 * Created and shown by OnlineSongNewPlaylistCallback, then dismissed here in update() once the
	 * add result arrives.
	 */
	LoadingDialog addToPlaylistDialog;
	IPlayerControl playerService;

	private View shuffleHeaderView;
	private boolean shuffleHeader;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position < 0 || position >= songs.size()) {
			return;
		}
		if (playerService == null) {
			playerService = ZibaApp.getInstance().getPlayer();
		}
		if (playerService != null) {
			try {
				// In search results a tap only queues that song as next; other lists replace the
				// playlist with the whole list, starting at the tapped position.
				if (ApiMethod.SEARCH_SONG.equals(apiMethod)) {
					playerService.setNextSong(songs.get(position));
					return;
				}
				playerService.setPlaylistAt(songs, position);
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * One listener is shared by whichever adapter update() builds, so row actions always act on
	 * this fragment.
	 */
	private ItemActionListener itemListener = new MediaItemActionListener(this);

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			ApiMethod method = response.request.method;
			// Because || short-circuits, the Integer cast of request data only runs for responses
			// of this list's own method.
			if (!apiMethod.equals(method)
					|| currentPage != ((Integer) response.request.data)
							.intValue()) {
				// not this list's page: only results of adding a song are handled
				if ((ApiMethod.ADD_TO_FAV == method)
						|| (ApiMethod.ADD_TO_PLAYLIST == method)
						|| (ApiMethod.ADD_TO_NEW_PLAYLIST == method)) {
					if (response.error == null) {
						if (ApiMethod.ADD_TO_FAV == response.request.method) {
							ToastUtil.showToast(R.string.notif_added_to_fav);
						} else {
							ToastUtil
									.showToast(R.string.notif_added_to_playlist);
							// After a song is added to a new playlist, the user's playlists are
							// requested again with 0 and 200.
							if (ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method)) {
								RequestManager.getInstance().getMyPlaylists(0,
										200);
							}
						}
					} else {
						// An invalid token shows an alert dialog instead of a failure toast.
						if (response.error == ApiError.INVALID_TOKEN) {
							AlertDialogFragment.newInstance(
									ApiError.INVALID_TOKEN.toString()).show(
									getActivity().getSupportFragmentManager(),
									null);
						} else if (ApiMethod.ADD_TO_FAV == response.request.method) {
							ToastUtil
									.showToast(R.string.notif_fail_to_add_to_fav);
						} else {
							ToastUtil
									.showToast(R.string.notif_fail_to_add_to_playlist);
						}

					}
					// The loading dialog is closed whether the add succeeded or failed.
					// dismissAllowingStateLoss avoids an exception if the state was already saved.
					if ((addToPlaylistDialog != null)
							&& (addToPlaylistDialog.isDialogShowing())) {
						addToPlaylistDialog.dismissAllowingStateLoss();
					}
				}
				return;
			}
			if (response.error == null) {

				if (songs == null) {
					songs = (List<ZingMp3>) response.data;
					// selectedIndex holds the "total" count from extras, or 0 when there are none.
					selectedIndex = response.extras == null ? 0
							: response.extras.getInt("total");

					if ((songs != null) && (songs.size() > 0)) {
						if (ApiMethod.GET_TOP_100.equals(apiMethod)) {
							adapter = new Top100SongAdapter(songs,
									getActivity(), itemListener);
						} else if (ApiMethod.SEARCH_SONG.equals(apiMethod)) {
							adapter = new SongListAdapter(songs, getActivity(),
									itemListener);
						} else {
							adapter = new Mp3Adapter(songs, getActivity(),
									itemListener);
						}

						setFooterVisible(false);
						// With total 250 and 100 loaded, the footer and scroll listener are added
						// for paging; a total of 100, or 0, leaves them off.
						if (songs.size() < selectedIndex) {
							listView.addFooterView(footerView);
							listView.setOnScrollListener(this);
						}
						// The footer and header are added before setAdapter, which ListView
						// required on older Android versions.
						if (shuffleHeader) {
							listView.addHeaderView(shuffleHeaderView);
						}
						listView.setAdapter(adapter);
					} else {
						LoadingViewHelper.setError(container, true,
								getResources().getString(
										R.string.error_no_data));
					}
					// The list counts as initialized even when the first page was empty.
					initialized = true;
					updated = false;
				} else {
					List<ZingMp3> newData = (List<ZingMp3>) response.data;
					if ((newData != null) && (newData.size() > 0)) {
						songs.addAll(newData);
						adapter.notifyDataSetChanged();
						// Paging stops when the loaded count reaches the total, or when a later
						// page comes back empty.
						if (songs.size() >= selectedIndex) {
							listView.setOnScrollListener(null);
							listView.removeFooterView(footerView);
						}
					} else {
						listView.setOnScrollListener(null);
						listView.removeFooterView(footerView);
					}
					setFooterVisible(false);
					loadingMore = false;
				}
				LoadingViewHelper.setLoading(container, false);
			} else {
				// A failed first load shows a tap-to-retry error. A failed load-more only hides
				// the footer and sets ignoreNextScroll.
				if (!loadingMore) {
					updated = true;
					LoadingViewHelper.setError(
							container,
							true,
							response.error.toString()
									+ getResources().getString(
											R.string.error_action_tap_to_retry));
					listView.setOnTouchListener(touchListener);
				} else {
					ignoreNextScroll = true;
					setFooterVisible(false);
					loadingMore = false;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tap is ignored until songs are loaded; otherwise shuffle is turned on and the whole
		// list is played from index 0.
		if ((songs == null) || (songs.size() <= 0)) {
			return;
		}
		if (playerService == null) {
			playerService = ZibaApp.getInstance().getPlayer();
		}
		try {
			playerService.setShuffle(true);
			playerService.setPlaylistAt(songs, 0);
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}

}
