/*
 * Shows a paged list of albums for one chart, whose id comes from the arguments, with a banner
 * header showing the first album; a tap on the banner opens that album. It plugs into
 * LoadMoreListFragment through readArguments, bindViews, loadData and loadMore, and handles
 * responses in update. Each request records its id, and update acts only on a GET_CHART_ALBUM
 * response with that id. The first such response builds the adapter, banner and footer, later ones
 * append, and the fragment then unregisters.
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
import mp3.zing.vn.activity.AlbumActivity;

public final class ChartAlbumFragment extends LoadMoreListFragment implements
		View.OnClickListener {
	private View headerView;
	private TextView titleView, artistView;
	private ImageView coverImage;

	private int chartId;
	private List<Track> albums;
	private AlbumAdapter adapter;

	private int requestId;

	public static ChartAlbumFragment newInstance(int id) {
		ChartAlbumFragment fragment = new ChartAlbumFragment();
		Bundle args = new Bundle();
		args.putSerializable("method", ApiMethod.GET_CHART_ALBUM);
		args.putInt("chart_id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void bindViews(View contentView) {
		super.bindViews(contentView);
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.chart_video_header, null);

		coverImage = (ImageView) headerView.findViewById(R.id.img_cover);
		coverImage.setLayoutParams(new RelativeLayout.LayoutParams(
				Dimens.screenWidth, Dimens.screenWidth * 165 / 375));
		titleView = (TextView) headerView.findViewById(R.id.tv_title);
		artistView = (TextView) headerView.findViewById(R.id.tv_artist);

		headerView.setOnClickListener(this);
	}

	@Override
	protected void readArguments(Bundle args) {
		chartId = args.getInt("chart_id");
	}

	@Override
	protected void loadData() {
		RequestManager.getInstance().addObserver(this);
		// First page, offset 0.
		requestId = RequestManager.getInstance().getChartAlbums(chartId, 0);
	}

	@Override
	protected void loadMore() {
		RequestManager.getInstance().addObserver(this);
		// The next page starts at the number of albums already loaded.
		requestId = RequestManager.getInstance().getChartAlbums(chartId,
				albums.size());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside 0 to albums.size() - 1 open nothing.
		if (position >= 0 && position < albums.size()) {
			Intent detailIntent = new Intent(getActivity(),
					AlbumActivity.class);
			detailIntent.putExtra("album", albums.get(position));
			getActivity().startActivity(detailIntent);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void update(Observable observable, Object data) {
		if (data == null)
			return;

		ApiResponse response = (ApiResponse) data;
		if (ApiMethod.GET_CHART_ALBUM.equals(response.request.method)
				&& requestId == (Integer) response.request.data) {
			if (response.error == null) {
				if (albums == null) {
					albums = (List<Track>) response.data;
					// selectedIndex holds the server's total count here, 0 without extras, and
					// decides whether the footer and paging stay.
					selectedIndex = response.extras == null ? 0
							: response.extras.getInt("total");

					if (albums == null || albums.size() == 0) {
						LoadingViewHelper.setError(container, true,
								getResources().getString(
										R.string.error_no_data));
					} else {
						adapter = new AlbumAdapter(albums, getActivity());
						setFooterVisible(false);
						if (albums.size() < selectedIndex) {
							listView.addFooterView(footerView);
							listView.setOnScrollListener(this);
						}

						// The banner shows the first album's cover, artist and title.
						Track album = albums.get(0);
						String s = album.getCoverUrl();
						if (!TextUtils.isEmpty(s)) {
							// Every match of UrlConstants.urlPattern is removed, since replaceAll
							// treats it as a regular expression, before the cover loads at banner
							// size.
							s = s.replaceAll(UrlConstants.urlPattern, "");
							ImageManager
									.getInstance()
									.load(s,
											coverImage,
											Dimens.screenWidth,
											Dimens.screenWidth * 165 / 375);
						}
						artistView.setText(album.getArtist());
						titleView.setText(album.getTitle());

						// The banner header is added once.
						if (listView.getHeaderViewsCount() == 0) {
							listView.addHeaderView(headerView);
						}
						listView.setAdapter(adapter);
					}
					initialized = true;
					updated = false;
				} else {
					List<Track> moreItems = (List<Track>) response.data;
					// An empty page, or reaching the total, removes the footer and scroll listener
					// and ends paging.
					if (moreItems == null || moreItems.size() == 0) {
						listView.setOnScrollListener(null);
						listView.removeFooterView(footerView);
					} else {
						albums.addAll(moreItems);
						adapter.notifyDataSetChanged();
						if (albums.size() >= selectedIndex) {
							listView.setOnScrollListener(null);
							listView.removeFooterView(footerView);
						}
					}

					setFooterVisible(false);
					loadingMore = false;
				}
				LoadingViewHelper.setLoading(container, false);
			} else if (!loadingMore) {
				updated = true;
				LoadingViewHelper.setError(container, true, response.error
						.toString()
						+ getResources().getString(
								R.string.error_action_tap_to_retry));
				listView.setOnTouchListener(touchListener);
			} else {
				ignoreNextScroll = true;
				setFooterVisible(false);
				loadingMore = false;
			}
			RequestManager.getInstance().deleteObserver(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the first album, the one shown in the banner; nothing happens before albums load
		// or when there are none.
		if (albums != null && albums.size() > 0) {
			Intent intent = new Intent(getActivity(), AlbumActivity.class);
			intent.putExtra("album", albums.get(0));
			getActivity().startActivity(intent);
		}

	}
}
