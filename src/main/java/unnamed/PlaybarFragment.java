/*
 * Shows a bar with the current song's title, artist, quality badge and cover, plus play, previous
 * and next buttons, all driven by a remote player service. When the app session is ready, onStart
 * syncs at once; otherwise it hides the bar and waits for PlayerReadyListener, which fetches the
 * player and syncs later. syncWithPlayer shows or hides the bar, registers PlaybarPlayerListener,
 * sets the play button and refreshes song info. After that the listener keeps the bar updated, and
 * onStop unregisters both listeners. Cover images come back through three cover load listeners,
 * which write into coverView and read coverSize.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.ZingMp3;

public class PlaybarFragment extends SherlockFragment implements View.OnClickListener
{
	/**
	 * Set here or by PlayerReadyListener; stays null until the app session is ready.
	 */
	IPlayerControl playerService;
	private ImageButton playButton;
	private TextView titleView;
	private TextView artistView;
	/**
	 * Last song shown; syncWithPlayer compares against it to skip redundant refreshes, and the
	 * player listener sets it on song changes and seek completion.
	 */
	ZingMp3 currentSong;
	ImageView coverView;
	/**
	 * Cover edge in pixels; the cover load listeners read it when scaling.
	 */
	int coverSize;
	private Drawable bitrateIcon;
	private Drawable flacIcon;
	View playbarView;
	private Animation hideAnimation;
	private Animation showAnimation;
	/**
	 * Starts true, so the first sync with shuffle off takes the hide path.
	 */
	private boolean playbarVisible = true;

	/**
	 * One instance per fragment, so the same object is added in syncWithPlayer and removed in
	 * onStop.
	 */
	private PlayerListener playerListener = new PlaybarPlayerListener(this);
	private ServiceReadyListener readyListener = new PlayerReadyListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Kept across view recreations and detached from its old parent before reuse; the child
		// lookups below run again each time.
		if(playbarView == null) {
			playbarView = (ViewGroup) inflater.inflate(R.layout.playbar, null);
		}
		else {
			((ViewGroup) (playbarView.getParent())).removeView(playbarView);
		}
		
		playButton = (ImageButton) playbarView.findViewById(R.id.btn_play);
		titleView = (TextView) playbarView.findViewById(R.id.tv_title);
		artistView = (TextView) playbarView.findViewById(R.id.tv_artist);
		coverView = (ImageView) playbarView.findViewById(R.id.img_cover);
		// getDimension returns float pixels; the cast truncates them.
		coverSize = (int) (getResources().getDimension(R.dimen.playbar_cover));
		
		playbarView.findViewById(R.id.btn_play).setOnClickListener(this);
		playbarView.findViewById(R.id.btn_next).setOnClickListener(this);
		playbarView.findViewById(R.id.btn_prev).setOnClickListener(this);
		playbarView.findViewById(R.id.rl_info).setOnClickListener(this);
		
		flacIcon = getResources().getDrawable(R.drawable.ic_flac_green);
		bitrateIcon = getResources().getDrawable(R.drawable.ic_320_blue);

		return playbarView;
	}



	@Override
	public void onStart()
	{
		super.onStart();
		
		if (ZibaApp.getInstance().isSessionReady())
		{
			if(playerService == null)
				playerService = ZibaApp.getInstance().getPlayer();
			
			syncWithPlayer();
		}
		else
		{
			hidePlaybar(false);
			ZibaApp.getInstance().addListener(readyListener);
		}
	}
	
	
	@Override
	public void onStop()
	{
		// Removing the ready listener here covers a stop that happens before the session became
		// ready.
		ZibaApp.getInstance().removeListener(readyListener);
		try
		{
			// playerService can still be null here if the session never became ready.
			if(playerService != null)
				playerService.removeListener(playerListener);
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
		
		super.onStop();
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The play button calls previous() when isRepeatEnabled() is true, otherwise next()
			// when isShuffleEnabled() is true, and does nothing when both are false.
			case R.id.btn_play:
				try
				{
					if (playerService.isRepeatEnabled())
						playerService.previous();
					else if (playerService.isShuffleEnabled())
						playerService.next();
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				break;
			
			// The previous button calls release() on the service.
			case R.id.btn_prev:
				try
				{
					playerService.release();
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				break;
			
			// The next button calls resume() on the service.
			case R.id.btn_next:
				try
				{
					playerService.resume();
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				break;
			
			case R.id.tv_title:
			case R.id.tv_artist:
			case R.id.img_cover:
			case R.id.rl_info:
				try
				{
					// The player screen opens only while isShuffleEnabled() is true.
					if (playerService.isShuffleEnabled())
					{
						Intent intent = new Intent(getActivity(), Mp3PlayerActivity.class);
						// CLEAR_TOP with SINGLE_TOP brings an existing player activity forward
						// instead of stacking another copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						
						// Any host that is not a BaseSearchActivity must implement ActivityLauncher,
						// or this cast throws ClassCastException.
						if(getActivity() instanceof BaseSearchActivity)
						{
							((BaseSearchActivity) getActivity()).startActivitySlideUp(intent);
						}
						else
						{
							((ActivityLauncher) getActivity()).launchActivity(intent);
						}
					}
				}
				catch (RemoteException e)
				{
					e.printStackTrace();
				}
				break;
		}
	}

	
	/*####################################################*/
	//Internal methods
	/*####################################################*/

	
	final void syncWithPlayer()
	{
		// The bar is visible exactly when isShuffleEnabled() is true; both calls pass false, so
		// the change is immediate, with no animation.
		try
		{
			if(!playerService.isShuffleEnabled())
			{
				if(playbarVisible)
					hidePlaybar(false);
			}
			else if(!playbarVisible)
				showPlaybar(false);
			
			// Each onStart that reaches a sync adds playerListener here, and onStop removes it, so
			// the two calls pair up.
			playerService.addListener(playerListener);
			// The play button shows the pause icon when isRepeatEnabled() is true.
			updatePlayButton(playerService.isRepeatEnabled());
			
			ZingMp3 song = playerService.getCurrentSong();
			
			if(song != null)
			{
				// With no previous song oldUrl is null, and song.equals(null) is false under the
				// equals contract, so a first sync always refreshes.
				String oldUrl = currentSong == null ? null : currentSong.getThumbnailUrl();
				
				// Refresh only when the song or its cover source changed
				if(!song.equals(currentSong) || !TextUtils.equals(song.getThumbnailUrl(), oldUrl))
					updateSongInfo(song);
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}
	}
	

	void updatePlayButton(boolean isPlaying)
	{
		if (isPlaying)
			playButton.setImageResource(R.drawable.pb_pause);
		else
			playButton.setImageResource(R.drawable.pb_play);
	}


	/**
	 * Sets title and artist, puts a quality badge on the artist text, and starts the cover load; a
	 * null song is ignored. A local song gets the FLAC badge when its 128 path ends in .flac. An
	 * online song gets the 320 badge only when the preferred quality is K320 and both a 320 path
	 * and a non-empty 320 download URL exist.
	 */
	void updateSongInfo(ZingMp3 song)
	{
		if(song == null)
			return;
		
		titleView.setText(song.getTitle());
		artistView.setText(song.getArtist());
		
		if(song.isLocal())
		{
			if(song.getPath128().endsWith(".flac"))
			{
				artistView.setCompoundDrawablesWithIntrinsicBounds(flacIcon, null, null, null);
			}
			else
				artistView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			
			String coverUrl = song.getAlbumId();
			
			// A local song without a zid uses its album id as a fixed-size cover source. Otherwise
			// the cover URL is used, falling back to the default cover.
			if (!song.hasZid() && coverUrl != null)
			{
				// Requests a coverSize by coverSize image; CoverLoadListener drops the result if
				// the view's tag no longer matches this source.
				ImageManager.getInstance().load(coverUrl, coverView, coverSize, coverSize, new CoverLoadListener(this, coverUrl));
			}
			else
			{
				if(song.getThumbnailUrl() == null || song.getThumbnailUrl().equals(""))
					coverView.setImageResource(R.drawable.default_cover);
				
				else
					ImageManager.getInstance().load(song.getThumbnailUrl(), coverView, new DefaultCoverLoadListener(this));
			}
		}
		else
		{
			if(Quality.K320.equals(PreferenceDefaults.getQuality())
					&& song.getPath320() != null && !song.getDownloadUrl320().equals(""))
			{
				artistView.setCompoundDrawablesWithIntrinsicBounds(bitrateIcon, null, null, null);
			}
			else
				artistView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			
			String coverUrl = song.getThumbnailUrl();
			
			if (coverUrl != null && !song.getThumbnailUrl().equals(""))
			{
				// The default cover goes up first, so the old song's cover isn't left showing;
				// ScaledCoverLoadListener leaves it in place if the load fails.
				coverView.setImageResource(R.drawable.default_cover);
				ImageManager.getInstance().load(coverUrl, coverView, new ScaledCoverLoadListener(this, coverUrl));
			}
			else
				coverView.setImageResource(R.drawable.default_cover);
		}
	}

	
	/**
	 * An animated hide hands off to HideAnimationListener; playbarVisible becomes false at once
	 * either way, before any animation ends.
	 */
	final void hidePlaybar(boolean animate)
	{
		if(animate)
		{
			hideAnimation = AnimationUtils.loadAnimation(ZibaApp.getAppContext(), R.anim.pb_hide);
			hideAnimation.setAnimationListener(new HideAnimationListener(this));
			playbarView.startAnimation(hideAnimation);
		}
		else
			playbarView.setVisibility(View.GONE);

		playbarVisible = false;
	}
	
	final void showPlaybar(boolean animate)
	{
		if(animate)
		{
			showAnimation = AnimationUtils.loadAnimation(ZibaApp.getAppContext(), R.anim.pb_show);
			// Made visible before the animation starts so the animation can be drawn.
			playbarView.setVisibility(View.VISIBLE);
			playbarView.startAnimation(showAnimation);
		}
		else
			playbarView.setVisibility(View.VISIBLE);
		
		playbarVisible = true;
	}
}
