/*
 * Shows one album's songs below a resizable cover header and plays them through the player
 * service. onCreate reads the album from the arguments. onCreateView builds or reuses the list and
 * header and starts the cover load. onStart starts an AlbumLoadTask for the songs until
 * songsLoaded is set, and onStop cancels that task if it is running. Pull gestures from
 * PullListView grow or shrink the header between Dimens.headerMinHeight and headerMaxHeight, and
 * onReset animates it back to the minimum. Row actions go to OfflineAlbumActionListener, and the
 * play button plays the whole album after its pulse animation.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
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

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.AlbumActivity;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.widget.PullListView;

public final class OfflineAlbumFragment extends SherlockFragment implements GestureCallback, View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Kept across view recreation; onCreateView detaches it from its old parent and returns it
	 * again.
	 */
	View contentView;
	
	PullListView listView;
	
	LocalSongListAdapter adapter;
	
	List<ZingMp3> songs;
	
	LocalSong album;
	
	/**
	 * Added as the list header by AlbumLoadTask on the first song load, so songs start at list
	 * position 1.
	 */
	View headerView;
	
	ImageView coverImage;
	
	private ImageButton playButton;
	
	private LinearLayout.LayoutParams coverLayoutParams;
	
	/**
	 * Its height is changed in place by the gesture callbacks; requestLayout makes each change
	 * visible.
	 */
	private AbsListView.LayoutParams headerLayoutParams;
	
	/**
	 * Set after the first song load completes; it prevents a reload on every onStart.
	 */
	boolean songsLoaded;
		
	/**
	 * Only the song task is kept so that onStop can cancel it; the cover task is not tracked.
	 */
	private AlbumLoadTask songsLoadTask;
	
	IPlayerControl service;
	
	ZingMp3 selectedSong;
		
	ItemActionListener itemListener = new OfflineAlbumActionListener(this);
	
	public static OfflineAlbumFragment newInstance(LocalSong album) {
		Bundle b = new Bundle();
		b.putSerializable("album", album);
		
		OfflineAlbumFragment f = new OfflineAlbumFragment();
		f.setArguments(b);
		return f;
	}
		
	@Override
	public final void onCreate(Bundle state) {
		super.onCreate(state);
		if (getArguments() != null) {
			album = (LocalSong) getArguments().getSerializable("album");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first call inflates the views; later calls reuse them, and the view must first leave
		// its old parent, because Android throws when a view that already has a parent is added
		// again.
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(R.layout.pulllistview, null);
			
			headerView = inflater.inflate(R.layout.artist_song_header, null);
		} else {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}

		playButton = (ImageButton) headerView.findViewById(R.id.btn_play_album);
		playButton.setOnClickListener(this);
		
		// An album with a title shows the info link to AlbumActivity; other albums hide the link
		// but keep its space.
		if (album.hasTitle()) {
			View info = headerView.findViewById(R.id.tv_info);
			info.setVisibility(View.VISIBLE);
			info.setOnClickListener(this);
		} else {
			headerView.findViewById(R.id.tv_info).setVisibility(View.INVISIBLE);
		}
		// The header starts at half the cover size in height; for example, a coverSize of 400
		// gives a 400 by 200 header.
		headerView.setLayoutParams(headerLayoutParams = new AbsListView.LayoutParams(Dimens.coverSize, Dimens.coverSize / 2));
		coverImage = (ImageView) headerView.findViewById(R.id.img_cover);
		coverLayoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		coverLayoutParams.height = Dimens.coverImageSize;
		coverLayoutParams.width = Dimens.coverImageSize;
		coverLayoutParams.topMargin = Dimens.coverTopMargin;
		coverLayoutParams.bottomMargin = Dimens.coverBottomMargin;
		coverImage.setLayoutParams(coverLayoutParams);
		// Untitled albums load their art from the device in the background; titled ones load the
		// thumbnail URL with UrlConstants.thumbnailUrlPrefix stripped.
		if (!album.hasTitle()) {
			new AlbumLoadTask(this, LOAD_COVER).execute();
		} else if (!TextUtils.isEmpty(album.getThumbnailUrl())) {
			final String coverUrl = album.getThumbnailUrl().replace(UrlConstants.thumbnailUrlPrefix, "");
			ImageManager.getInstance().load(coverUrl, coverImage, Dimens.coverSize, Dimens.coverSize);
		}
		
		listView = (PullListView) contentView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnPullListener(this);

		return contentView;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public final void onStart() {
		super.onStart();
		
		if (!songsLoaded) {
			songsLoadTask = new AlbumLoadTask(this, LOAD_SONGS);
			
			// From API 11, a plain execute runs tasks one after another, so the pool executor lets
			// this task run alongside others such as the cover load.
			if (AppUtils.isApi11OrLater()) {
				songsLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				songsLoadTask.execute();
			}
		}
	}

	@Override
	public final void onStop() {
		
		// Only a running task is cancelled; one still pending is left to run.
		if (songsLoadTask != null && songsLoadTask.getStatus() == AsyncTask.Status.RUNNING) {
			songsLoadTask.cancel(true);
		}
		
		super.onStop();
	}

	@Override
	public final void onClick(View v) {
		
		if (v.getId() == R.id.btn_play_album) {
			
			final PulseAnimation anim = new PulseAnimation(playButton);
			anim.setAnimationListener(new AlbumPlayAnimationListener(this));
			playButton.startAnimation(anim);
			
		} else if (v.getId() == R.id.tv_info) {
			
			// Analytics event labelled with the album id and title.
			EasyTracker.getTracker().sendEvent("offline album", "link from offline", (album.getId() + "") + " - " + album.getTitle(), -1L);
			
			final Intent intent = new Intent(getActivity(), AlbumActivity.class);
			// The Track carries the album's id, title and thumbnail as the "album" extra.
			final Track track = new Track();
			track.setId((album.getId() + ""));
			track.setTitle(album.getTitle());
			track.setThumbnailUrl(album.getThumbnailUrl());
			intent.putExtra("album", track);
			startActivity(intent);
		}
	}

	@Override
	public final void onAngleChanged(float delta) {
		
		// The height grows only while it is below the maximum and is then clamped. Height is an
		// int, so the float is truncated; for example, 290 plus 20 with a maximum of 300 gives
		// 300.
		if (headerLayoutParams.height < Dimens.headerMaxHeight) {
			headerLayoutParams.height += delta;
			if (headerLayoutParams.height > Dimens.headerMaxHeight) {
				headerLayoutParams.height = Dimens.headerMaxHeight;
			}
			headerView.requestLayout();
		}
	}

	@Override
	public final void onScaleChanged(float scale) {
		
		// The height shrinks only when scale is negative and is clamped at the minimum; for
		// example, 110 with scale -20 and a minimum of 100 gives 90, which is raised to 100.
		if (headerLayoutParams.height > Dimens.headerMinHeight) {
			headerLayoutParams.height += scale;
			if (headerLayoutParams.height < Dimens.headerMinHeight) {
				headerLayoutParams.height = Dimens.headerMinHeight;
			}
			headerView.requestLayout();
		}
	}

	@Override
	public final void onReset() {
		// Animates back to the minimum height over the duration taken from resources.
		final HeightAnimation anim = new HeightAnimation(headerView, Dimens.headerMinHeight);
		anim.setDuration(getResources().getInteger(R.integer.anim_header_resize_duration));
		headerView.startAnimation(anim);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Position 0 is the header, so positions 1 through songs.size() map to song indexes 0
		// through size minus 1.
		if(position <= 0 || position > songs.size()) {
			return;
		}
		
		if (service == null) {
			service = ZibaApp.getInstance().getPlayer();
		}
		
		if (service != null) {
			try {
				service.setPlaylistAt(songs, position - 1);
				// The play event is sent only if setPlaylistAt does not throw.
				trackPlay();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Codes for AlbumLoadTask.loadType.
	 */
	static int LOAD_COVER = 0, LOAD_SONGS = 1;

	/**
	 * Sends an analytics play event labelled with the album title; used by row taps and by the
	 * play button.
	 */
	final void trackPlay() {
		EasyTracker.getTracker().sendEvent("offline album", "play", album.getTitle(), -1L);
	}
}
