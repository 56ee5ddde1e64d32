/*
 * Runs the player screen: a ViewPager of pages, the transport buttons and a seek bar, all driven
 * by an IPlayerControl taken from ZibaApp once its session is ready. onStart either fetches the
 * player and calls refreshUi, or registers initListener so the screen is filled in later; onStop
 * unregisters both listeners. Pages subscribe as PlaylistListeners and are told of song and state
 * changes. Helper listener classes reach the private state through the static accessors at the
 * end, such as setSong, setPlaying and refreshUiOf. The seek bar holds a 0–100 percentage,
 * converted to and from a time value with player.getBufferPercent() as the total.
 */
package mp3.zing.vn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

import unnamed.AppPaths;
import unnamed.AppUtils;
import unnamed.BaseSearchActivity;
import unnamed.IPlayerControl;
import unnamed.Mp3PlayerEventListener;
import unnamed.Mp3PlayerInitListener;
import unnamed.Mp3PlayerTabListener;
import unnamed.PlayerListener;
import unnamed.PlaylistListener;
import unnamed.SimplePagerAdapter;
import unnamed.SleepTimerDialog;
import unnamed.TitledPagerAdapter;

public class Mp3PlayerActivity extends BaseSearchActivity implements SeekBar.OnSeekBarChangeListener {

	/**
	 * Created lazily by addListener and null until then, which is why every loop over it checks
	 * for null first; addListener keeps it free of duplicates.
	 */
	private List<PlaylistListener> listeners;
	private ViewPager pager;
	private TitledPagerAdapter pagerAdapter;
	private IPlayerControl player;
	private ZingMp3 song;
	private ImageButton playButton;
	private ImageButton shuffleButton;
	private ImageButton repeatButton;
	private SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private ImageView slider1;
	private ImageView slider2;
	private ImageView slider3;
	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch, while the user drags the
	 * seek bar; other classes read it through isTracking.
	 */
	private boolean tracking;

