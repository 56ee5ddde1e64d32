/*
 * Drives the on-screen controls of a video player together: a play bar with a pause button, seek
 * bar and time labels, a loading bar, an error label, an unlock button, an optional action bar
 * and, on API 14+, the system bars. show() and hide() switch these as a group, using animations
 * when they exist, and schedule later work through a ControlHandler and through hideTask posted on
 * the root view. ControlHandler gets message 1 after the timeout and message 2 at once, and
 * message 2 is removed on hide. Helper listener classes read and write the package fields
 * directly. The loading and locked flags block show(), and seeking stops updateProgress from
 * touching the views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import mp3.zing.vn.R;
import mp3.zing.vn.widget.DropDownList;

public final class PlaybackController {
	ControlHandler handler;
	Context context;
	public mp3.zing.vn.widget.VideoView player;
	/**
	 * Position in ms to show and seek to instead of the player's own position; 0 means none is
	 * pending.
	 */
	public int pendingSeek = 0;
	/**
	 * Total length in ms; 0 means it has not been read yet, and updateProgress fills it from the
	 * player.
	 */
	public int duration = 0;
	public boolean useActionBar;
	
	/**
	 * True from a show() that displayed the controls until the next hide().
	 */
	public boolean controlsVisible;
	boolean loading;
    boolean seeking;
    /**
     * While true, show() does nothing; the unlock button clears it.
     */
    boolean locked;

    public ProgressBar seekBar;
	public TextView currentTimeText;
	View root;
    ImageButton unlockButton;

	private ActionBar actionBar;
	private Animation showAnimation;
	private Animation hideAnimation;
    private View playBar;
    private ProgressBar loadingBar;
	private ImageButton pauseButton;
	private TextView totalTimeText;
	TextView errorText;
	MediaPlayer.OnErrorListener errorListener;
    /**
     * Last system UI visibility flags seen, kept so the listener can tell which flags changed.
     */
    int systemUiFlags;
	
	private Runnable hideTask = new HideControlsTask(this);
	private android.view.View.OnClickListener playPauseListener = new PlayPauseClickListener(this);
	private android.view.View.OnClickListener unlockListener = new UnlockClickListener(this);
	private SeekBarListener seekBarListener = new SeekBarListener(this);
	
	public MediaPlayer.OnErrorListener errorHandler1 = new PlaybackErrorListener(this);

	/*main Ctor*/
	@SuppressLint("NewApi")
	public PlaybackController(View container, ActionBar actionBar, Context context) {
		this.context = context;
		this.actionBar = actionBar;
		// Animations exist only when an action bar is given; without them the play bar is shown
		// and hidden by setting its visibility.
		if (this.actionBar != null) {
			// Above API 10 the bar slides up from one of its own heights below and back down in
			// 130 ms; older versions fade it over 250 ms instead.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f,
							Animation.RELATIVE_TO_SELF, 0.0f);
				
				hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 1.0f);
				
				showAnimation.setDuration(130);
				hideAnimation.setDuration(130);
			} else {
				showAnimation = new AlphaAnimation(0.0f, 1.0f);
				hideAnimation =  new AlphaAnimation(1.0f, 0.0f);
				
				showAnimation.setDuration(250);
				hideAnimation.setDuration(250);
			}
			// Fill-after keeps the end state visible, and that is what leaves the bar hidden or
			// shown, because the animated path never changes the bar's visibility.
			showAnimation.setFillAfter(true);
			hideAnimation.setFillAfter(true);
		}

		root = container;
		
		// On API 14+ the system bars are hidden at once, and a listener shows the controls again
		// when the navigation bar returns.
		if (AppUtils.isApi14OrLater()) {
			root.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
			hideSystemUi();
		}
		handler = new ControlHandler(this);
		
		errorText = (TextView) root.findViewById(R.id.vc_error);
		playBar = root.findViewById(R.id.playbar);
		loadingBar = (ProgressBar) root.findViewById(R.id.vc_loading);
		// errorText and loadingBar are dereferenced without null checks here, so vc_error and
		// vc_loading must exist in the layout.
		setLoading(false);
		pauseButton = (ImageButton) root.findViewById(R.id.ib_pause);
		if (pauseButton != null) {
			pauseButton.requestFocus();
			pauseButton.setOnClickListener(playPauseListener);
		}
		
		seekBar = (ProgressBar) root.findViewById(R.id.seekbar_progress);
		if (seekBar != null) {
			if (seekBar instanceof SeekBar) {
				SeekBar seekBar1 = (SeekBar) seekBar;
				seekBar1.setOnSeekBarChangeListener(seekBarListener);
			}
			// Progress is kept in thousandths of the duration; updateProgress and SeekBarListener
			// scale by 1000 to match.
			seekBar.setMax(1000);
		}
		
		unlockButton = (ImageButton) root.findViewById(R.id.ib_unlock);
		// ib_unlock must exist because it is used without a null check.
		unlockButton.setOnClickListener(unlockListener);
		
		totalTimeText = (TextView) root.findViewById(R.id.tv_total);
		currentTimeText = (TextView) root.findViewById(R.id.tv_curent);
	}

	/**
	 * Does nothing while loading or locked. On the first show it refreshes progress and displays
	 * the bar and the action bar; if the controls are already shown it only restarts the system-UI
	 * hide timer. It then sends message 2 at once and, for a nonzero timeout, replaces any queued
	 * message 1 with one delayed by timeout. A timeout of 0 queues nothing and leaves an earlier
	 * message 1 in place.
	 */
	public final void show(int timeout) {
		if (!loading && !locked) {
			if (!controlsVisible) {
				updateProgress();
				if (pauseButton != null) {
					pauseButton.requestFocus();
				}
				
				setControlsVisible(true, timeout);
				
				if (actionBar != null && useActionBar) {
					actionBar.show();
				}
				
				controlsVisible = true;
			} else {
				updateSystemUi(true, timeout);
			}
			
			updatePauseButton();
			handler.sendEmptyMessage(2);
			Message msg = handler.obtainMessage(1);
			if (timeout != 0) {
				handler.removeMessages(1);
				handler.sendMessageDelayed(msg, timeout);
			}
		}
	}

	/**
	 * Acts only while the controls are visible, and the 5000 passed on is ignored when hiding. An
	 * open DropDownList in the action bar is dismissed before the bar hides, and queued message 2
	 * is dropped.
	 */
	public final void hide() {
		if (controlsVisible) {
			setControlsVisible(false, 5000);
			
			if (actionBar != null && useActionBar) {
				View view = actionBar.getCustomView();
				if (view instanceof DropDownList) {
					DropDownList v = (DropDownList) view;
					v.dismiss();
				}
				actionBar.hide();
			}
			
			handler.removeMessages(2);
			controlsVisible = false;
		}
	}

	/**
	 * Hides visible controls and any shown error, then switches the loading bar; while loading is
	 * true, show() is blocked.
	 */
	public final void setLoading(boolean loading) {
		this.loading = loading;
		if (controlsVisible) {
			hide();
		}
		
		if (errorText.getVisibility() == View.VISIBLE) {
			errorText.setVisibility(View.INVISIBLE);
		}
		
		loadingBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setControlsEnabled(boolean enabled) {
		root.setEnabled(enabled);
	}

	/**
	 * With an animation, only the animation changes the play bar; without one, the bar's
	 * visibility is set directly. The pause button always switches at once.
	 */
	private void setControlsVisible(boolean visible, int timeout) {
		int flag = visible ? View.VISIBLE : View.INVISIBLE;
		
		if (visible && showAnimation != null) {
			playBar.startAnimation(showAnimation);
		} else if (!visible && hideAnimation != null) {
			playBar.startAnimation(hideAnimation);
		} else {
			playBar.setVisibility(flag);
		}
		
		pauseButton.setVisibility(flag);
		updateSystemUi(visible, timeout);
	}

	@SuppressLint("NewApi")
	final void hideSystemUi() {
		updateSystemUi(false, 5000);
	}

	/**
	 * The three layout flags are always set so the content keeps its full-screen layout whether or
	 * not the bars show; hiding adds the low-profile, hide-navigation and fullscreen flags. When
	 * showing, hideTask is reposted to hide the bars again after timeout, so a timeout of 0 hides
	 * them almost at once.
	 */
	@SuppressLint("NewApi")
	private void updateSystemUi(boolean visible, int timeout) {
		if (AppUtils.isApi14OrLater()) {
			int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			
			if (!visible) {
				flags |= View.SYSTEM_UI_FLAG_LOW_PROFILE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN;
			}
			if (visible) {
				Handler handler = root.getHandler();
				// getHandler() returns null while the view is detached, and in that case no
				// auto-hide is scheduled.
				if (handler != null) {
					handler.removeCallbacks(hideTask);
					handler.postDelayed(hideTask, timeout);
				}
			}
			root.setSystemUiVisibility(flags);
		}
	}

    /**
     * Returns the new position
     * */
	final int updateProgress() {
		int position;
		
		// Returns 0 without touching any view while seeking, so the time that SeekBarListener
		// shows is not overwritten.
		if (player == null || seeking) {
			position = 0;
		} else {
			// A pending seek takes priority over the player's current position.
			if (pendingSeek != 0) {
				position = pendingSeek;
			} else {
				position = player.getCurrentPosition();
			}
			
			if (duration == 0) {
				duration = player.getDuration();
			}
			
			if (seekBar != null) {
				if (duration > 0) {
					// Computed as a long because 1000 × 3,000,000 ms (50 minutes) would overflow
					// an int; e.g. 90,000 of 360,000 ms gives 250 of 1000.
					long pos = 1000L * position / duration;
					seekBar.setProgress((int) pos);
				}
				
				int percent = player.getBufferPercentage();
				// The buffer percentage 0..100 is scaled by 10 onto the same 0..1000 range.
				seekBar.setSecondaryProgress(percent * 10);
			}
			
			if (totalTimeText != null) {
				totalTimeText.setText(AppUtils.formatDuration(duration));
			}
			
			if (currentTimeText != null) {
				currentTimeText.setText(AppUtils.formatDuration(position));
			}
		}

		return position;
	}

	/**
	 * The pause button is marked selected while the player is playing.
	 */
	public final void updatePauseButton() {
		if (player != null) {
	      if ((root != null) && (pauseButton != null)) {
	    	  pauseButton.setSelected(player.isPlaying());
			}
		} 
	}
}
