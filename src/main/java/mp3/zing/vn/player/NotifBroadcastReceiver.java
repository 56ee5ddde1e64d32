package mp3.zing.vn.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mp3.zing.vn.ZibaApp;

import unnamed.IPlayerControl;

/**
 * Maps notification action strings to player calls. Each call has its own try, so a failure, a
 * null player included, is logged and that action is dropped.
 */
public class NotifBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        IPlayerControl usser = ZibaApp.getInstance().getPlayer();
        try {
            // When isShuffleEnabled is false, only SONG_CHANGED is broadcast and the action is
            // ignored.
            if( ! usser.isShuffleEnabled()){
                context.sendBroadcast(new Intent(
                        "mp3.zing.vn.action.SONG_CHANGED"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if("play".equals(intent.getAction())){
            try {
                if( usser.isRepeatEnabled()){
                    usser.pause();
                }else{
                    usser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else  if("next".equals(intent.getAction())){
            try { usser.resume(); } catch (Exception e) {e.printStackTrace();}
        }
        else  if("prev".equals(intent.getAction())){
            try {
                usser.release();
            } catch (Exception e) {e.printStackTrace();}
        }
        else  if("close".equals(intent.getAction())){
            try {
                usser.stop();
            } catch (Exception e) {e.printStackTrace(); }
        }else if("shuffle".equals(intent.getAction())){
            try {
                usser.setShuffle(usser.isPlaying()?false:true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if("repeat".equals(intent.getAction())){
            try {
                // Moves the repeat mode from 0 to 1 to 2 and back to 0, based on the value from
                // getDuration; any other value leaves it unchanged.
                if(usser.getDuration()==0){
                    usser.setRepeatMode(1);
                }else if(usser.getDuration()==1){
                    usser.setRepeatMode(2);
                }else if(usser.getDuration()==2){
                    usser.setRepeatMode(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }}

    }
}
