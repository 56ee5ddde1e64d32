/*
 * Sends notification actions (play, next, prev, close, shuffle, repeat) to the app's player. If
 * isShuffleEnabled returns false it sends a SONG_CHANGED broadcast and returns; each player call
 * sits in its own try, so a failure is printed and processing goes on.
 */
package mp3.zing.vn.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mp3.zing.vn.ZibaApp;

import unnamed.IPlayerControl;

public class NotifBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // A null player makes the check below throw; the exception is caught and the action
        // branches run and fail the same way.
        IPlayerControl player = ZibaApp.getInstance().getPlayer();
        try {
            if( ! player.isShuffleEnabled()){
                context.sendBroadcast(new Intent(
                        "mp3.zing.vn.action.SONG_CHANGED"));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if("play".equals(intent.getAction())){
            try {
                // When isRepeatEnabled is true the player pauses, otherwise it goes to next.
                if( player.isRepeatEnabled()){
                    player.pause();
                }else{
                    player.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else  if("next".equals(intent.getAction())){
            try { player.resume(); } catch (Exception e) {e.printStackTrace();}
        }
        else  if("prev".equals(intent.getAction())){
            try {
                player.release();
            } catch (Exception e) {e.printStackTrace();}
        }
        else  if("close".equals(intent.getAction())){
            try {
                player.stop();
            } catch (Exception e) {e.printStackTrace(); }
        }else if("shuffle".equals(intent.getAction())){
            try {
                // Passes the negation of isPlaying to setShuffle.
                player.setShuffle(!player.isPlaying());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if("repeat".equals(intent.getAction())){
            try {
                // Cycles the mode by the value getDuration returns: 0 sets 1, 1 sets 2, 2 sets 0,
                // and any other value changes nothing; each test calls getDuration again.
                if(player.getDuration()==0){
                    player.setRepeatMode(1);
                }else if(player.getDuration()==1){
                    player.setRepeatMode(2);
                }else if(player.getDuration()==2){
                    player.setRepeatMode(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }}

    }
}
