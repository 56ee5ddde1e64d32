package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import mp3.zing.vn.player.PlayerService;

/**
 * The player service's run-time receiver: the sleep alarm, phone calls, headset unplug, audio
 * becoming noisy, and headset button presses when multi-press is on (one press plays or pauses,
 * two skip forward, three go back).
 */
public final class PlayerReceiver extends BroadcastReceiver {

	final PlayerService service;
	int pressCount;
	final Runnable pressRunnable = new Runnable() {
		@Override
		public void run() {
			int count = pressCount;
			pressCount = 0;
			if (count == 1) {
				togglePlayback();
			} else if (count == 2) {
				PlayerService.next(service);
			} else if (count > 2) {
				PlayerService.previous(service);
			}
		}
	};

	public PlayerReceiver(PlayerService playerService) {
		service = playerService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (PlayerService.getSleepSchedulerAction().equals(action)) {
			// Time is up: the music stops and the notification goes.
			PlayerService.setSleepTime(service, 0);
			PlayerService.getHandler(service).removeCallbacks(PlayerService.getSleepTimerRunnable(service));
			PlayerService.pause(service, true);
		} else if ("android.intent.action.PHONE_STATE".equals(action)) {
			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
				// The call is over: a song paused for it plays on.
				if (PlayerService.getResumeFlag(service)) {
					PlayerService.setResumeFlag(service, false);
					PlayerService.play(service);
				}
			} else if (PlayerService.isPlaying(service)) {
				PlayerService.setResumeFlag(service, true);
				PlayerService.pause(service, false);
			}
		} else if ("android.intent.action.HEADSET_PLUG".equals(action)) {
			// The sticky broadcast delivered on registration is not a plug change. The settings say
			// whether an unplug pauses and a plug plays.
			if (!isInitialStickyBroadcast()) {
				if (intent.getIntExtra("state", 0) == 0) {
					if (PlayerService.isPlaying(service) && PrefsStore.getBoolean2("headset_pause_on_unplug", true)) {
						PlayerService.pause(service, false);
					}
				} else if (!PlayerService.isPlaying(service) && PrefsStore.getBoolean2("headset_play_on_plug", false)) {
					PlayerService.play(service);
				}
			}
		} else if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
			if (PlayerService.isPlaying(service) && PrefsStore.getBoolean2("headset_pause_on_unplug", true)) {
				PlayerService.pause(service, false);
			}
		} else if ("mp3.zing.vn.action.PLAY_PAUSE".equals(action)) {
			// Presses less than half a second apart count together.
			pressCount++;
			PlayerService.getHandler(service).removeCallbacks(pressRunnable);
			PlayerService.getHandler(service).postDelayed(pressRunnable, 500L);
		}
	}

	void togglePlayback() {
		if (PlayerService.isPlaying(service)) {
			PlayerService.pause(service, false);
		} else {
			PlayerService.play(service);
		}
	}
}
