/*
 * Plays one video inside a fixed-ratio container above a pager of detail pages, starting from a
 * VideoInfo passed in the intent. If that video already has a link, onStart resolves its stream
 * URLs with VideoPlayerUrlResolveTask. Otherwise the activity observes RequestManager until a
 * GET_VIDEO_INFO response supplies the video, then refreshes the share intent and resolves the
 * streams. Rotation switches between a portrait layout with action bar and a fullscreen landscape
 * layout. A quality drop-down built from the video's available streams sits in the action bar, and
 * static accessors expose private state to code outside the class.
 */
package mp3.zing.vn.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.widget.DropDownList;
import mp3.zing.vn.widget.VideoView;

import unnamed.ApiMethod;
import unnamed.ApiResponse;
import unnamed.LoadingViewHelper;
import unnamed.PagerActivity;
import unnamed.PlaybackController;
import unnamed.PrefsStore;
import unnamed.QualitySelectListener;
import unnamed.RequestManager;
import unnamed.ShareTargetListener;
import unnamed.TitledPagerAdapter;
import unnamed.VideoDetailPagerAdapter;
import unnamed.VideoInfo;
import unnamed.VideoPageChangeListener;
import unnamed.VideoQuality;
import unnamed.VideoPlayerUrlResolveTask;

