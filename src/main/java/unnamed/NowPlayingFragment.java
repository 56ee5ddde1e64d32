/*
 * Shows the current song's cover, lyric and action buttons (like, add to playlist, share,
 * download, more info) on the player screen. Between onStart and onStop it observes RequestManager
 * responses and listens to Mp3PlayerActivity for song and play-state changes. onSongChanged sets
 * the buttons, chooses a cover to load through ImageManager and asks for song info. update() then
 * takes the GET_SONG_INFO answer, fills songInfo, enables like and share, and loads a cover if
 * pendingCoverLoad was set. Like, unlike and playlist answers are matched to the current song by
 * its playback id before they touch the buttons or show toasts.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.widget.RotatableImageView;

/**
 * The now playing screen
 */
public final class NowPlayingFragment extends Fragment implements View.OnClickListener, Observer,
		PlaylistListener {

	/**
	 * Kept across onCreateView calls, so the inflated tree and its state survive the fragment's
	 * view being recreated.
	 */
	private ViewGroup rootView;
	private boolean loggedIn;
	private View divider, overflowMenu;
	private TextView lyricView;
	private ImageButton likeButton, shareButton, addToPlaylistButton, downloadButton;

	RotatableImageView coverImage;

	ZingMp3 song;

	/** Whether we should try to load cover again when new info is fetched */
	private boolean pendingCoverLoad;

	private Bundle songInfo;
	private Dialog optionsDialog;
	LoadingDialog playlistHint;

	int coverSize;

	public NowPlayingFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so a reused root is first detached from its old
		// container before it is returned.
		if (rootView == null)
			rootView = (ViewGroup) inflater.inflate(R.layout.now_playing, null);
		else
			((ViewGroup) rootView.getParent()).removeView(rootView);

		// Snapshot of the login state; onSongChanged compares it with the live state to redo its
		// work after a login or logout.
		loggedIn = UserSession.isLoggedIn();

		divider = rootView.findViewById(R.id.divider);
		overflowMenu = rootView.findViewById(R.id.overflow_menu);
		lyricView = (TextView) rootView.findViewById(R.id.tv_lyric);
		likeButton = (ImageButton) rootView.findViewById(R.id.btn_like);
		likeButton.setOnClickListener(this);
		rootView.findViewById(R.id.btn_show).setOnClickListener(this);
		downloadButton = (ImageButton) rootView.findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(this);
		addToPlaylistButton = (ImageButton) rootView.findViewById(R.id.btn_add2playlist);
		addToPlaylistButton.setOnClickListener(this);
		shareButton = (ImageButton) rootView.findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		rootView.findViewById(R.id.btn_more).setOnClickListener(this);
		coverImage = (RotatableImageView) rootView.findViewById(R.id.img_cover);

		// Cover edge in pixels, used as both width and height for every cover load and for the
		// default cover.
		coverSize = (int) ZibaApp.getAppContext().getResources()
				.getDimension(R.dimen.mp3_player_cover);
		// On tablets these views stay hidden, and btn_show opens an options dialog instead of
		// toggling the overflow menu.
		if (Dimens.isTablet) {
			overflowMenu.setVisibility(View.GONE);
			lyricView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Registered here and removed in onStop, so responses and song changes reach this fragment
		// only while it is started.
		RequestManager.getInstance().addObserver(this);
		((Mp3PlayerActivity) getActivity()).addListener(this);

		// start rotating the cover after a short delay if the player reports so
		IPlayerControl playerRemote = ZibaApp.getInstance().getPlayer();
		// The player may be null here; a RemoteException from the remote call is only printed.
		if (playerRemote != null) {
			try {
				if (playerRemote.isRepeatEnabled()) {
					// DelayedCoverRunnable runs on this thread's handler after 1000 ms, and only
					// when isRepeatEnabled returns true.
					new Handler().postDelayed(new DelayedCoverRunnable(this), 1000);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStop() {
		coverImage.stopRotation();

		// cancel cover loading task if there's one
		if (coverTask != null && coverTask.getStatus() == AsyncTask.Status.RUNNING) {
			// cancel(true) also interrupts the running task, so a cover doesn't arrive after the
			// fragment has stopped.
			coverTask.cancel(true);
		}

		((Mp3PlayerActivity) getActivity()).removeListener(this);
		RequestManager.getInstance().deleteObserver(this);

		super.onStop();
	}

	@Override
	public void onSongChanged(ZingMp3 song) {
		// A null song only resets the cover. Otherwise work is redone only when the song differs
		// by equals or the login state changed; the lyric is cleared only for a different object.
		if (song == null) {
			showDefaultCover();
		} else if (!song.equals(this.song) || loggedIn != UserSession.isLoggedIn()) {
			if (this.song != song) {
				lyricView.setText("");
			}

			// dismiss the popup menu (if any)
			if (optionsDialog != null && optionsDialog.isShowing()) {
				optionsDialog.dismiss();
			}

			// A song without a valid source gets all actions disabled, and its cover is taken from
			// its album id.
			if (!song.hasValidSource()) {
				likeButton.setSelected(false);
				likeButton.setEnabled(false);
				addToPlaylistButton.setEnabled(false);
				downloadButton.setEnabled(false);
				shareButton.setEnabled(false);

				// The text "null" stands in when there was no previous song. Example: old album
				// "A", new "A" leaves the cover as is; no previous song with new "B" loads B.
				String oldAlbumId = this.song == null ? "null" : this.song.getAlbumId();
				this.song = song;
				String newAlbumId = this.song.getAlbumId();

				new StringBuilder().append("old=").append(oldAlbumId).append(", new=")
						.append(newAlbumId);
				if (oldAlbumId == null || !oldAlbumId.equals(newAlbumId)) {
					if (newAlbumId != null)
						ImageManager.getInstance().load(newAlbumId, coverImage, coverSize,
								coverSize,
								new CoverLoadCallback(NowPlayingFragment.this, newAlbumId));
					else
						showDefaultCover();
				}
			} else {
				// enables/disables buttons
				addToPlaylistButton.setEnabled(true);
				// Download is offered only for songs without a zid, and share only when a web
				// link exists.
				downloadButton.setEnabled(!song.hasZid());
				shareButton.setEnabled(!TextUtils.isEmpty(song.getLink()));

				// determines which cover art should be used
				String newCoverId = song.getThumbnailUrl() == null ? null : song
						.getThumbnailUrl().replace(UrlConstants.URL_PREFIX, "");
				// The cover is replaced only for a non-empty id that differs from the previous
				// song's thumbnail URL as that song stores it.
				boolean toBeReplaced = !TextUtils.isEmpty(newCoverId)
						&& (this.song == null
								|| (this.song != null && !newCoverId.equals(this.song
										.getThumbnailUrl())));

				// update the UI
				if (!toBeReplaced) {
					// maybe the cover we've loaded before
					pendingCoverLoad = true;
					// The cover is kept, and pendingCoverLoad lets update() load one from the song
					// info answer; an empty id shows the default cover.
					this.song = song;
					if (newCoverId == null || newCoverId.equals(""))
						showDefaultCover();
				} else {
					this.song = song;
					// The default cover is shown first so the old song's cover isn't visible while
					// the new one loads.
					showDefaultCover();
					ImageManager.getInstance().load(newCoverId, coverImage, coverSize, coverSize,
							new FallbackCoverCallback(NowPlayingFragment.this, newCoverId));
				}

				// resets the state of the 'like' button
				likeButton.setSelected(false);
				if (UserSession.isLoggedIn()) {
					// While logged in, like stays disabled until the GET_SONG_INFO answer enables
					// it again in update().
					likeButton.setEnabled(false);
				}

				// the "more info" - we want to update new song info right after
				// user logs in
				if (loggedIn != UserSession.isLoggedIn() || songInfo == null
						|| !this.song.getPlaybackId().equals(songInfo.getString("id"))) {
					// Info is requested when the login state changed, when none is held yet, or
					// when the held info's id differs from the playback id.
					RequestManager.getInstance().getSongInfo(this.song.getPlaybackId());
				}
			}

			// Updated last, so the login comparisons above still see the old state.
			loggedIn = UserSession.isLoggedIn();
		}
	}

	void showDefaultCover() {
		// Decodes the resource on every call, scales it to a coverSize square and rounds its
		// corners.
		Bitmap defaultCover = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(ZibaApp.getAppContext().getResources(),
						R.drawable.default_cover_big), coverSize, coverSize, true);
		coverImage.setImageBitmap(BitmapUtils.roundCorners(defaultCover));
	}

	@Override
	public void onPlaylistStateChanged(boolean playing) {
		if (playing) {
			coverImage.startRotation();
		} else {
			coverImage.stopRotation();
		}
	}

	@Override
	public void onClick(View v) {
		// No action works before a song has arrived.
		if (song == null)
			return;

		// if the song isn't valid, only the show and more buttons work
		if (!song.hasValidSource() && (!(v.getId() == R.id.btn_show || v.getId() == R.id.btn_more)))
			return;

		switch (v.getId()) {
			case R.id.btn_show:
				if (!Dimens.isTablet) {
					// Example: a VISIBLE menu gives showMenu true, so the menu turns GONE and the
					// divider VISIBLE.
					int visibility = overflowMenu.getVisibility();
					boolean showMenu = visibility == View.VISIBLE;
					overflowMenu.setVisibility(showMenu ? View.GONE : View.VISIBLE);
					divider.setVisibility(showMenu ? View.VISIBLE : View.GONE);

					// When the menu is opened, its enabled state follows hasValidSource.
					if (!showMenu)
						if (!song.hasValidSource()) {
							overflowMenu.setEnabled(false);
						} else
							overflowMenu.setEnabled(true);
				}

				else {
					// on tablets the actions are offered in a dialog list

					final ArrayList<String> list = new ArrayList<String>();
					Resources resources = ZibaApp.getAppContext().getResources();

					// Local songs get one item and others four, so the same index picked in the
					// dialog maps to a different action depending on isLocal.
					if (song.isLocal()) {
						list.add(resources.getString(R.string.more_info));
					}

					else {
						list.add(resources.getString(R.string.add_to_playlist));

						// getPlayable is read as the liked flag here: true offers "unlike".
						if (song.getPlayable())
							list.add(resources.getString(R.string.unlike));
						else
							list.add(resources.getString(R.string.like));

						list.add(resources.getString(R.string.share));
						list.add(resources.getString(R.string.more_info));
					}

					// The list always has at least one item, so toArray returns an array exactly
					// as long as the list.
					final String[] items = list.toArray(new String[1]);
					final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setItems(items, new OptionsClickListener(NowPlayingFragment.this));
					// Kept so onSongChanged can dismiss it when the song changes.
					optionsDialog = builder.create();
					optionsDialog.setCancelable(true);
					optionsDialog.setCanceledOnTouchOutside(true);
					optionsDialog.show();
				}
				break;

			case R.id.btn_like:
				toggleLike();
				break;

			case R.id.btn_add2playlist:
				addToPlaylist();
				break;

			case R.id.btn_share:
				share();
				break;

			case R.id.btn_more:
				showMoreInfo();
				break;

			case R.id.btn_download:
				DownloadManager.getInstance().download(song, getActivity());
				break;

			default:
				break;

		}
	}

	/**
	 * Toggles 'like' action to the current song
	 */
	void toggleLike() {
		// The button stays disabled until the LIKE or UNLIKE answer re-enables it; getPlayable
		// chooses unlike versus like. Without a login, the login screen opens.
		if (UserSession.isLoggedIn()) {
			likeButton.setEnabled(false);
			if (song.getPlayable()) {
				RequestManager.getInstance().unlike(0, song.getId());
				EasyTracker.getTracker().sendEvent("song",
						"unlike",
						song.getTitle() + " - " + song.getArtist(), -1L);
			} else {
				RequestManager.getInstance().like(0, song.getId());
				EasyTracker.getTracker().sendEvent("song",
						"like",
						song.getTitle() + " - " + song.getArtist(), -1L);
			}
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Shares the current song
	 */
	void share() {
		AppUtils.share(getActivity(), song);
	}

	/**
	 * Adds the current song to favourite or playlist
	 */
	void addToPlaylist() {
		if (UserSession.isLoggedIn()) {
			// A song already flagged by getLiked only gets a toast and no playlist dialog.
			if (song.getLiked()) {
				ToastUtil.showToast(R.string.notif_added_to_playlist);
			} else {
				AddToPlaylistOnlineDialog dialog = new AddToPlaylistOnlineDialog();
				dialog.setListener(new PlaylistPickListener(NowPlayingFragment.this));
				dialog.show(getActivity().getSupportFragmentManager(), null);
			}
		} else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Shows the more info window of the song
	 */
	void showMoreInfo() {
		// songInfo is null until a successful info answer arrives and is cleared again on an error
		// answer.
		if (songInfo != null) {
			SongInfoDialog.newInstance(songInfo).show(getActivity().getSupportFragmentManager(),
					null);
		} else
			ToastUtil.showToast(R.string.notif_fail_to_get_song_info);

	}

	@Override
	public void update(Observable observable, Object data) {
		// Only non-null data is handled, and it is taken to be an ApiResponse.
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			final ApiMethod method = response.request.method;

			if (ApiMethod.GET_SONG_INFO.equals(method)) {
				// The request data, turned into text, must equal the current song's id or zid;
				// answers for an earlier song are dropped.
				String reqId = String.valueOf(response.request.data);
				if (song != null && (reqId.equals(song.getId()) || reqId.equals(song.getZid()))) {
					if (response.error == null) {
						// The current song is replaced by the server's object, so later
						// getPlayable calls see its liked state.
						song = (ZingMp3) response.data;

						likeButton.setEnabled(true);
						if (song.getPlayable())
							likeButton.setSelected(true);
						else
							likeButton.setSelected(false);

						shareButton.setEnabled(true);
						// The response's extras bundle itself is kept and filled with the artist
						// fields below.
						songInfo = response.extras;

						// append artistId here
						songInfo.putString("artistId", song.getArtistId());

						// only the first listed artist is kept
						String artist = song.getArtist();
						if (artist != null) {
							// Keeps the text before the first comma: "A, B" becomes "A". A leading
							// comma (index 0) keeps the whole string.
							int index = artist.indexOf(",");
							if (index > 0)
								artist = artist.substring(0, index);
							songInfo.putString("artist", artist);
						}

						// ...and with a cover
						String url;
						// The cover is the thumbnail with UrlConstants.URL_PREFIX removed; if that
						// is empty, the artist thumbnail with ARTIST_URL_PREFIX removed.
						if (song.getThumbnailUrl() == null)
							url = null;
						else
							url = song.getThumbnailUrl().replace(UrlConstants.URL_PREFIX, "");
						if (TextUtils.isEmpty(url)) {
							// fall back to the artist thumbnail
							url = song.getArtistThumb();
							if (!TextUtils.isEmpty(url))
								url = url.replace(UrlConstants.ARTIST_URL_PREFIX, "");
						}

						// Loads only if onSongChanged kept the previous cover and set
						// pendingCoverLoad.
						if (pendingCoverLoad && !TextUtils.isEmpty(url)) {
							ImageManager.getInstance().load(url, coverImage, coverSize, coverSize,
									new ArtistCoverCallback(NowPlayingFragment.this, url));
						}

					} else {
						// dissolve 'more info' data
						if (songInfo != null) {
							songInfo.clear();
							songInfo = null;
						}
					}

					// Reset after any answer for this song, success or error, so a later answer
					// loads no cover.
					pendingCoverLoad = false;
				}
			}

			else if (ApiMethod.LIKE.equals(method) || ApiMethod.UNLIKE.equals(method)
					|| ApiMethod.ADD_TO_FAV.equals(method) || ApiMethod.ADD_TO_PLAYLIST == method
					|| ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method)) {
				// These answers are matched by the playback id against the request data's text.
				String playbackId = song == null ? null : song.getPlaybackId();
				if (playbackId != null && playbackId.equals(response.request.data.toString())) {
					if (response.error == null) {
						if (ApiMethod.LIKE.equals(method) || ApiMethod.UNLIKE.equals(method)) {
							// The answer holds the new liked state, stored with setPlayable so
							// that toggleLike and the dialog labels read it back.
							boolean liked = (Boolean) response.data;
							song.setPlayable(liked);

							likeButton.setEnabled(true);
							if (liked) {
								likeButton.setSelected(true);
							} else
								likeButton.setSelected(false);

						} else
							ToastUtil.showToast(ApiMethod.ADD_TO_FAV.equals(method) ? R.string.notif_added_to_fav
									: R.string.notif_added_to_playlist);
					} else {
						// An invalid token shows an alert; any other like or unlike error just
						// re-enables the button.
						if (response.error == ApiError.INVALID_TOKEN) {
							AlertDialogFragment.newInstance(ApiError.INVALID_TOKEN.toString())
									.show(getActivity().getSupportFragmentManager(), null);
						} else if (ApiMethod.LIKE.equals(method) || ApiMethod.UNLIKE.equals(method)) {
							likeButton.setEnabled(true);
						} else
							ToastUtil.showToast(ApiMethod.ADD_TO_FAV.equals(response.request.method) ? R.string.notif_fail_to_add_to_fav
									: R.string.notif_fail_to_add_to_playlist);
					}

					// Dismissed with state loss allowed, since the answer can arrive after the
					// activity saved its state.
					if (playlistHint != null && playlistHint.isDialogShowing())
						playlistHint.dismissAllowingStateLoss();
				}
			}

			else if (ApiMethod.GET_LOCAL_SONG_INFO.equals(response.request.method) && song != null
					&& song.getId().equals(response.request.data)) {
				if (response.error == null) {
					ZingMp3 newsong = (ZingMp3) response.data;
					songInfo = response.extras;
					// The song's id is stored as "id", which onSongChanged compares with the
					// playback id before asking for info again.
					songInfo.putString("id", song.getId());
					songInfo.putString("artist", newsong.getArtist());
					songInfo.putString("artistId", newsong.getArtistId());
					songInfo.putString("artistThumbnail", newsong.getArtistThumb());
					songInfo.putString("album", newsong.getAlbum());
					songInfo.putString("albumId", newsong.getAlbumId());
					songInfo.putString("albumThumbnail", newsong.getThumbnailUrl());

					// An empty or missing lyric clears the view, so a previous song's lyric
					// doesn't stay shown.
					String lyric = songInfo.getString("lyric");
					if (lyric != null && !lyric.equals(""))
						lyricView.setText(lyric);
					else
						lyricView.setText("");
				} else {
					// An error answer may still carry a Bundle with a lyric, which is shown when
					// present.
					if (response.data != null && response.data instanceof Bundle) {
						String lyric = ((Bundle) response.data).getString("lyric");
						if (lyric != null)
							lyricView.setText(lyric);
						else
							lyricView.setText("");
					} else
						lyricView.setText("");

					if (songInfo != null) {
						songInfo.clear();
						songInfo = null;
					}
				}
			}

			else if (ApiMethod.GET_SONG_LYRIC.equals(response.request.method)) {
				// Matched by id or zid like the song info answer; an error clears the lyric.
				String reqId = String.valueOf(response.request.data);
				if (song != null && (reqId.equals(song.getId()) || reqId.equals(song.getZid()))) {
					if (response.error == null) {
						Object lyric = response.data;
						if (lyric != null && !lyric.toString().equals(""))
							lyricView.setText(lyric.toString());
						else
							lyricView.setText("");
					} else
						lyricView.setText("");
				}
			}

			else if (ApiMethod.ADD_TO_NEW_PLAYLIST.equals(response.request.method)) {

			}
		}
	}

	/**
	 * Task that onStop cancels while it is running.
	 */
	CoverLoadTask coverTask;

}
