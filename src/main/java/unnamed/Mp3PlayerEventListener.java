/*
 * Forwards player events to Mp3PlayerActivity through its static accessors. Play, pause, buffering
 * and song-id changes set the playing flag and then notify with the same value. Duration and
 * progress callbacks refresh the time labels and progress bar. A buffering change that finds an
 * empty playlist resets the screen, tells playlist listeners the song is gone, and closes the
 * activity. The listener keeps no state of its own beyond the activity.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Iterator;
import java.util.List;

import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.ZingMp3;

public final class Mp3PlayerEventListener extends PlayerListenerStub {

	final Mp3PlayerActivity activity;

	public Mp3PlayerEventListener(Mp3PlayerActivity mp3PlayerActivity) {
		activity = mp3PlayerActivity;
	}

	@Override
	public final void onSongChanged(ZingMp3 song, boolean flag)
    {
    	// Passes the new song on; the boolean argument is not used.
    	Mp3PlayerActivity.setSong(activity,song);
    }
	@Override
	public final void onPlay()
    {
		Mp3PlayerActivity.setPlaying(activity,true);
		Mp3PlayerActivity.notifyPlayingChanged(activity,true);
    }

    @Override
    public final void onPlaylistEnded()
    {
    	Mp3PlayerActivity.setPlaying(activity,true);
    	Mp3PlayerActivity.notifyPlayingChanged(activity,true);
    }
    @Override
    public final void onPause()
    {
    	Mp3PlayerActivity.setPlaying(activity,false);
    	Mp3PlayerActivity.notifyPlayingChanged(activity,false);
    }
    @Override
    public final void onSongIdChanged(String s)
    {
    	Mp3PlayerActivity.setPlaying(activity,false);
    	Mp3PlayerActivity.notifyPlayingChanged(activity,false);
    }
    @Override
    public final void onBuffering()
    {
    	Mp3PlayerActivity.setPlaying(activity,false);
    	Mp3PlayerActivity.notifyPlayingChanged(activity,false);
    }
    @Override
    public final void onComplete()
    {
    	//Do nothing
    }

    @Override
    public final void onPrepared()
    {
    	//Do nothing
    }
    @Override
    public final void onError(int i)
    {
    	Mp3PlayerActivity.getProgressBar(activity).setSecondaryProgress(i);
    }

    @Override
    public final void onDurationChanged(long l)
    {
    	 // The duration is narrowed to int before it is formatted for the total-time label.
    	 Mp3PlayerActivity.getTotalTime(activity).setText(AppUtils.formatDuration((int)l));
    }

    @Override
    public final void onBufferingChanged(boolean flag) throws RemoteException
    {
    	// Only a missing or empty playlist matters here; the flag argument is ignored, and a
    	// non-empty playlist leaves the screen as it is.
    	List<ZingMp3> list = Mp3PlayerActivity.getPlayer(activity).getPlaylist();
        if(list == null || list.size() == 0)
        {
            Mp3PlayerActivity.resetProgressOf(activity);
            Mp3PlayerActivity.getActionBarOf(activity).setSubtitle(null);
            Mp3PlayerActivity.getActionBarOf(activity).setTitle("Now Playing");
            // A null listener list skips notification; otherwise each PlaylistListener receives
            // onSongChanged(null) before the activity finishes.
            if(Mp3PlayerActivity.getListeners(activity) != null)
            {
                PlaylistListener playlistlistener;
                // The call sits in the loop's update clause, so it runs after each next()
                // assignment, once per listener.
                for(Iterator<PlaylistListener> iterator = ((List<PlaylistListener>) Mp3PlayerActivity.getListeners(activity)).iterator(); iterator.hasNext(); playlistlistener.onSongChanged(null))
                    playlistlistener = iterator.next();

            }
            activity.finish();
        }
    }

    @Override
    public final void onSeekComplete()
    {
      //Do nothing
    }

    @Override
    public final void onProgressChanged(int i, int j)
    {
        // While the activity reports tracking, neither the bar nor the elapsed label moves; j sets
        // the bar position and i the formatted current time.
        if(!Mp3PlayerActivity.isTracking(activity))
        {
        	Mp3PlayerActivity.getProgressBar(activity).setProgress(j);
        	Mp3PlayerActivity.getCurrentTime(activity).setText(AppUtils.formatDuration(i));
        }
    }
}
