/*
 * Shows one album: a header with cover, play button, like and favourite controls and counts, above
 * a pull list of its songs. onStart calls loadData, which subscribes this fragment to
 * RequestManager and sends the album-songs and album-info requests. update matches each response
 * by method and request id. When both have succeeded, showAlbum fills the header and attaches the
 * adapter; otherwise an error view with tap-to-retry is shown. Like and favourite taps send
 * requests whose responses come back through the same update method. Pull gestures resize the
 * header between minimum and maximum heights.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.LoginActivity;
import mp3.zing.vn.activity.TempActivity;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.widget.PullListView;

public final class AlbumDetailFragment extends SherlockFragment
		implements GestureCallback, View.OnClickListener, AdapterView.OnItemClickListener, Observer {

	View rootView;
	
	private MenuItem downloadMenuItem;
    private boolean isLoggedIn;

	/**
	 * album starts as the Track passed to newInstance and is replaced by the server's Track when
	 * album info arrives. songs stays null until a song response succeeds.
	 */
	Track album;
	ArrayList<ZingMp3> songs;
	private Mp3Adapter adapter;
	PullListView listView;
	/**
	 * The add-to-playlist callbacks act on this song; SongActionListener sets it before opening
	 * the dialog.
	 */
	ZingMp3 selectedSong;
	IPlayerControl musicService;
	LoadingDialog loadingDialog;
	private AlbumInfoListener albumInfoListener;

	/**
	 * Load and error flags come in pairs, one pair per request. Loaded means a successful response
	 * and error means the last response failed; both false means a request is pending. The request
	 * ids hold what RequestManager returned, so update can ignore replies to earlier requests.
	 */
	private volatile boolean songsLoaded = false;
	private boolean songsError = false;
	private int songRequestId;
	private volatile boolean albumInfoLoaded = false;
	private boolean albumInfoError = false;
	private int albumInfoRequestId;
	private String albumId;
	private String errorMessage;
	/**
	 * Tracks whether this fragment is registered with RequestManager. onStop clears it, and
	 * callers check it before registering again.
	 */
	boolean isObserving;

	// headerview component
	private View headerView;
	private AbsListView.LayoutParams headerLayoutParams;
	ImageView coverImage;
	private LinearLayout.LayoutParams coverLayoutParams;
	private ImageButton playButton;
	private ImageView favImage;
	private TextView likeText;
	private TextView listenText;

	private View.OnTouchListener retryTouchListener = new AlbumTouchListener(this);
	
	private ItemActionListener songActionListener = new SongActionListener(this);

	/**
	 * The album travels in the arguments bundle, which onCreate reads back.
	 */
	public static AlbumDetailFragment newInstance(Track album) {
		final AlbumDetailFragment fragment = new AlbumDetailFragment();

		Bundle args = new Bundle();
		args.putSerializable("album", album);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
		Bundle arg = getArguments();
		if (arg != null) {
			album = (Track) arg.getSerializable("album");
			// albumId stays null when no album argument was given.
			if (album != null) {
				albumId = album.getId();
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.album_song, menu);

		downloadMenuItem = menu.findItem(R.id.menu_download_all);

		// The download-all item stays hidden until songs load; showAlbum makes it visible.
		if (!songsLoaded) {
			downloadMenuItem.setVisible(false);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
		   case R.id.menu_add_to_queue:
			   // Any exception from handing the songs to the player is printed and ignored; both
			   // cases then fall through to the superclass.
			   try {
				   ZibaApp.getInstance().getPlayer().setPlaylist(songs);
			   } catch (Exception e) {
				   e.printStackTrace();
			   }
			   
		       break;
		       
		   case R.id.menu_download_all:
			   // The dialog opens only when there is at least one song to choose from.
			   if (songs != null && songs.size() > 0) {
				    DownloadAllDialog dialog = DownloadAllDialog.newInstance(songs);
					dialog.setListener(new DownloadAllCallback(this));
					dialog.show(getFragmentManager(), "AlbumSongFragment");
				}
			   break;
	       }
	    return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// rootView and headerView are built once and reused. A reused rootView is first detached
		// from its old parent, because Android refuses to add a view that already has one.
		if (rootView == null) {
			rootView = (ViewGroup) inflater.inflate(R.layout.pulllistview, null);
			
			headerView = inflater.inflate(R.layout.album_song_header, null);
		} else {
			((ViewGroup)rootView.getParent()).removeView(rootView);
		}

        // Snapshot of the login state, compared in onStart to spot a login or logout while away.
        isLoggedIn = UserSession.isLoggedIn();

		// init action play song
		playButton = (ImageButton) headerView.findViewById(R.id.btn_play_album);
		playButton.setOnClickListener(this);
		headerView.findViewById(R.id.tv_info).setOnClickListener(this);

		favImage = (ImageView) headerView.findViewById(R.id.img_fav);
		likeText = (TextView) headerView.findViewById(R.id.tv_like);
		listenText = (TextView) headerView.findViewById(R.id.tv_listen);

		likeText.setOnClickListener(this);
		favImage.setOnClickListener(this);

		// init header
		coverImage = (ImageView) headerView.findViewById(R.id.img_cover);

		headerLayoutParams = new AbsListView.LayoutParams(Dimens.screenWidth, Dimens.screenWidth / 2);
		headerView.setLayoutParams(headerLayoutParams);
		
		// The header settles at its minimum height, and the width is set to coverSize.
		// onAngleChanged and onScaleChanged grow and shrink it from here.
		headerLayoutParams.height = Dimens.headerMinHeight;
		headerLayoutParams.width = Dimens.coverSize;
		headerView.setLayoutParams(headerLayoutParams);

		coverLayoutParams = (LinearLayout.LayoutParams) coverImage
				.getLayoutParams();
		coverLayoutParams.height = Dimens.coverSize;
		coverLayoutParams.width = Dimens.coverSize;
		coverLayoutParams.topMargin = Dimens.coverMarginTop;
		coverLayoutParams.bottomMargin = Dimens.coverMarginBottom;
		coverImage.setLayoutParams(coverLayoutParams);
		coverImage.setVisibility(View.GONE);
		// The imageSizePath segment is stripped from the cover URL, and the image is loaded at
		// screen width on both sides.
		if (!TextUtils.isEmpty(album.getCoverUrl())) {
			ImageManager.getInstance().load(
					album.getCoverUrl().replace(UrlConstants.imageSizePath, ""),
					coverImage, Dimens.screenWidth, Dimens.screenWidth);
		}

		// listview
		listView = (PullListView) rootView.findViewById(android.R.id.list);
		listView.setHeaderDividersEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setOnPullListener(this);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();

		// A changed login state marks album info as not loaded, so it is fetched again.
		if (isLoggedIn != UserSession.isLoggedIn()) {
			albumInfoLoaded = false;
		}

		if (!songsLoaded || !albumInfoLoaded) {
			// After a failed attempt, the error view is switched back to loading and the retry
			// listener removed, just as AlbumTouchListener does on tap.
			if (songsError || albumInfoError) {
				LoadingViewHelper.setError(rootView, false, null);
				LoadingViewHelper.setLoading(rootView, true);
				listView.setOnTouchListener(null);
				
				if (album != null && !TextUtils.isEmpty(album.getCoverUrl())) {
					ImageManager.getInstance().load(album.getCoverUrl().replace(UrlConstants.imageSizePath, ""),
							coverImage, Dimens.screenWidth, Dimens.screenWidth);					
				}
			}

			loadData();
		}
	}

	@Override
	public void onStop() {
		// Unsubscribing means responses arriving while stopped are missed. Their flags stay unset,
		// so onStart requests them again.
		RequestManager.getInstance().deleteObserver(this);
		isObserving = false;

		if (loadingDialog != null && loadingDialog.isDialogShowing()) {
			loadingDialog.dismissAllowingStateLoss();
		}

		super.onStop();
	}

	void registerObserver() {
		RequestManager.getInstance().addObserver(this);
		isObserving = true;
	}

	void loadData() {
		registerObserver();

		// Errors are cleared so update waits for the new results. Only requests not yet loaded are
		// sent, and their new ids make replies to older requests be ignored.
		albumInfoError = false;
		songsError = false;
		
		if (!songsLoaded) {
			songRequestId = RequestManager.getInstance().getAlbumSongs(albumId);
		}

		if (!albumInfoLoaded) {
			albumInfoRequestId = RequestManager.getInstance().getAlbumInfo(
					albumId);
		}
	}

	private void showAlbum() {
		coverImage.setVisibility(View.VISIBLE);
		
		updateLikeState();
		updateFavState();

		// The listen count is taken from the album's fileSize value.
		listenText.setText(AppUtils.formatThousands(album.getFileSize()));

		// The header and adapter are attached only on the first call, so later calls do not add a
		// second header.
		if (listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headerView);
			adapter = new Mp3Adapter(songs, getActivity(), songActionListener);
			listView.setAdapter(adapter);
		}

		// When isLyricsAvailable is true, songs with a null or empty thumbnail take the album
		// cover URL.
		if (album.isLyricsAvailable()) {
			for (ZingMp3 song : songs) {
				if (song.getThumbnailUrl() == null || song.getThumbnailUrl().equals("")) {
					song.setThumbnailUrl(album.getCoverUrl());
				}
			}
		}
		
		if (downloadMenuItem != null && !downloadMenuItem.isVisible()) {
			downloadMenuItem.setVisible(true);
		}
	}

	private void updateLikeState() {
		final Drawable likeIcon;
		// The liked state is read from isVip, and the like count is shown from duration.
		if (album.isVip()) {
			likeIcon = getActivity().getResources().getDrawable(R.drawable.ic_album_like_active);
		} else {
			likeIcon = getActivity().getResources().getDrawable(R.drawable.ic_album_like);
		}
		likeText.setCompoundDrawablesWithIntrinsicBounds(likeIcon, null, null, null);				
		likeText.setText(AppUtils.formatThousands(album.getDuration()));
	}
	
	private void updateFavState() {
		final Drawable favIcon;
		// The favourite icon follows isAvailable.
		if (album.isAvailable()) {
			favIcon = getActivity().getResources().getDrawable(R.drawable.ic_fav_active);
		} else {
			favIcon = getActivity().getResources().getDrawable(R.drawable.ic_fav);
		}
		favImage.setImageDrawable(favIcon);		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the header, so list positions 1 to songs.size() map to song index position
		// - 1. For example, position 1 plays song 0.
		if (position > 0 && position <= songs.size()) {
			if (musicService == null) {
				musicService = ZibaApp.getInstance().getPlayer();
			}

			if (musicService != null) {
				try {
					musicService.setPlaylistAt(songs, position - 1);
					logPlay();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public synchronized void update(Observable observable, Object data) {
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			ApiMethod method = response.request.method;

			if (ApiMethod.GET_ALBUM_SONG.equals(method)
					&& songRequestId == ((Integer) response.request.data)
							.intValue()) {
				if (response.error == null) {
					songsLoaded = true;

					songs = (ArrayList<ZingMp3>) response.data;					

					if (songs != null && songs.size() > 0) {						
						// synchronize with album info
						if (albumInfoLoaded) {
							LoadingViewHelper.setLoading(rootView, false);
							showAlbum();
						} else if (albumInfoError) {							
							LoadingViewHelper.setError(
									rootView,
									true,
									errorMessage
											+ getResources().getString(
													R.string.error_action_tap_to_retry));
							listView.setOnTouchListener(retryTouchListener);
						}
					} else {
						// An empty or null song list shows a no-data error without the retry
						// listener.
						LoadingViewHelper.setError(rootView, true,
								getResources().getString(R.string.error_no_data));
					}

					songsError = false;
				} else {					
					errorMessage = response.error.toString();
					// synchronize with album info
					if (albumInfoLoaded || albumInfoError) {
						LoadingViewHelper.setError(
								rootView,
								true,
								errorMessage
										+ getResources().getString(
												R.string.error_action_tap_to_retry));
						listView.setOnTouchListener(retryTouchListener);
					}

					songsError = true;
				}
			} else if (ApiMethod.GET_ALBUM_INFO.equals(method)
					&& this.albumInfoRequestId == ((Integer) response.request.data)
							.intValue()) {
				if (response.error == null) {
					albumInfoLoaded = true;

					// firstTime is captured before album is replaced. The cover is therefore
					// loaded here only if onCreateView had no cover URL to load.
					boolean firstTime = TextUtils.isEmpty(album.getCoverUrl());
					
					album = (Track) response.data;
					if (firstTime && !TextUtils.isEmpty(album.getCoverUrl())) {
						ImageManager.getInstance().load(
								album.getCoverUrl()
										.replace(UrlConstants.imageSizePath, ""),
								coverImage, Dimens.screenWidth, Dimens.screenWidth);
					}

					// A non-numeric albumId is replaced with the id the server returned, and the
					// title is pushed to the host, which must be a BaseSearchActivity.
					if (!AppUtils.isNumeric(albumId)) {
						albumId = album.getId();

						 ((BaseSearchActivity)getActivity()).setActionBarTitle(album.getTitle());
					}
					
					if (albumInfoListener != null) {
						albumInfoListener.onAlbumLoaded(album);
					}

					// synchronize with album song
					if (songsLoaded && songs != null && songs.size() > 0) {
						LoadingViewHelper.setLoading(rootView, false);
						showAlbum();
					} else if (songsError) {
						LoadingViewHelper.setError(
								rootView,
								true,
								errorMessage
										+ getResources().getString(
												R.string.error_action_tap_to_retry));
						listView.setOnTouchListener(retryTouchListener);
					}

					albumInfoError = false;
				} else {
					errorMessage = response.error.toString();
					// synchronize with album song
					if (songsLoaded || songsError) {
						LoadingViewHelper.setError(
								rootView,
								true,
								errorMessage
										+ getResources().getString(
												R.string.error_action_tap_to_retry));
						listView.setOnTouchListener(retryTouchListener);
					}

					albumInfoError = true;
				}
			} else if ((ApiMethod.LIKE.equals(method) || ApiMethod.UNLIKE
					.equals(method))
					&& albumId != null
					&& albumId.equals(response.request.data.toString())) {
				if (response.error == null) {
					// The response holds the new liked state, and the count is adjusted locally by
					// one. For example, a duration of 41 becomes 42 after a like, or 40 after an
					// unlike.
					boolean isVip = (Boolean) response.data;

					if (isVip) {
						album.setDuration(album.getDuration() + 1L);
					} else {
						album.setDuration(album.getDuration() - 1L);
					}

					album.setVip(isVip);

					updateLikeState();
				} else {
					// An invalid token shows an alert; other failures leave the like state
					// unchanged.
					if (response.error == ApiError.INVALID_TOKEN) {
						AlertDialogFragment
								.newInstance(ApiError.INVALID_TOKEN.toString())
								.show(getActivity().getSupportFragmentManager(),
										null);
					}
				}
				// Re-enables the like control that onClick disabled, whether the request succeeded
				// or failed.
				likeText.setEnabled(true);
			} else if ((ApiMethod.ADD_TO_FAV.equals(method) || ApiMethod.REMOVE_FROM_FAV
					.equals(method))
					&& albumId != null
					&& albumId.equals(response.request.data.toString())) {
				if (response.error == null) {
					boolean isFav = (Boolean) response.data;

					album.setAvailable(isFav);

					updateFavState();
				} else {
					if (response.error == ApiError.INVALID_TOKEN) {
						AlertDialogFragment
								.newInstance(ApiError.INVALID_TOKEN.toString())
								.show(getActivity().getSupportFragmentManager(),
										null);
					}
				}
				// Re-enables the favourite control that onClick disabled.
				favImage.setEnabled(true);

			} else if (ApiMethod.ADD_TO_FAV.equals(method)
					|| ApiMethod.ADD_TO_PLAYLIST.equals(method)
					|| ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method)) {
				if (response.error == null) {
					if (ApiMethod.ADD_TO_FAV.equals(method)) {
						ToastUtil.showToast(R.string.notif_added_to_fav);
					} else {
						ToastUtil.showToast(R.string.notif_added_to_playlist);
						if (ApiMethod.ADD_TO_NEW_PLAYLIST.equals(method)) {
							// After a new playlist is created, the user's playlists are requested
							// again with arguments 0 and 200.
							RequestManager.getInstance().getMyPlaylists(0, 200);
						}
					}
				} else {
					if (response.error == ApiError.INVALID_TOKEN) {
						AlertDialogFragment
								.newInstance(ApiError.INVALID_TOKEN.toString())
								.show(getActivity().getSupportFragmentManager(),
										null);
					} else {
						if (ApiMethod.ADD_TO_FAV.equals(method)) {
							ToastUtil.showToast(R.string.notif_fail_to_add_to_fav);
						} else {
							ToastUtil
									.showToast(R.string.notif_fail_to_add_to_playlist);
						}
					}
				}

				// Closes the dialog that AlbumDetailNewPlaylistCallback opened.
				if (loadingDialog != null && loadingDialog.isDialogShowing()) {
					loadingDialog.dismissAllowingStateLoss();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_play_album:
			// Playback is left to AlbumDetailPlayListener, which is attached to the pulse
			// animation.
			PulseAnimation animation = new PulseAnimation(playButton);
			animation.setAnimationListener(new AlbumDetailPlayListener(this));
			playButton.startAnimation(animation);

			break;
		case R.id.tv_info:
			Intent intent = new Intent(getActivity(), TempActivity.class);
			intent.putExtra("type", (byte) 4);
			intent.putExtra("seri", album);
			getActivity().startActivity(intent);
			break;

		case R.id.img_fav:
            if (UserSession.isLoggedIn()) {
				// The control stays disabled until update handles the response. Logged-out users
				// are sent to the login screen instead.
				favImage.setEnabled(false);
				if (!isObserving) {
					registerObserver();
				}

				// isAvailable holds the favourite state, so each tap sends the opposite request.
				if (album.isAvailable()) {
					RequestManager.getInstance().removeFromFavourite(
							1, album.getId());
					EasyTracker.getTracker().sendEvent("album", "remove from fav", 
							album.getTitle() + " - " + album.getArtist(), -1L);
				} else {
					RequestManager.getInstance().addToFavourite(1,
							album.getId());
					EasyTracker.getTracker().sendEvent("album", "add to fav", 
							album.getTitle() + " - " + album.getArtist(), -1L);
				}
			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;

		case R.id.tv_like:
            if (UserSession.isLoggedIn()) {
				likeText.setEnabled(false);

				if (!isObserving) {
					registerObserver();
				}
				// isVip holds the liked state, so each tap sends the opposite request.
				if (album.isVip()) {
					RequestManager.getInstance().unlike(1,
							album.getId());
					EasyTracker.getTracker().sendEvent("album", "unlike", 
							album.getTitle() + " - " + album.getArtist(), -1L);					
				} else {
					RequestManager.getInstance().like(1,
							album.getId());
					EasyTracker.getTracker().sendEvent("album", "like", 
							album.getTitle() + " - " + album.getArtist(), -1L);					
				}

			} else {
				intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAngleChanged(float angle) {
		// Grows the header only while it is below the maximum, then clamps. For example, with a
		// height of 300, angle 50 and a maximum of 320, the height becomes 350 and is clamped to
		// 320.
		if (headerLayoutParams.height < Dimens.headerMaxHeight) {
			headerLayoutParams.height = (int) (headerLayoutParams.height + angle);
			if (headerLayoutParams.height > Dimens.headerMaxHeight) {
				headerLayoutParams.height = Dimens.headerMaxHeight;
			}
			headerView.requestLayout();
		}
	}

	@Override
	public void onScaleChanged(float scale) {
		// Shrinks the header only while it is above the minimum, then clamps. For example, with a
		// height of 200, scale -80 and a minimum of 150, the height becomes 120 and is raised to
		// 150.
		if (headerLayoutParams.height > Dimens.headerMinHeight) {
			headerLayoutParams.height = (int) (headerLayoutParams.height + scale);
			if (headerLayoutParams.height < Dimens.headerMinHeight) {
				headerLayoutParams.height = Dimens.headerMinHeight;
			}
			headerView.requestLayout();
		}
	}

	@Override
	public void onReset() {
		// Animates the header back to its minimum height over the duration set in resources.
		HeightAnimation animation = new HeightAnimation(headerView, Dimens.headerMinHeight);
		animation.setDuration(getResources().getInteger(R.integer.anim_header_resize_duration));
		headerView.startAnimation(animation);
	}

	public void setAlbumInfoListener(AlbumInfoListener listener) {
		albumInfoListener = listener;
		
		// A listener set after album info has loaded is called at once, so it must not be null in
		// that case.
		if (albumInfoLoaded) {
			albumInfoListener.onAlbumLoaded(album);
		}
	}
	
	void logPlay() {
		// Sends an analytics event and reports the play of this album to the server.
		EasyTracker.getTracker().sendEvent("album", "play", album.getTitle() + " - " + album.getArtist(), -1L);
		RequestManager.getInstance().trackPlay(album.getId(),
				1);
	}
}
