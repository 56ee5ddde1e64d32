/*
 * Shows one video chart as a paged list whose header shows the first video's cover, title and
 * artist. loadData and loadMore register as a RequestManager observer and keep the returned
 * request id. update handles only the GET_CHART_VIDEO response with that id: it builds the adapter
 * from the first page, appends later pages until the total is reached, and then deregisters.
 * Tapping a row or the header opens SimpleVideoPlayerActivity with the chosen VideoInfo.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Observable;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.SimpleVideoPlayerActivity;

public final class ChartVideoFragment extends LoadMoreListFragment implements View.OnClickListener {
	/**
	 * Latest chart request id; update drops responses that carry any other id.
	 */
	private int requestId;
	private int chartId;
	
	private ImageView coverImage;
	private View headerView;
	private TextView artistText;
	private TextView titleText;
	
	private VideoChartAdapter videoAdapter;
	/**
	 * Null until the first page arrives; update relies on that to tell the first page from later
	 * ones.
	 */
	private List<VideoInfo> videos;
	
	public static ChartVideoFragment newInstance(int chartId) {
		ChartVideoFragment f = new ChartVideoFragment();
		Bundle args = new Bundle();
		args.putSerializable("method", ApiMethod.GET_CHART_VIDEO);
		args.putInt("chart_id", chartId);
		f.setArguments(args);
		return f;
	}
	
	@Override
	protected void bindViews(View rootView) {
		super.bindViews(rootView);
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.chart_video_header, null);
		coverImage = (ImageView) headerView.findViewById(R.id.img_cover);
		// Uses the same 165:375 ratio as the song chart cover; for example, a width of 1080 gives
		// 178200 / 375 = 475 pixels after integer division.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Dimens.screenWidth, Dimens.screenWidth * 165 / 375);
		coverImage.setLayoutParams(params);
		titleText = (TextView) headerView.findViewById(R.id.tv_title);
		artistText = (TextView) headerView.findViewById(R.id.tv_artist);
		headerView.setOnClickListener(this);
	}

	@Override
	protected void readArguments(Bundle args) {
		chartId = args.getInt("chart_id");
	}

	@Override
	protected void loadData() {
		RequestManager.getInstance().addObserver(this);
		requestId = RequestManager.getInstance().getChartVideos(chartId, 0);
	}
	
	@Override
	protected final void loadMore() {
		RequestManager.getInstance().addObserver(this);
		// The offset is the number of videos already loaded.
		requestId = RequestManager.getInstance().getChartVideos(chartId, videos.size());
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used as an index into videos as given, after a check against its bounds.
		if (position >= 0 && position < videos.size()) {
			Intent intent = new Intent(getActivity(), SimpleVideoPlayerActivity.class);
			intent.putExtra("extra_video", videos.get(position));
			getActivity().startActivity(intent);
		}
	}
	
	@Override
	public final void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			if (ApiMethod.GET_CHART_VIDEO.equals(response.request.method) && requestId == (Integer) response.request.data) {
				if (response.error == null) {
					if (videos == null) {
						videos = (List<VideoInfo>) response.data;
						// selectedIndex takes the "total" extra, or 0 if there are no extras. The
						// load-more footer and scroll listener are added only while fewer videos
						// than that are loaded.
						selectedIndex = (response.extras == null) ? 0 : response.extras.getInt("total");
						if (videos != null && videos.size() > 0) {
							videoAdapter = new VideoChartAdapter(videos, getActivity());
							setFooterVisible(false);
							if (videos.size() < selectedIndex) {
								listView.addFooterView(footerView);
								listView.setOnScrollListener(this);
							}
							
							VideoInfo video = videos.get(0);
							String url = video.getThumbnailUrl();
							if (!TextUtils.isEmpty(url)) {
								url = url.replace(UrlConstants.VIDEO_THUMB_PREFIX, "");
								ImageManager.getInstance().load(url, coverImage, Dimens.screenWidth, Dimens.screenWidth * 165 / 375);
							}
							// The header text comes from the first video, the same one used for
							// the cover.
							artistText.setText(video.getArtist());
							titleText.setText(video.getTitle());
							
							if (listView.getHeaderViewsCount() == 0) {
								listView.addHeaderView(headerView);
							}
							listView.setAdapter(videoAdapter);
						} else {
							LoadingViewHelper.setError(container, true, getResources().getString(R.string.error_no_data));
						}
						initialized = true;
						updated = false;
					}
					else {
						// An empty page, or reaching the total, removes the footer and scroll
						// listener, which ends paging.
						List<VideoInfo> list = (List<VideoInfo>) response.data;
						if (list != null && list.size() > 0) {
							videos.addAll(list);
							videoAdapter.notifyDataSetChanged();
							if (videos.size() >= selectedIndex) {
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
					// A failed load-more only resets the footer. A failed first load shows a retry
					// error and installs touchListener.
					if (loadingMore) {
						ignoreNextScroll = true;
						setFooterVisible(false);
						loadingMore = false;
					} else {
						updated = true;
						LoadingViewHelper.setError(container, true, response.error.toString() + getResources().getString(R.string.error_action_tap_to_retry));
						listView.setOnTouchListener(touchListener);
					}
				}
				// Deregisters after every matching response, whether it succeeded or failed;
				// loadMore registers again.
				RequestManager.getInstance().deleteObserver(this);
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if (videos != null && videos.size() > 0) {
			Intent intent = new Intent(getActivity(), SimpleVideoPlayerActivity.class);
			intent.putExtra("extra_video", videos.get(0));
			getActivity().startActivity(intent);
		}
	}
}