public class VideoPlayerActivity extends PagerActivity implements
		Observer {
	private VideoView videoView;
	private PlaybackController controller;
	private FrameLayout playerContainer;
	private LinearLayout.LayoutParams containerParams;
	private DropDownList qualitySpinner;
	private VideoInfo video;

	private boolean videoLoaded = false;
	/**
	 * True between onStart and onStop; read from outside through isStarted.
	 */
	private boolean started;

	/**
	 * Records that onStart called previous() on the app's player, so onStop knows to call next()
	 * and clear it.
	 */
	private boolean pausedPlayback;
	/**
	 * Index into the quality drop-down entries, not a tier value; setupQualitySpinner recomputes
	 * it.
	 */
	private int selectedQuality = 0;

	private VideoPlayerUrlResolveTask loadTask;

	private boolean recommend;

	private ShareActionProvider shareProvider;
	private MenuItem shareMenuItem;

	private Intent shareIntent;

	/**
	 * Built once with this activity and attached to each new quality drop-down in
	 * setupQualitySpinner.
	 */
	private IcsAdapterView.OnItemSelectedListener qualityListener = new QualitySelectListener(
			this);

	public static ViewPager getPager(VideoPlayerActivity activity) {
		return activity.viewPager;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before the layout is built and released to the sensor after
		// super.onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (getIntent().hasExtra("extra_video")) {
			this.video = (VideoInfo) getIntent().getSerializableExtra(
					"extra_video");
			this.recommend = getIntent().getBooleanExtra("extra_recommend",
					false);

			// let the action bar overlay the content
			requestWindowFeature(9L);

			super.onCreate(savedInstanceState);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			View player = getLayoutInflater().inflate(R.layout.player, null);
			videoView = (VideoView) player.findViewById(R.id.videoview);
			controller = new PlaybackController(player
					.findViewById(R.id.video_controller), actionBar, this);
			videoView.setVideoController(controller);

			playerContainer = (FrameLayout) findViewById(R.id.dummy);
			playerContainer.addView(player);

			containerParams = (LinearLayout.LayoutParams) playerContainer
					.getLayoutParams();
			// Uses the shorter screen side so the 16:9 height is the same whatever the starting
			// orientation, e.g. 720x1280 gives 720 * 9 / 16 = 405.
			int minW = Math.min(getResources().getDisplayMetrics().widthPixels,
					getResources().getDisplayMetrics().heightPixels);
			containerParams.height = minW * 9 / 16;

			TypedValue tv = new TypedValue();
			getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
			int actionBarHeight = getResources().getDimensionPixelSize(
					tv.resourceId);
			// Because the action bar overlays the content, the top margin keeps the player below
			// it.
			containerParams.topMargin = actionBarHeight;

			playerContainer.setLayoutParams(containerParams);

			viewPager.setOnPageChangeListener(new VideoPageChangeListener(this, (byte) 0));
		} else {
			// super.onCreate must still run before finish, because Android throws if an activity
			// skips it.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
	}

	@Override
	protected final int getMenuResId() {
		return R.menu.videoplayer;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);

		shareMenuItem = menu.findItem(R.id.menu_share);
		// The shared video menu carries no provider on its share item, so this screen gives it one.
		shareProvider = new ShareActionProvider(this);
		shareMenuItem.setActionProvider(shareProvider);
		// A null history file name means chosen share targets are not recorded.
		shareProvider.setShareHistoryFileName(null);
		shareProvider
				.setOnShareTargetSelectedListener(new ShareTargetListener(this));

		// Without a link there is nothing to share, so the item is hidden; update shows it again
		// once video info arrives.
		if (video != null && video.getLink() != null) {
			shareIntent = createShareIntent();
			shareProvider.setShareIntent(shareIntent);
		} else {
			shareMenuItem.setVisible(false);
			shareMenuItem.setEnabled(false);
		}
		return true;
	}

	private Intent createShareIntent() {
		return (video == null) ? null
				: new Intent(Intent.ACTION_SEND).setType("text/plain")
						.putExtra(Intent.EXTRA_TEXT, video.getLink());
	}

	private void loadStreamUrls() {
		loadTask = new VideoPlayerUrlResolveTask(this);
		loadTask.execute();
	}

	public static boolean isStarted(VideoPlayerActivity activity) {
		return activity.started;
	}

	public static void setSelectedQuality(VideoPlayerActivity activity, int q) {
		activity.selectedQuality = q;
	}

	public static DropDownList getQualitySpinner(VideoPlayerActivity activity) {
		return activity.qualitySpinner;
	}

	public static int getSelectedQuality(VideoPlayerActivity activity) {
		return activity.selectedQuality;
	}

	public static void playVideo(VideoPlayerActivity activity, boolean invalidate,
			String path) {
		boolean recommended = activity.recommend;
		// Stopping first lets a running stream be replaced, e.g. after a quality change.
		if (invalidate) {
			activity.videoView.stopPlayback();
		}
		activity.videoView.setVideoPath(path);

		activity.videoView.start();
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// Hands the provider the intent it already had, since the intent is kept across the stop.
		if (shareProvider != null && shareIntent != null) {
			shareProvider.setShareIntent(shareIntent);
		}
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		started = true;
		// Any failure here, including a missing player, is printed and does not block loading the
		// video.
		try {
			pausedPlayback = ZibaApp.getInstance().getPlayer()
					.isRepeatEnabled();
			if (pausedPlayback)
				ZibaApp.getInstance().getPlayer().previous();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With a link and no loaded video, the stream URLs are resolved directly; otherwise the
		// activity waits for a RequestManager response. The null check must come before equals.
		if (videoLoaded || video.getLink() == null
				|| video.getLink().equals(""))
			RequestManager.getInstance().addObserver(this);
		else
			loadStreamUrls();
	}

	@Override
	protected void onStop() {

		if (pausedPlayback) {
			try {
				ZibaApp.getInstance().getPlayer().next();
				pausedPlayback = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		RequestManager.getInstance().deleteObserver(this);
		started = false;
		// Only a running task is cancelled; one that is pending or finished is left as is.
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		super.onStop();
	}

	@SuppressLint("NewApi")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			controller.useActionBar = true;

			// remove statusbar
			getWindow()
					.addFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN));
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ab_overlay));
			// remove actionbar
			actionBar.hide();

			int h = getResources().getDisplayMetrics().heightPixels;
			int w = getResources().getDisplayMetrics().widthPixels;
			// A new local object is used so the portrait params saved in onCreate stay intact for
			// the portrait branch below.
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					w, h);
			playerContainer.setLayoutParams(containerParams);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			controller.useActionBar = false;

			// display statusbar
			getWindow().clearFlags((WindowManager.LayoutParams.FLAG_FULLSCREEN));
			actionBar.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.ab_bg));
			// display actionbar
			actionBar.show();

			// Restores the 16:9 height and action-bar top margin computed in onCreate.
			playerContainer.setLayoutParams(containerParams);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	/**
	 * returns the pager adapter to use in this activity
	 */
	@Override
	protected final TitledPagerAdapter getPagerAdapter() {
		return new VideoDetailPagerAdapter(getSupportFragmentManager(), video);
	}

	public static void setupQualitySpinner(VideoPlayerActivity activity) {
		// Assumes getStreamCount equals the number of qualities hasStream reports; entries are
		// filled in ascending quality order without gaps.
		String entries[] = new String[activity.video.getStreamCount()];

		int i = 0;
		if (activity.video.hasStream(VideoQuality.p240)) {
			entries[i] = VideoQuality.p240.toString();
			i++;
		}
		if (activity.video.hasStream(VideoQuality.p360)) {
			entries[i] = VideoQuality.p360.toString();
			i++;
		}
		if (activity.video.hasStream(VideoQuality.p480)) {
			entries[i] = VideoQuality.p480.toString();
			i++;
		}
		if (activity.video.hasStream(VideoQuality.p720)) {
			entries[i] = VideoQuality.p720.toString();
			i++;
		}
		if (activity.video.hasStream(VideoQuality.p1080)) {
			entries[i] = VideoQuality.p1080.toString();
			i++;
		}

		// The stored preference is a tier, defaulting to 2.
		int preferredQuality = PrefsStore.getPrefs().getInt("qua", 2);

		VideoQuality preferredVideoQuality = VideoQuality
				.fromTier(preferredQuality);
		// If the preferred tier is missing, lower tiers are searched first, then higher ones up to
		// tier 3, and p360 is the last resort. For example, preferring tier 2 with only tiers 0
		// and 3 available gives tier 0.
		if (!activity.video.hasStream(preferredVideoQuality)) {
			// fall back to the nearest lower quality, then to a higher one
			int tier = preferredVideoQuality.getTier();
			VideoQuality fallback = null;
			for (int lower = tier - 1; lower >= 0 && fallback == null; lower--) {
				VideoQuality candidate = VideoQuality.fromTier(lower);
				if (activity.video.hasStream(candidate))
					fallback = candidate;
			}
			for (int higher = tier + 1; higher < 4 && fallback == null; higher++) {
				VideoQuality candidate = VideoQuality.fromTier(higher);
				if (activity.video.hasStream(candidate))
					fallback = candidate;
			}
			preferredVideoQuality = fallback != null ? fallback
					: VideoQuality.p360;
		}

		// The preferred quality's position in entries becomes the selection; if it is absent the
		// first entry is kept.
		activity.selectedQuality = 0;
		for (i = 0; i < entries.length; ++i)
			if (entries[i].equals(preferredVideoQuality.toString()))
				activity.selectedQuality = i;

		// The themed context makes the drop-down items match the action bar style.
		Context context = activity.actionBar.getThemedContext();

		ArrayAdapter<String> qualityAdapter = new ArrayAdapter<String>(context,
				R.layout.sherlock_spinner_dropdown_item, entries);

		activity.qualitySpinner = new DropDownList(activity, null);
		activity.qualitySpinner.setAdapter(qualityAdapter);
		activity.qualitySpinner.setSelection(activity.selectedQuality);
		activity.qualitySpinner.setOnItemSelectedListener(activity.qualityListener);

		activity.actionBar.setDisplayShowCustomEnabled(true);
		com.actionbarsherlock.app.ActionBar.LayoutParams lp = new com.actionbarsherlock.app.ActionBar.LayoutParams(
				Gravity.RIGHT);
		// A new drop-down replaces any earlier custom view and is aligned to the right of the
		// action bar.
		activity.actionBar.setCustomView(activity.qualitySpinner, lp);
	}

	@Override
	public void update(final Observable observable, final Object data) {
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			// Only video-info responses matter here; others are ignored.
			if (ApiMethod.GET_VIDEO_INFO.equals(response.request.method)) {
				if (response.error == null) {
					video = (VideoInfo) response.data;
					// shareProvider is null until the menu is created, and onCreateOptionsMenu
					// then builds the share intent from the updated video.
					if (shareProvider != null) {
						shareIntent = createShareIntent();
						shareProvider.setShareIntent(shareIntent);
						if (!shareMenuItem.isVisible()) {
							shareMenuItem.setVisible(true);
							shareMenuItem.setEnabled(true);
						}
					}
					loadStreamUrls();
					// Unregistering only on success leaves the observer in place after an error,
					// so a later response can still be handled.
					RequestManager.getInstance().deleteObserver(this);
				} else {
					String message = response.error.toString();
					String retry = getResources().getString(
							R.string.error_action_try_again);
					message += retry;
					// The error text and the retry prompt are joined directly and shown over the
					// player container.
					LoadingViewHelper.setError(playerContainer, true, message);
				}
			}
		}
	}

	public static void markVideoLoaded(VideoPlayerActivity activity) {
		// Once set, later onStart calls wait on RequestManager instead of resolving the streams
		// again.
		activity.videoLoaded = true;
	}

	public static FrameLayout getPlayerContainer(VideoPlayerActivity activity) {
		return activity.playerContainer;
	}

	public static VideoView getVideoView(VideoPlayerActivity activity) {
		return activity.videoView;
	}

	public static VideoInfo getVideo(VideoPlayerActivity activity) {
		return activity.video;
	}

}
