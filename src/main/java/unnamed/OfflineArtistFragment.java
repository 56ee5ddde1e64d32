/*
 * Shows an offline artist's songs below a header with a cover image that can be resized. The
 * artist comes from the fragment arguments. onStart launches LoadArtistSongsTask until songsLoaded
 * is set, and finds the cover and zid from the artist itself, from the SongInfoDb cache, or from a
 * RequestManager request. The request's answer arrives in update, which saves it through the
 * content provider. Gesture callbacks change the header height between Dimens bounds and animate
 * it back on reset. Row taps queue the whole list for playback; per-row buttons go to
 * ArtistSongActionListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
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
import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.ArtistActivity;
import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.db.ZingMp3ContentProvider;
import mp3.zing.vn.widget.PullListView;

public final class OfflineArtistFragment extends SherlockFragment 
							implements GestureCallback, View.OnClickListener, AdapterView.OnItemClickListener, Observer{
	
	/**
	 * Static and shared by all instances; LoadArtistSongsTask applies its results only while its
	 * own type equals this value.
	 */
	static int loadType = 1;
		
	View rootView;
	PullListView listView;
	LocalSongListAdapter adapter;
	List<ZingMp3> songs;
	RemoteSong artist;
	private String coverUrl;
	View headerView;
	private ImageView coverImage;
	private ImageButton playAlbumButton;
	private LinearLayout.LayoutParams coverLayoutParams;
	private AbsListView.LayoutParams headerLayoutParams;
	boolean songsLoaded;
	private LoadArtistSongsTask loadTask;
	private boolean offlineInfoSaved;
	IPlayerControl musicService;
	ZingMp3 selectedSong;
	/**
	 * Created during field initialisation with this fragment, so the listener works directly on
	 * the fields above.
	 */
	ItemActionListener songActionListener = new ArtistSongActionListener(this);
	
	/**
	 * The artist travels in the argument bundle as a Serializable, so it is restored together with
	 * the fragment.
	 */
	public static OfflineArtistFragment newInstance(RemoteSong artist){
		Bundle args = new Bundle();
		args.putSerializable("artist", artist);
		OfflineArtistFragment fragment = new OfflineArtistFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		if(getArguments() != null){
			artist = (RemoteSong) getArguments().getSerializable("artist");
		}
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
		// The view tree is kept across onCreateView calls; a reused root is first detached from
		// its old parent, since a view can have only one parent.
		if(rootView == null){
			rootView = (ViewGroup) inflater.inflate(R.layout.pulllistview, null);
			headerView = inflater.inflate(R.layout.artist_song_header, null);
		}else{
		    ViewGroup parent = (ViewGroup) rootView.getParent();
		    parent.removeView(rootView);
		}
		playAlbumButton = (ImageButton) headerView.findViewById(R.id.btn_play_album);
		playAlbumButton.setOnClickListener(this);
		// The header spans the screen width with half that as its height, for example 720 gives
		// 360; the same params object is changed later by the gestures.
		headerView.setLayoutParams(
			headerLayoutParams = new AbsListView.LayoutParams(Dimens.screenWidth, Dimens.screenWidth/2));
		coverImage = (ImageView) headerView.findViewById(R.id.img_cover);
		coverLayoutParams = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
		coverLayoutParams.height = Dimens.coverSize;
		coverLayoutParams.width = Dimens.coverSize;
		coverLayoutParams.topMargin = Dimens.coverMarginTop;
		coverLayoutParams.bottomMargin = Dimens.coverMarginBottom;
		coverImage.setLayoutParams(coverLayoutParams);
		listView = (PullListView) rootView.findViewById(android.R.id.list);
		listView.setOnItemClickListener(this);
		listView.setOnPullListener(this);
		return rootView;
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public final void onStart() {
		super.onStart();
		if(!songsLoaded){
			loadTask = new LoadArtistSongsTask(this, loadType);
			// On API 11 and later the thread-pool executor lets this task run alongside other
			// AsyncTasks instead of waiting in the serial queue.
			if(AppUtils.isApi11OrLater()){
				loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{
				loadTask.execute();
			}
		}
		if(artist.hasTitle()){
			coverUrl = artist.getThumbnailUrl();
			if(!TextUtils.isEmpty(coverUrl)){
				// UrlConstants.coverUrlPrefix is removed from the URL before ImageManager loads
				// it.
				coverUrl = coverUrl.replace(UrlConstants.coverUrlPrefix, "");
				ImageManager.getInstance().load(coverUrl, coverImage, Dimens.screenWidth, Dimens.screenWidth);
			}
			if(!TextUtils.isEmpty(artist.getZid())){
				showArtistLink();
			}
		}else{
			// Once update has saved the fetched info in this instance, the cache lookup and
			// request are skipped.
			if(!offlineInfoSaved){
				String thumb = SongInfoDb.getThumbnail(String.valueOf(artist.getId()));
				// A null thumbnail means nothing is cached, so remote info is requested and this
				// fragment observes the answer; an empty string means no cover and no request.
				if(thumb == null){
					RequestManager.getInstance().addObserver(this);
					RequestManager.getInstance().getArtistOffInfo(artist.getTitle());
				}else if(!thumb.equals("")){
					loadCover(thumb);
				}
				String zid = SongInfoDb.getZid(String.valueOf(artist.getId()));
				if(!TextUtils.isEmpty(zid)){
					artist.setZid(zid);
					showArtistLink();
				}
			}
		}
	}
	
	@Override
	public final void onStop(){
		// Cancels a running load and stops observing, so update is not delivered after the
		// fragment stops.
		if(loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING){
			loadTask.cancel(true);
		}
		RequestManager.getInstance().deleteObserver(this);
		super.onStop();
	}
	
	private void loadCover(String thumbnail){
		// UrlConstants.thumbnailPrefix is removed before loading.
		String url = thumbnail.replace(UrlConstants.thumbnailPrefix, "");
		ImageManager.getInstance().load(url, coverImage, Dimens.screenWidth, Dimens.screenWidth);
	}
	
	private void showArtistLink(){
		// The info link stays hidden until a zid is known.
		if(!TextUtils.isEmpty(artist.getZid())){
			View link = headerView.findViewById(R.id.tv_info);
			link.setVisibility(View.VISIBLE);
			link.setOnClickListener(this);
		}
	}
	
	@Override
	public final void onClick(final View view) {
		if (view.getId() == R.id.btn_play_album) {
			// Playback does not start here; PlayAlbumAnimationListener starts it when the pulse
			// animation ends.
			PulseAnimation anim = new PulseAnimation(playAlbumButton);
			anim.setAnimationListener(new PlayAlbumAnimationListener(this));
			playAlbumButton.startAnimation(anim);
		}else if(view.getId() == R.id.tv_info){
			EasyTracker.getTracker().sendEvent("offline artist", "link from offline", artist.getZid() + " - " + artist.getTitle(), (long)-1);
			Intent i = new Intent(getActivity(), ArtistActivity.class);
			PlainTrack info = new PlainTrack();
			info.setId(artist.getZid());
			info.setArtist(artist.getTitle());
			// The artist screen receives a PlainTrack whose id is the zid and whose artist is the
			// title, under key "ea".
			i.putExtra("ea", info);
			startActivity(i);
		}
	}
	
	@Override
	public final void onAngleChanged(float diff) {
		// Grows the header only while it is below the maximum, then clamps it: with a max of 600,
		// a height of 590 and a diff of 25, 615 becomes 600. The int height truncates the float
		// sum.
		if(headerLayoutParams.height < Dimens.headerMaxHeight){
			headerLayoutParams.height += diff;
			if(headerLayoutParams.height > Dimens.headerMaxHeight){
				headerLayoutParams.height = Dimens.headerMaxHeight;
			}
			headerView.requestLayout();
		}
	}
	
	@Override
	public final void onScaleChanged(float diff) {
		// Adds diff only while the header is above the minimum, and clamps at the lower bound
		// only.
		if(headerLayoutParams.height > Dimens.headerMinHeight){
			headerLayoutParams.height += diff;
			if(headerLayoutParams.height < Dimens.headerMinHeight){
				headerLayoutParams.height = Dimens.headerMinHeight;
			}
			headerView.requestLayout();
		}
	}
	
	@Override
	public final void onReset() {
		// Animates the header back to its minimum height over the resource-defined duration.
		HeightAnimation anim = new HeightAnimation(headerView, Dimens.headerMinHeight);
		anim.setDuration(getResources().getInteger(R.integer.anim_header_resize_duration));
		headerView.startAnimation(anim);
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Position 0 is the header, so rows 1 to songs.size() map to song index position - 1;
		// position 3 plays songs[2].
		if(position > 0 && position <= songs.size()){
            musicService = ZibaApp.getInstance().getPlayer();
            if(musicService != null){
				try {
					musicService.setPlaylistAt(songs, position - 1);
					sendPlayEvent();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
            }				
		}
	}
	
	@Override
	public final void update(Observable observable, Object data) {
		if(data != null){
			// Other requests notify the same observable, so only GET_ARTIST_OFF_INFO answers for
			// this artist's title are handled.
			ApiResponse resp = (ApiResponse) data;
			if(ApiMethod.GET_ARTIST_OFF_INFO.equals(resp.request.method)
					&& artist.getTitle().equals(resp.request.data)){
				// On error nothing is stored, but observing still stops; a later onStart finds no
				// cached thumbnail and requests again.
				if(resp.error == null){
					RemoteSong info = (RemoteSong) resp.data;
					String thumb = info.getThumbnailUrl();
					if(!TextUtils.isEmpty(thumb)){
						loadCover(thumb);
					}
					String zid = info.getZid();
					if(!TextUtils.isEmpty(zid)){
						artist.setZid(zid);
						showArtistLink();
					}
					// A missing thumbnail is stored as an empty string, which onStart treats as no
					// cover and no request.
					if(thumb == null){
						thumb = "";
					}
					ContentValues values = new ContentValues();
					values.put("_id", String.valueOf(artist.getId()));
					values.put("zid", info.getZid());
					values.put("title", artist.getTitle());
					values.put("thumbnail", thumb);
					ZibaApp.getAppContext().getContentResolver().insert(ZingMp3ContentProvider.localArtistUri, values);
					offlineInfoSaved = true;
				}
				// Stops observing after the first matching answer.
				RequestManager.getInstance().deleteObserver(this);
			}
		}
	}
	
	/**
	 * Also called by PlayAlbumAnimationListener after the play-all animation.
	 */
	final void sendPlayEvent(){
		EasyTracker.getTracker().sendEvent("offline artist", "play", artist.getTitle(), (long)-1);
	}

}
