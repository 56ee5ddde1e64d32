/*
 * Handles media-button broadcasts: on key-down it takes the app's player and maps headset and
 * media keys to player calls, gated by isShuffleEnabled, isRepeatEnabled and a stored preference.
 * Unless a branch clears abort, an ordered broadcast is aborted so lower-priority receivers do not
 * get it.
 */
package mp3.zing.vn.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import mp3.zing.vn.ZibaApp;

import unnamed.IPlayerControl;
import unnamed.PrefsStore;

public class MediaButtonPressListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts true, so unmatched keys and calls that throw still abort; only the branches where
        // a check fails set it to false.
        boolean abort = true;
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent kv = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if ((kv != null) && (kv.getAction() == KeyEvent.ACTION_DOWN)) {
                new StringBuilder("key code = ").append(kv.getKeyCode());
                try {
                    IPlayerControl player = ZibaApp.getInstance().getPlayer();
                    // A missing player returns without aborting, so the event passes on.
                    if ( player == null ) return;
                    switch (kv.getKeyCode()) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            // The preference defaults to true, which sends the app's own
                            // PLAY_PAUSE broadcast; otherwise previous runs when isRepeatEnabled
                            // is true and next runs when it is false.
                            if (player.isShuffleEnabled()) {
                                boolean isMultiPressEnabled = PrefsStore.getBoolean2(
                                        "headset_multi_press_enable", true);
                                if ( isMultiPressEnabled ) {
                                    context.sendBroadcast(new Intent(
                                            "mp3.zing.vn.action.PLAY_PAUSE"));
                                } else {
                                    if (player.isRepeatEnabled()) player.previous();
                                    else player.next();
                                }

                            } else {
                                abort = false;
                            }
                            break;
                        case KeyEvent.KEYCODE_MEDIA_STOP:
                            // stop
                            if (player.isShuffleEnabled() && player.isRepeatEnabled()) player.stop();
                            else abort = false;
                            break;
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            // next
                            if (player.isShuffleEnabled()) player.resume();
                            else abort = false;
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                            // previous
                            if (player.isShuffleEnabled()) player.release();
                            else abort = false;
                            break;
                        default:
                            abort = true;
                            break;
                    }
                } catch ( Exception e ) {
                    // ignored
                }
                // Aborting applies only to ordered broadcasts, and only to key-down events.
                if ( abort && isOrderedBroadcast() ) {
                    abortBroadcast();
                }
            }
        }
    }
}
