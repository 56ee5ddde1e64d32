/*
 * Shows a video's title, artist, counters and lyric, loading whatever is missing through the
 * shared RequestManager. onStart calls loadVideo while the lyric or the info is not yet loaded.
 * loadVideo registers this fragment as an observer, sends the lyric request, and also sends the
 * info request when the video has no title. update matches each ApiResponse to its request and
 * fills the views. It ends loading once the lyric and any requested info have arrived; on an error
 * it shows a tap-to-retry message and installs VideoInfoRetryTouchListener, which calls loadVideo
 * again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;

public final class VideoInfoFragment extends Fragment implements Observer {
	/**
	 * Package-visible so VideoInfoRetryTouchListener can reset the loading and error state on it.
	 * It is kept across view recreation.
	 */
	ViewGroup rootView;
	private View infoView;
	private VideoInfo video;
	/**
	 * Id returned by getVideoInfo for the pending info request. It stays -1 when no info request
	 * was sent, which the lyric branch of update reads as info not being needed.
	 */
	private int requestId = -1;
	/**
	 * Set when the last info request failed, so the next loadVideo clears the error state first.
	 */
	private boolean loadFailed;
	private boolean infoLoaded;
	private boolean lyricLoaded;

	public static VideoInfoFragment newInstance(final VideoInfo video) {
		final VideoInfoFragment instance = new VideoInfoFragment();
		final Bundle args = new Bundle();
		args.putSerializable("video", video);
		instance.setArguments(args);
		return instance;
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (null != args) {
			video = (VideoInfo) args.getSerializable("video");
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = (ViewGroup) inflater.inflate(R.layout.video_info, null);
		} else {
			final ViewGroup parent = (ViewGroup) rootView.getParent();
			parent.removeView(rootView);
		}
		bindVideoInfo();
		return rootView;
	}
	
	private void bindVideoInfo() {
		// Looked up on every bind. update makes it visible once loading ends.
		infoView = rootView.findViewById(R.id.info);
		
		// A non-null title is taken to mean the info is already present.
		if (null != video && null != video.getTitle()) {
			((TextView) rootView.findViewById(R.id.tv_title)).setText(video.getTitle());
			
			final TextView artistView = (TextView) rootView.findViewById(R.id.tv_artist);
			// The artist is appended after the text the label already holds.
			artistView.setText(artistView.getText() + video.getArtist());
			
			final TextView viewsView = (TextView) rootView.findViewById(R.id.tv_views);
			viewsView.setText(AppUtils.formatThousands(video.getFileSize()) + viewsView.getText());
			
			final TextView likesView = (TextView) rootView.findViewById(R.id.tv_likes);
			likesView.setText(AppUtils.formatThousands(video.getDuration()) + likesView.getText());
		}
	}

	private View.OnTouchListener retryListener = new VideoInfoRetryTouchListener(this);

	@Override
	public final void onStart() {
		super.onStart();
		// Runs on every start until both parts are loaded. Because onStop removes the observer, a
		// response that arrives while stopped is missed and its request is sent again here.
		if (!infoLoaded || !lyricLoaded) {
			loadVideo();
		}
	}
	
	final void loadVideo() {
		// True once the lyric request has registered the observer and turned loading on, so the
		// info request does not do either a second time.
		boolean loading = false;
		
		if (!lyricLoaded) {
			RequestManager.getInstance().addObserver(this);
			LoadingViewHelper.setError(rootView, false, null);
			rootView.setOnTouchListener(null);
			LoadingViewHelper.setLoading(rootView, true);
			RequestManager.getInstance().getSongLyric(video.getId());
			loading = true;
		}
		
		// The info request is sent only when the title is missing. The loading flag keeps the
		// spinner from being set twice.
		if (null == video.getTitle()) {
			if (loadFailed) {
				LoadingViewHelper.setError(rootView, false, null);
				rootView.setOnTouchListener(null);
			}
			if (!loading) {
				RequestManager.getInstance().addObserver(this);
				LoadingViewHelper.setLoading(rootView, true);
			}
			requestId = RequestManager.getInstance().getVideoInfo(video.getId());
		}
	}

	@Override
	public final void onStop() {
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}

	/**
	 * Synchronized on the fragment, so two responses are never handled at the same time.
	 */
	@Override
	public final synchronized void update(final Observable observable, final Object data) {
		if (null != data) {
			final ApiResponse e = (ApiResponse) data;
			// A lyric response is matched by method and by the id it was requested for.
			if (ApiMethod.GET_SONG_LYRIC.equals(e.request.method) && null != video && video.getId().equals(e.request.data)) {
				if (null == e.error) {
					final Object lyric = e.data;
					// A null or empty lyric leaves the lyric label and text hidden.
					if (null != lyric && !lyric.toString().equals("")) {
						((TextView) rootView.findViewById(R.id.tv_lyric)).setText(lyric.toString());
						rootView.findViewById(R.id.lb_lyric).setVisibility(View.VISIBLE);
						((TextView) rootView.findViewById(R.id.tv_lyric)).setVisibility(View.VISIBLE);
					}
					// Loading ends here only if no info request was made or the info has already
					// arrived. Otherwise the info branch ends it.
					if (requestId == -1 || infoLoaded) {
						RequestManager.getInstance().deleteObserver(this);
						LoadingViewHelper.setLoading(rootView, false);
						infoView.setVisibility(View.VISIBLE);
					}
					lyricLoaded = true;
				} else {
					// On error lyricLoaded stays false, so a retry or the next onStart asks for
					// the lyric again.
					lyricLoaded = false;
					LoadingViewHelper.setError(rootView, true, e.error.toString() + getResources().getString(R.string.error_action_tap_to_retry));
					rootView.setOnTouchListener(retryListener);
				}
			} else if (ApiMethod.GET_VIDEO_INFO.equals(e.request.method)
					&& requestId == ((Integer) e.request.data).intValue()) {
				// An info response is matched by the id that getVideoInfo returned, not by video id.
				if(null == e.error) {
					// The fetched object replaces the video, so bindVideoInfo and later binds use
					// its title and fields.
					video = (VideoInfo)e.data;
					bindVideoInfo();
					if (lyricLoaded) {
						infoView.setVisibility(View.VISIBLE);
						LoadingViewHelper.setLoading(rootView, false);
						RequestManager.getInstance().deleteObserver(this);
					}
					loadFailed = false;
					infoLoaded = true;
				} else {
					loadFailed = true;
					infoLoaded = false;
					LoadingViewHelper.setError(rootView, true, e.error.toString() + getResources().getString(R.string.error_action_tap_to_retry));
					rootView.setOnTouchListener(retryListener);
				}
			}
		}
	}


}
