/*
 * Shows a paged list of videos, drawn from one of several sources chosen by the ApiMethod passed
 * to newInstance. readArguments pulls the parameters that source needs. loadData asks for offset 0
 * and loadMore asks from the current item count; each stores the returned value in currentPage and
 * registers with RequestManager. update accepts only the response whose method and request data
 * match that value, builds or extends the list, then unregisters.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Observable;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.SimpleVideoPlayerActivity;

public final class VideoListFragment extends LoadMoreListFragment {

	private List<VideoInfo> items;
	private String songId;
	private String nameUri;
	private int genreId;
	private SortOrder sortOrder;
	private String keyword;
	private VideoAdapter adapter;

	public static VideoListFragment newInstance(
			ApiMethod apiMethod, Bundle bundle) {
		VideoListFragment instance = new VideoListFragment();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// The method is stored under "method" next to any caller-supplied arguments, so one Bundle
		// carries both.
		bundle.putSerializable("method", apiMethod);
		instance.setArguments(bundle);
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse result = (ApiResponse) data;

			// Only the reply to the latest request is accepted; a reply whose request data differs
			// from currentPage is ignored.
			if (apiMethod.equals(result.request.method)
					&& currentPage == (Integer) result.request.data) {

				if (result.error == null) {

					// A null items list marks the first page, which creates the adapter.
					if (items == null) {
						items = (List<VideoInfo>) result.data;
						// selectedIndex holds the total reported in extras, or 0 without extras;
						// with 20 items of 45 the footer and scroll listener are added, with 45 of
						// 45 they are not.
						selectedIndex = result.extras == null ? 0
								: result.extras.getInt("total");
						if (items != null && items.size() > 0) {
							adapter = new VideoAdapter(items, getActivity());

							setFooterVisible(false);
                            if (items != null && items.size() < selectedIndex) {
                                listView.addFooterView(footerView);
                                listView.setOnScrollListener(VideoListFragment.this);
                            }

							listView.setAdapter(adapter);
						} else {
							// An empty first page shows the no-data error instead of a list.
							LoadingViewHelper.setError(container, true, getResources()
								.getString(R.string.error_no_data));
						}

						initialized = true;
						updated = false;
					} else {
                        List<VideoInfo> moreItems = (List<VideoInfo>) result.data;

                        // Paging stops once the item count reaches the total or a page comes back
                        // empty.
                        if (moreItems != null && moreItems.size() > 0) {
                            items.addAll(moreItems);
                            adapter.notifyDataSetChanged();

                            if (items.size() >= selectedIndex) {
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
					// A failed first load shows a tap-to-retry error. A failed load-more only
					// hides the footer and sets ignoreNextScroll, leaving the list as it was.
					if (!loadingMore) {
						updated = true;
						LoadingViewHelper.setError(container, true, result.error.toString()
								+ getResources().getString(R.string.error_action_tap_to_retry));
						listView.setOnTouchListener(touchListener);
					} else {
						ignoreNextScroll = true;
						setFooterVisible(false);
						loadingMore = false;
					}
				}

				// The fragment unregisters after each matching reply; the next loadData or
				// loadMore registers it again.
				RequestManager.getInstance().deleteObserver(this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the loaded items, such as the footer row, are ignored.
		if (position >= 0 && position < items.size()) {
			Intent intent = new Intent(getActivity(), SimpleVideoPlayerActivity.class);
			intent.putExtra("extra_video", items.get(position));
			getActivity().startActivity(intent);
		}
	}

	@Override
	protected void readArguments(Bundle args) {
		// GET_FAV_VIDEOS needs no parameters, so it reads nothing here.
		switch (apiMethod) {
		case GET_LIST_VIDEO:
			genreId = args.getInt("genreId");
			sortOrder = (SortOrder) args.getSerializable("sort");
			break;

		case GET_ARTIST_VIDEO:
		case GET_VIDEO_SUGGESTION:
			songId = args.getString("id");
			nameUri = args.getString("name_uri");
			break;
		case SEARCH_VIDEO:
			keyword = args.getString("keyword");
			sortOrder = (SortOrder) args.getSerializable("sort");
			break;
		}

	}

	@Override
	protected void loadData() {
		RequestManager.getInstance().addObserver(this);
		switch (apiMethod) {
		case GET_LIST_VIDEO:
			currentPage = RequestManager.getInstance().getVideoList(genreId, sortOrder, 0);
			break;
		case GET_VIDEO_SUGGESTION:
			currentPage = RequestManager.getInstance().getVideoSuggestions(songId, 0);
			break;
		case GET_ARTIST_VIDEO:
			currentPage = RequestManager.getInstance().getArtistVideos(songId, nameUri, 0);
			break;
		case SEARCH_VIDEO:
			currentPage = RequestManager.getInstance().search(
					3, sortOrder, keyword, 0);
			break;
		case GET_FAV_VIDEOS:
			currentPage = RequestManager.getInstance().getFavVideos(0);
			break;
		}
	}

	@Override
	protected void loadMore() {
		RequestManager.getInstance().addObserver(this);
		switch (apiMethod) {
		case GET_LIST_VIDEO:
			// The offset is the number of items already loaded; with 20 items the next request
			// starts at 20. items must already be set by a successful first page.
			currentPage = RequestManager.getInstance().getVideoList(genreId, sortOrder, items.size());
			break;
		case GET_VIDEO_SUGGESTION:
			currentPage = RequestManager.getInstance().getVideoSuggestions(songId, items.size());
			break;
		case GET_ARTIST_VIDEO:
			currentPage = RequestManager.getInstance().getArtistVideos(songId, nameUri, items.size());
			break;
		case SEARCH_VIDEO:
			currentPage = RequestManager.getInstance().search(
					3, sortOrder, keyword, items.size());
			break;
		case GET_FAV_VIDEOS:
			currentPage = RequestManager.getInstance().getFavVideos(items.size());
			break;
		}
	}

}