	/**
	 * Receives player events and is registered with the player on every refreshUi(); onStop removes
	 * it.
	 */
	private PlayerListener playerCallback = new Mp3PlayerEventListener(this);
	/**
	 * Added to ZibaApp in onStart only when the session is not ready yet; onStop removes it
	 * whether or not it was added.
	 */
	private Mp3PlayerInitListener initListener = new Mp3PlayerInitListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3_player);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("");

		slider1 = (ImageView) findViewById(R.id.slider1);
		// slider1 starts selected and the other two do not; all three are handed out through
		// getSlider1, getSlider2 and getSlider3.
		slider1.setSelected(true);
		slider2 = (ImageView) findViewById(R.id.slider2);
		slider3 = (ImageView) findViewById(R.id.slider3);

		playButton = (ImageButton) findViewById(R.id.btn_play);
		repeatButton = (ImageButton) findViewById(R.id.btn_repeat);
		shuffleButton = (ImageButton) findViewById(R.id.btn_shuffle);

		seekBar = (SeekBar) findViewById(R.id.seekbar_progress);
		seekBar.setOnSeekBarChangeListener(this);
		currentTimeView = (TextView) findViewById(R.id.tv_curent);
		totalTimeView = (TextView) findViewById(R.id.tv_total);

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new SimplePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new Mp3PlayerTabListener(this));
		// Keeps up to two pages on each side of the current one alive, so swiping between them
		// does not rebuild their fragments.
		pager.setOffscreenPageLimit(2);
		// The screen opens on page index 1; the check skips a redundant setCurrentItem when that
		// page is already current.
		if (pager.getCurrentItem() != 1) {
			pager.setCurrentItem(1);
		}
	}

	@Override
	protected final int getMenuResId() {
		return R.menu.mp3_player;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The sleep-timer item is handled here alone and returns true; every other item, the
		// screenshot item included after its work, goes on to the superclass, whose result is
		// returned.
		if (item.getItemId() == R.id.menu_sleep_timer) {
			new SleepTimerDialog().show(getSupportFragmentManager(), "");
		} else {
			if (item.getItemId() == R.id.menu_take_ss) {
				// Copies the root view's drawing cache into a new bitmap before caching is
				// switched off again, so the capture covers the whole window.
				final View decor = pager.getRootView();
				decor.setDrawingCacheEnabled(true);
				final Bitmap raw = Bitmap.createBitmap(decor.getDrawingCache());
				decor.setDrawingCacheEnabled(false);

				File dir = new File(AppPaths.rootDir + File.separator + "Screenshots");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The name is the current time in milliseconds plus ".jpg", so each capture gets
				// its own file in the Screenshots folder.
				File screenshot = new File(dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
				try {
					FileOutputStream fos = new FileOutputStream(screenshot);
					try {
						// JPEG at quality 100; the finally block closes the stream even when
						// compress or flush throws.
						raw.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						fos.close();
					}

					// share the saved screenshot
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshot));
					intent.setType("image/jpeg");

					// startActivity runs only when AppUtils.isIntentResolvable accepts the intent;
					// otherwise the file stays saved and nothing is shown.
					if (AppUtils.isIntentResolvable(intent)) {
						startActivity(intent);
					}
				} catch (Exception e) {
					// Any failure while saving or sharing is only printed, and the analytics event
					// below is sent either way.
					e.printStackTrace();
				}
				EasyTracker.getTracker().sendEvent("general", "capture and share", null, -1L);
			}
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZibaApp app = ZibaApp.getInstance();
		if (app.isSessionReady()) {
			// A player reference from an earlier start is kept rather than fetched again.
			if (player == null) {
				player = app.getPlayer();
			}
			refreshUi();
		} else {
			// Without a ready session the screen is not refreshed here; the work waits for
			// initListener.
			app.addListener(initListener);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		ZibaApp.getInstance().removeListener(initListener);
		if (player != null) {
			try {
				player.removeListener(playerCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	private void refreshUi() {
		// Nothing is refreshed before a player has been set.
		if (player == null) {
			return;
		}
		try {
			// When isShuffleEnabled() returns false, MainMenuActivity is started with CLEAR_TOP
			// and the method returns at once, so no field is updated and playerCallback is not
			// registered.
			if (!player.isShuffleEnabled()) {
				Intent myIntent = new Intent(Mp3PlayerActivity.this, MainMenuActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				return;
			}
			// The play button shows the pause icon when isRepeatEnabled() is true and the play
			// icon otherwise.
			updatePlayButton(player.isRepeatEnabled());

			song = player.getCurrentSong();
			if (song != null) {
				int currentTime = player.getPosition();
				// Progress is the position as a percentage of getBufferPercent(); both must be
				// non-zero, which also prevents a division by zero. Example: position 30000 with
				// total 120000 gives 30000 * 100 / 120000 = 25.
				if (currentTime != 0 && player.getBufferPercent() != 0) {
					seekBar.setProgress(currentTime * 100 / player.getBufferPercent());
					currentTimeView.setText(AppUtils.formatDuration(currentTime));
				}

				// Pages are told of the current song again on every refresh, not only when it
				// changes.
				if (listeners != null) {
					for (PlaylistListener l : listeners) {
						l.onSongChanged(song);
					}
				}
				actionBar.setTitle(song.getArtist());
				actionBar.setSubtitle(song.getAlbum());
			}

			totalTimeView.setText(AppUtils.formatDuration(player.getBufferPercent()));
			currentTimeView.setText(AppUtils.formatDuration(player.getPosition()));

			if (player.isPlaying()) {
				// The shuffle button is only ever selected here, never cleared, so a deselected
				// state comes from onClick.
				shuffleButton.setSelected(true);
			}
			// getDuration() 1 and 2 choose the repeat-one and repeat-all icons; any other value
			// leaves the icon as it is.
			if (player.getDuration() == 1) {
				repeatButton.setImageResource(R.drawable.ic_player_repeat_one);
			} else if (player.getDuration() == 2) {
				repeatButton.setImageResource(R.drawable.ic_player_repeat_all);
			}
			player.addListener(playerCallback);

		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static entry point for helper classes; the flag goes straight to the play or pause icon.
	 */
	public static void setPlaying(Mp3PlayerActivity a, boolean playing) {
		a.updatePlayButton(playing);
	}

	private void updatePlayButton(boolean playing) {
		if (playing) {
			playButton.setImageResource(R.drawable.ic_player_pause);
		} else {
			playButton.setImageResource(R.drawable.ic_player_play);
		}
	}

	/**
	 * Zeroes both seek bar progresses and sets both time labels to "00:00".
	 */
	private void resetProgress() {
		seekBar.setProgress(0);
		seekBar.setSecondaryProgress(0);
		currentTimeView.setText("00:00");
		totalTimeView.setText("00:00");
	}

	/**
	 * Clears the progress display, stores the song and tells every playlist listener, even when
	 * the song is null; the action bar title and subtitle change only for a non-null song.
	 */
	public static void setSong(Mp3PlayerActivity a, ZingMp3 song) {
		a.resetProgress();
		a.song = song;
		if (a.listeners != null) {
			for (PlaylistListener l : a.listeners) {
				l.onSongChanged(a.song);
			}
		}
		if (song != null) {
			a.actionBar.setTitle(song.getArtist());
			a.actionBar.setSubtitle(song.getAlbum());
		}
	}

	/**
	 * Fetches the player lazily, because a click can arrive before onStart has set it.
	 */
	public void onClick(View v) {
		if (player == null) {
			player = ZibaApp.getInstance().getPlayer();
		}
		switch (v.getId()) {
		case R.id.btn_shuffle:
			try {
				// The shuffle state is chosen from isPlaying(): true switches shuffle off and
				// deselects the button, false switches it on and selects it.
				if (player.isPlaying()) {
					player.setShuffle(false);
					shuffleButton.setSelected(false);
				} else {
					player.setShuffle(true);
					shuffleButton.setSelected(true);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_prev:
			try {
				// The btn_prev button calls release() on the player.
				player.release();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_play:
			try {
				// isRepeatEnabled() true calls previous(); otherwise isShuffleEnabled() true calls
				// next(); when both are false nothing happens.
				if (player.isRepeatEnabled()) {
					player.previous();
				} else if (player.isShuffleEnabled()) {
					player.next();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_next:
			try {
				// The btn_next button calls resume() on the player.
				player.resume();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_repeat:
			try {
				// Cycles the repeat mode 0 → 1 → 2 → 0 from getDuration(), setting the matching
				// icon; getDuration() is read again in each branch, and any other value changes
				// nothing.
				if (player.getDuration() == 0) {
					player.setRepeatMode(1);
					repeatButton.setImageResource(R.drawable.ic_player_repeat_one);
				} else if (player.getDuration() == 1) {
					player.setRepeatMode(2);
					repeatButton.setImageResource(R.drawable.ic_player_repeat_all);
				} else if (player.getDuration() == 2) {
					player.setRepeatMode(0);
					repeatButton.setImageResource(R.drawable.ic_player_repeat_off);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (player == null) {
			player = ZibaApp.getInstance().getPlayer();
		}

		try {
			// Only the time label follows the bar while progress changes, from any source; the
			// player is not touched until the drag ends. Example: total 240000 at progress 50
			// gives 240000 * 50 / 100 = 120000. Any exception, a null player included, is only
			// printed.
			int currentTime = (int) (player.getBufferPercent() * progress / 100L);
			currentTimeView.setText(AppUtils.formatDuration(currentTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking = true;
		// Fetches the player lazily so onStopTrackingTouch has one to seek with.
		if (player == null) {
			player = ZibaApp.getInstance().getPlayer();
		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		try {
			if (player != null) {
				int duration = player.getBufferPercent();
				// The seek happens once, when the finger lifts, not on every progress step.
				// Example: total 200000 at progress 40 seeks to 80000.
				long seekTo = (duration * seekBar.getProgress()) / 100;
				player.seekTo((int) seekTo);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Cleared after the seek, and also when it fails or no player is set.
		tracking = false;

	}

	public static void notifyPlayingChanged(Mp3PlayerActivity a, boolean playing) {
		if (a.listeners != null) {
			for (PlaylistListener l : a.listeners) {
				l.onPlaylistStateChanged(playing);
			}
		}
	}

	public final void addListener(PlaylistListener l) {
		// Duplicates are found with contains, so a listener already in the list is neither added
		// again nor called.
		if (listeners == null) {
			listeners = new ArrayList<PlaylistListener>();
		}
		if (!listeners.contains(l)) {
			listeners.add(l);

			// A new listener gets the current song at once instead of waiting for the next change.
			if (song != null) {
				l.onSongChanged(song);
			}
		}
	}

	public final void removeListener(PlaylistListener l) {
		// An empty or not-yet-created list, or an unknown listener, leaves everything unchanged.
		if (listeners == null || listeners.size() == 0) {
			return;
		}
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	/**
	 * The static accessors below give helper listener classes access to private fields and methods
	 * of a given activity.
	 */
	public static ActionBar getActionBarOf(Mp3PlayerActivity a) {
		return a.actionBar;
	}

	public static List getListeners(Mp3PlayerActivity a) {
		return a.listeners;
	}

	public static ImageView getSlider1(Mp3PlayerActivity a) {
		return a.slider1;
	}

	public static ImageView getSlider2(Mp3PlayerActivity a) {
		return a.slider2;
	}

	public static ImageView getSlider3(Mp3PlayerActivity a) {
		return a.slider3;
	}

	public static void setPlayer(Mp3PlayerActivity a, IPlayerControl p) {
		a.player = p;
	}

	public static IPlayerControl getPlayer(Mp3PlayerActivity a) {
		return a.player;
	}
	
	public static void refreshUiOf(Mp3PlayerActivity a){
		a.refreshUi();
	}
	
	public static void resetProgressOf(Mp3PlayerActivity a){
		a.resetProgress();
	}

	public static SeekBar getProgressBar(Mp3PlayerActivity a) {
		return a.seekBar;
	}
	
	public static TextView getCurrentTime(Mp3PlayerActivity a){
		return a.currentTimeView;
	}
	
	public static TextView getTotalTime(Mp3PlayerActivity a){
		return a.totalTimeView;
	}
	
	public static boolean isTracking(Mp3PlayerActivity a){
		return a.tracking;
	}
}
