/*
 * Shows one song chart as a paged list with a cover header, and lets the user play, download,
 * share or add its songs to playlists. loadData and loadMore start observing RequestManager and
 * remember the returned request id. update accepts only the GET_CHART_SONG response with that id:
 * it builds the adapter from the first page and appends later pages until the loaded count reaches
 * the reported total. The same update also receives the add-to-favourite and add-to-playlist
 * responses started by SongPlaylistCallback and ChartSongNewPlaylistCallback, which share
 * selectedSong and playlistDialog with this class.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;
import java.util.Observable;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

public final class ChartSongFragment extends LoadMoreListFragment implements View.OnClickListener {
	/**
	 * Id of the latest chart request; update ignores responses that carry any other id.
	 */
	private int requestId;
	private String title;
	private int chartId;
	
	private ImageView coverImage;
	private View headerView;
	private ImageButton playAllButton;
	
	private SongChartAdapter songAdapter;
	/**
	 * Null until the first page arrives; update uses that null to tell the first page from later
	 * ones, and the listeners in this package index into it directly.
	 */
	List<ZingMp3> songs;
	
	private ItemActionListener songItemListener = new SongItemListener(this);
	
	IPlayerControl mediaService;
	ZingMp3 selectedSong;
	LoadingDialog playlistDialog;
	
	/**
	 * Stores the API method, chart id and title as arguments; readArguments reads chart_id and
	 * title back.
	 */
	public static ChartSongFragment newInstance(int chartId, String title) {
		ChartSongFragment f = new ChartSongFragment();
		Bundle args = new Bundle();
		args.putSerializable("method", ApiMethod.GET_CHART_SONG);
		args.putInt("chart_id", chartId);
		args.putString("title", title);
		f.setArguments(args);
		return f;
	}
	
	@Override
	protected void bindViews(View rootView) {
		super.bindViews(rootView);
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.chart_song_header, null);
		coverImage = (ImageView) headerView.findViewById(R.id.img_cover);
		playAllButton = (ImageButton) headerView.findViewById(R.id.btn_play_all);
		playAllButton.setOnClickListener(this);
		
		// The cover height keeps a 165:375 ratio to the screen width; for example, a width of 750
		// gives 750 * 165 / 375 = 330 pixels. update loads the cover image at the same size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Dimens.screenWidth, Dimens.screenWidth * 165 / 375);
		coverImage.setLayoutParams(params);
	}

	@Override
	protected void readArguments(Bundle args) {
		chartId = args.getInt("chart_id");
		title = args.getString("title");
	}

	@Override
	protected void loadData() {
		startObserving();
		requestId = RequestManager.getInstance().getChartSongs(chartId, 0);
	}
	
	@Override
	protected final void loadMore() {
		startObserving();
		// Passes the number of songs already loaded, for example 20 after one page of 20, where
		// loadData passes 0.
		requestId = RequestManager.getInstance().getChartSongs(chartId, songs.size());
	}
	
	@Override
	public final void onStop() {
		super.onStop();
		// Clears the observing flag, so the playlist callbacks see it as false and call
		// startObserving again before sending their next request.
		observing = false;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header view, so list positions 1 to size map to songs index position -
		// 1; for example, position 1 starts the playlist at the first song.
		if (position > 0 && position <= songs.size()) {
			if (mediaService == null) {
				mediaService = ZibaApp.getInstance().getPlayer();
			}
			if (mediaService != null) {
				try {
					mediaService.setPlaylistAt(songs, position - 1);
					trackPlayEvent();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			ApiMethod method = response.request.method;
			// The cast unboxes the request's data as an int, so responses to earlier chart
			// requests are dropped.
			if (ApiMethod.GET_CHART_SONG.equals(method) && requestId == (Integer) response.request.data) {
				if (response.error == null) {
					if (songs == null) {
						songs = (List<ZingMp3>) response.data;
						// selectedIndex holds the "total" extra, or 0 when there are no extras.
						// The load-more footer and scroll listener are added only while fewer
						// songs than that total are loaded.
						selectedIndex = (response.extras == null) ? 0 : response.extras.getInt("total");
						if (songs != null && songs.size() > 0) {
							songAdapter = new SongChartAdapter(songs, getActivity(), songItemListener);
							setFooterVisible(false);
							if (songs.size() < selectedIndex) {
								listView.addFooterView(footerView);
								listView.setOnScrollListener(this);
							}
							
							String url = songs.get(0).getThumbnailUrl();
							if (!TextUtils.isEmpty(url)) {
								// The song thumbnail prefix is removed from the URL before the
								// image is loaded as the full-width cover.
								url = url.replace(UrlConstants.SONG_THUMB_PREFIX, "");
								ImageManager.getInstance().load(url, coverImage, Dimens.screenWidth, Dimens.screenWidth * 165 / 375);
							}
							
							// Prevents a second header from being added if the first page is
							// handled again.
							if (listView.getHeaderViewsCount() == 0) {
								listView.addHeaderView(headerView);
							}
							listView.setAdapter(songAdapter);
						} else {
							LoadingViewHelper.setError(container, true, getResources().getString(R.string.error_no_data));
						}
						initialized = true;
						updated = false;
					} else {
						// Later pages are appended. An empty page, or reaching the total, removes
						// the footer and scroll listener, so no more pages are requested.
						List<ZingMp3> list = (List<ZingMp3>) response.data;
						if (list != null && list.size() > 0) {
							songs.addAll(list);
							songAdapter.notifyDataSetChanged();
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
					// A failed load-more only hides the footer and sets ignoreNextScroll. A failed
					// first load shows the error with a tap-to-retry message and installs
					// touchListener.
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
				// Observation stops only after a chart response; the playlist responses handled
				// below leave it running.
				stopObserving();
			} else if (ApiMethod.ADD_TO_FAV.equals(method) || ApiMethod.ADD_TO_PLAYLIST.equals(method) ||
					ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method)) {
				if (response.error == null) {
					if (ApiMethod.ADD_TO_FAV.equals(method)) {
						ToastUtil.showToast(R.string.notif_added_to_fav);
					} else {
						ToastUtil.showToast(R.string.notif_added_to_playlist);
						if (ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method)) {
							// After a new playlist is created, the user's playlists are requested
							// again, with arguments 0 and 200.
							RequestManager.getInstance().getMyPlaylists(0, 200);
						}
					}
				} else if (response.error == ApiError.INVALID_TOKEN) {
					// An invalid token shows an alert dialog instead of a failure toast.
					AlertDialogFragment.newInstance(ApiError.INVALID_TOKEN.toString()).show(getActivity().getSupportFragmentManager(), null);
				} else {
					if (ApiMethod.ADD_TO_FAV.equals(method)) {
						ToastUtil.showToast(R.string.notif_fail_to_add_to_fav);
					} else {
						ToastUtil.showToast(R.string.notif_fail_to_add_to_playlist);
					}
				}
				// This closes the loading dialog opened by ChartSongNewPlaylistCallback. State loss is
				// allowed because the response can arrive after state is saved.
				if (playlistDialog != null && playlistDialog.isDialogShowing()) {
					playlistDialog.dismissAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// The play-all button pulses only when songs are loaded; PlayAllAnimationListener starts
		// playback when the pulse ends.
		if (songs != null && songs.size() > 0) {
			PulseAnimation anim = new PulseAnimation(playAllButton);
			anim.setAnimationListener(new PlayAllAnimationListener(this));
			playAllButton.startAnimation(anim);
		}
	}
	
	final void trackPlayEvent() {
		// Sends a "chart"/"play" analytics event labelled with the chart title.
		EasyTracker.getTracker().sendEvent("chart", "play", title, -1L);
	}
}
