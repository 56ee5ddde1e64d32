/*
 * Serves as the launch screen: each time it becomes visible it runs SplashInitTask once, and a Uri
 * in the launching intent is kept as a deep link. openDeepLink, a static method taking the
 * activity, does one of three things. It opens the main menu, or routes a video, album, playlist
 * or artist link straight to its screen, or, for a song link, registers with RequestManager and
 * waits for update to receive the song info. onStop undoes pending work: it unregisters the
 * observer, cancels a running init task and removes timeoutTask from the handler. Every launch and
 * finish from here goes through overrides that apply the same transition animation.
 */
package mp3.zing.vn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gcm.GCMRegistrar;

import java.util.Observable;
import java.util.Observer;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.dao.ZingMp3;

import unnamed.IPlayerControl;
import unnamed.PlainTrack;
import unnamed.RequestManager;
import unnamed.SplashInitTask;
import unnamed.SplashStartTask;
import unnamed.ToastUtil;
import unnamed.Track;
import unnamed.VideoInfo;
import unnamed.ApiMethod;
import unnamed.ApiResponse;

public class SplashActivity extends Activity implements
		Observer {
	/**
	 * Bridges onStart and onResume, so a resume with no start before it, as when a dialog only
	 * partly covers the screen, finds it false and starts nothing.
	 */
	private boolean started = false;

	/**
	 * Stays null when the app was opened without a Uri; openDeepLink treats null as a normal
	 * launch.
	 */
	private String deepLinkUrl = null;
	/**
	 * Filled by openDeepLink from the URL's last path segment; update compares it with the request
	 * data to pick out the matching song response.
	 */
	private String deepLinkId;

	/**
	 * Kept in a field so onStop can remove timeoutTask from it; getHandler hands out this same
	 * instance.
	 */
	private Handler handler = new Handler();
	private Runnable timeoutTask = new SplashStartTask(this);
	private SplashInitTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		// handle deep link
		Intent i = getIntent();
		if (i != null && i.getData() != null) {
			deepLinkUrl = String.valueOf(i.getData());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getTracker().sendView("/splash screen");
		started = true;
	}

	/**
	 * starts the app initialization once after each onStart
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (started) {
			started = false;
			loadTask = new SplashInitTask(this, (byte) 0);
			loadTask.execute();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dropping the observer here means a song response that arrives after the screen stops is
		// not handled.
		RequestManager.getInstance().deleteObserver(this);
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// cancel(true) may interrupt the task's background thread; a task that has already
			// finished is left alone.
			loadTask.cancel(true);
		}
		if (handler != null) {
			handler.removeCallbacks(timeoutTask);
		}
	}

	/**
	 * With no link it opens the main menu, and CLEAR_TOP removes any activities stacked above an
	 * existing main menu. Any other value must start with http and yield an id, or the user gets
	 * an invalid-link toast and the splash closes.
	 */
	public static void openDeepLink(SplashActivity act) {
		if (act.deepLinkUrl == null) {
			Intent intent = new Intent(act, MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(intent);
			act.finish();
		} else {

			if (act.deepLinkUrl.startsWith("http")) {
				// Get the title id
				if (act.deepLinkUrl.contains("nghe-si")) {
					// If a artist link
					int lastSlash = act.deepLinkUrl.lastIndexOf('/');
					// Artist links take everything after the last slash, e.g.
					// ".../nghe-si/Some-Name" gives "Some-Name"; a trailing slash leaves the id
					// null.
					act.deepLinkId = lastSlash != -1 && lastSlash + 1 < act.deepLinkUrl.length() ? act.deepLinkUrl
							.substring(lastSlash + 1) : null;

				} else {
					// Other links take the text between the last slash and the last dot, e.g.
					// ".../album/Title/ABC123.html" gives "ABC123"; with no dot after the last
					// slash the id stays null.
					int lastSlash = act.deepLinkUrl.lastIndexOf('/');
					int lastDot = act.deepLinkUrl.lastIndexOf('.');
					act.deepLinkId = (lastSlash != -1 && lastDot != -1 && lastDot > lastSlash) ? act.deepLinkUrl
							.substring(lastSlash + 1, lastDot) : null;

				}
				if (act.deepLinkId != null) {
					// Path checks run in this order, so a URL matching several patterns goes to
					// the first match; a URL matching none falls through to the error toast.
					if (act.deepLinkUrl.contains("/video-clip/")) {
						Intent intent = new Intent(act,
								SimpleVideoPlayerActivity.class);
						final VideoInfo video = new VideoInfo();
						video.setId(act.deepLinkId);
						intent.putExtra("extra_video", video);
						act.startActivity(intent);
						act.finish();
						EasyTracker.getTracker().sendEvent("video",
								"tap deep link", act.deepLinkUrl, -1L);
						return;
					} else if (act.deepLinkUrl.contains("/album/")
							|| act.deepLinkUrl.contains("/playlist/")) {
						final Intent intent = new Intent(act,
								AlbumActivity.class);
						final Track album = new Track();
						album.setId(act.deepLinkId);
						intent.putExtra("album", album);
						act.startActivity(intent);
						act.finish();
						EasyTracker.getTracker().sendEvent("album",
								"tap deep link", act.deepLinkUrl, -1L);
						return;
					} else if (act.deepLinkUrl.contains("/nghe-si/")) {
						Intent intent = new Intent(act, ArtistActivity.class);
						PlainTrack ea = new PlainTrack();
						ea.setId(act.deepLinkId);
						intent.putExtra("ea", ea);
						act.startActivity(intent);
						act.finish();
						EasyTracker.getTracker().sendEvent("artist",
								"tap deep link", act.deepLinkUrl, -1L);
						return;
					} else if (act.deepLinkUrl.contains("/bai-hat/")) {
						// Songs need their details fetched before playing, so this screen stays
						// open as an observer, and update closes it when the response arrives.
						RequestManager.getInstance().addObserver(act);
						RequestManager.getInstance()
								.getSongInfo(act.deepLinkId);
						EasyTracker.getTracker().sendEvent("song",
								"tap deep link", act.deepLinkUrl, -1L);
						return;
					}
				}
			}

			ToastUtil.showToast(R.string.error_invalid_link);
			EasyTracker.getTracker().sendEvent("error", "tap deep link",
					act.deepLinkUrl, -1L);
			act.finish();
		}
	}

	public static Handler getHandler(SplashActivity act) {
		return act.handler;
	}

	public static Runnable getTimeoutTask(SplashActivity act) {
		return act.timeoutTask;
	}

	/** register for GCM services */
	public final void registerGcm() {
		// GCM
		try {
			GCMRegistrar.checkDevice(this);
			GCMRegistrar.checkManifest(this);
			GCMRegistrar.register(SplashActivity.this, "YOUR_GCM_SENDER_ID");
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void update(final Observable observable, final Object data) {
		// Responses for other methods or for a different id are ignored and leave the observer
		// registered.
		if (data != null) {
			ApiResponse response = (ApiResponse) data;
			if (ApiMethod.GET_SONG_INFO.equals(response.request.method)
					&& response.request.data.equals(deepLinkId)) {
				if (response.error == null) {

					ZingMp3 song = (ZingMp3) response.data;
					// A status of "0" is treated as a missing song and only shows a toast.
					if (!song.getStatus().equals("0")) {
						try {
							IPlayerControl user = ZibaApp.getInstance()
									.getPlayer();
							// With no player available nothing is launched, but the screen still
							// closes below.
							if (user != null) {
								user.setNextSong(song);

								Intent intent = new Intent(this,
										Mp3PlayerActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
										| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(intent);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToast(R.string.notif_song_not_existed);
					}
				} else
					ToastUtil.showToast(response.error.toString());

				// Reached on success and on every failure of the matching response, so the screen
				// never lingers after its song request completes.
				RequestManager.getInstance().deleteObserver(this);
				this.finish();
			}
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Applies to every launch from this screen, including the deep-link routes above.
		overridePendingTransition(R.anim.enter2, R.anim.exit2);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.enter2, R.anim.exit2);
	}
}
