/*
 * Shows the lyric and the artist, album and listen-count labels for the song the player reports as
 * current. The hosting Mp3PlayerActivity calls onSongChanged, which resets the view and calls
 * loadLyric to send a request through RequestManager. Results come back asynchronously through
 * update, where responses for any other song are dropped. The fragment is registered with both the
 * activity and RequestManager only between onStart and onStop. hasLoaded and loadFailed record the
 * outcome for the current song; a failure installs retryListener on the lyric view, and that
 * listener calls loadLyric again.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.ZingMp3;

public final class LyricFragment extends Fragment implements Observer, PlaylistListener {
	
	/**
	 * Package-private so LyricLongClickListener and LyricRetryListener can read and reset it.
	 */
	TextView lyricView;
	private TextView artistView;
	private TextView albumView;
	private TextView listensView;
	private View albumLayout;
	private View listensLayout;
	private ZingMp3 song;
	private boolean hasLoaded;
	private boolean loadFailed;
	/**
	 * Root view, inflated once and reused on later onCreateView calls; the retry listener also
	 * reads it to drive the loading and error overlays.
	 */
	ViewGroup container;
	protected View.OnTouchListener retryListener = new LyricRetryListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// A reused view must be detached from its old parent first, because Android will not add a
		// view that already has a parent.
		if (this.container == null) {
			this.container = (ViewGroup) inflater.inflate(R.layout.lyric, null);
		} else {
			((ViewGroup) this.container.getParent()).removeView(this.container);
		}
		
		albumLayout = this.container.findViewById(R.id.ll2);
		listensLayout = this.container.findViewById(R.id.ll3);
		
		lyricView = (TextView) this.container.findViewById(R.id.tv_lyric);
		artistView = (TextView) this.container.findViewById(R.id.tv_artist);
		albumView = (TextView) this.container.findViewById(R.id.tv_album);
		listensView = (TextView) this.container.findViewById(R.id.tv_listens);
		
		// The copy-on-long-press listener is attached only when AppUtils.isApi11OrLater returns
		// false.
		if (!AppUtils.isApi11OrLater()) {
			lyricView.setOnLongClickListener(new LyricLongClickListener(this));
		}
		
		return this.container;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// A song that arrived while stopped, or whose last load failed, is fetched again on start;
		// after a failure the error overlay and retry touch handler are cleared first.
		if (song != null && !hasLoaded) {
			if (loadFailed) {
				LoadingViewHelper.setError(container, false, null);
				LoadingViewHelper.setLoading(container, true);
				lyricView.setOnTouchListener(null);
			}
			loadLyric();
		}
		// java.util.Observable ignores an observer that is already registered, so this call and
		// the one in loadLyric do not cause duplicate updates.
		RequestManager.getInstance().addObserver(this);
		((Mp3PlayerActivity) getActivity()).addListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		((Mp3PlayerActivity) getActivity()).removeListener(this);
		RequestManager.getInstance().deleteObserver(this);
	}
	
	/**
	 * Requires song to be non-null; every caller either checks it or has just set it.
	 */
	void loadLyric() {
		RequestManager.getInstance().addObserver(this);
		
		// Streamed songs are looked up by id and local songs by zid when they have one; other
		// local songs fall back to a title and artist lookup.
		if (!song.isLocal() || song.hasZid()) {
			if (!song.isLocal()) {
				RequestManager.getInstance().getSongLyric(song.getId());
			} else {
				RequestManager.getInstance().getSongLyric(song.getZid());
			}
		} else {
			if (!song.getTitle().equals("") && song.getArtist() != null
				&& !song.getArtist().equals("")) {
				RequestManager.getInstance().getLocalSongInfo(song.getId(),
					song.getTitle(), song.getArtist());
			} else {
				// With no title or artist there is nothing to query, so the spinner is hidden and
				// the lyric stays empty.
				LoadingViewHelper.setLoading(container, false);
			}
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse result = (ApiResponse) data;
			
			if (ApiMethod.GET_SONG_LYRIC.equals(result.request.method)) {
				// The request data is compared as a string against both id and zid, because
				// loadLyric may have sent either one; a late reply for a previous song matches
				// neither.
				String key = String.valueOf(result.request.data);
				
				if (song != null && (key.equals(song.getId()) || key.equals(song.getZid()))) {
					if (result.error == null) {
						Object obj = result.data;
						// A null or empty lyric still counts as loaded and shows the no_lyric text
						// instead.
						if (obj != null && !obj.toString().equals("")) {
							lyricView.setText(obj.toString());
						} else {
							lyricView.setText(getResources().getString(
								R.string.no_lyric));
						}
						hasLoaded = true;
						loadFailed = false;
					} else {
						loadFailed = true;
						LoadingViewHelper.setError(container, true, result.error.toString() +
							getResources().getString(R.string.error_action_tap_to_retry));
						lyricView.setOnTouchListener(retryListener);
						hasLoaded = false;
						loadFailed = true;
					}
					
					// The spinner is hidden whether the request succeeded or failed.
					LoadingViewHelper.setLoading(container, false);
				}
			} else if (ApiMethod.GET_LOCAL_SONG_INFO.equals(result.request.method) && 
				song != null && song.getId().equals(result.request.data)) {
				
				if (result.error == null) {
					String lyric = result.extras.getString("lyric");
					if (lyric != null && !lyric.equals("")) {
						lyricView.setText(lyric);
					} else {
						lyricView.setText(getResources().getString(R.string.no_lyric));
					}
					hasLoaded = true;
					loadFailed = false;
				} else {
					// Even when the response has an error, a lyric in extras is shown and no error
					// overlay appears; hasLoaded is left unchanged in that case.
					boolean hasLyric = false;
					if (result.extras != null) {
						String lyric = result.extras.getString("lyric");
						if (lyric != null) {
							lyricView.setText(lyric);
							hasLyric = true;
						}
					}
					
					if (!hasLyric) {
						loadFailed = true;
						LoadingViewHelper.setError(container, true, result.error.toString() +
							getResources().getString(R.string.error_action_tap_to_retry));
						lyricView.setOnTouchListener(retryListener);
						hasLoaded = false;
						loadFailed = true;
					}
				}
				
				LoadingViewHelper.setLoading(container, false);
			} else if (ApiMethod.GET_SONG_INFO.equals(result.request.method) && song != null) {
				// Song-info replies are matched on the playback id and only refresh the labels,
				// and only when there is no error.
				String songId = song.getPlaybackId();
				if (songId != null && songId.equals(String.valueOf(result.request.data))) {
					if (result.error == null)
						showSongInfo((ZingMp3) result.data);
				}
			}
		}
	}

	@Override
	public void onSongChanged(ZingMp3 song) {
		if (song == null) {
			lyricView.setText("");
			this.song = null;
		} else if (this.song == null || !this.song.getId().equals(song.getId())) {
			this.song = song;
			hasLoaded = false;
			showSongInfo(song);
			lyricView.setText("");
			LoadingViewHelper.setLoading(container, true);
			// The error overlay and retry handler are cleared only when the previous load had
			// failed.
			if (loadFailed) {
				LoadingViewHelper.setError(container, false, null);
				lyricView.setOnTouchListener(null);
			}
			loadLyric();
		}
	}

	@Override
	public void onPlaylistStateChanged(boolean hasMedia) {}
	
	private void showSongInfo(ZingMp3 song) {	
		if (song != null) {
			artistView.setText(song.getArtist());
			// An empty or null album hides its row; listens are shown only when hasValidSource is
			// true, formatted by AppUtils.formatThousands.
			if (TextUtils.isEmpty(song.getAlbum())) {
				albumLayout.setVisibility(View.GONE);
			} else {
				albumView.setText(song.getAlbum());
				albumLayout.setVisibility(View.VISIBLE);
			}
				
			if (!song.hasValidSource()) {
				listensLayout.setVisibility(View.GONE);
			} else {
				listensView.setText(AppUtils.formatThousands(song.getListens()));
				listensLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
