/*
 * Starts the shared PlaybackController when AppLog.isEnabled returns true for the library config,
 * and stops it when destroyed. Binding returns null, and START_STICKY asks the system to restart
 * the service after it is killed.
 */
package mp3.zing.vn;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import mp3.zing.vn.ui.handlers.PlaybackController;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.core.LibConfig;

public class KeepItLivingService extends Service {

    private PlaybackController musicController; 

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        
        try {
        	// Any exception while checking or starting is swallowed, and musicController is then
        	// left null if it was never assigned.
        	boolean isDisplayAds = AppLog.isEnabled(LibConfig.get());
        	if(isDisplayAds)
        	{
    			musicController = PlaybackController.getInstance();
    			musicController.start();
        	}
        	
		} catch (Exception e) {
		}
        
    }

    @Override
    public void onDestroy() {
    	
    	// When the controller was never set, the field is null and the resulting exception is
    	// swallowed before super.onDestroy runs.
    	try {
    		musicController.stop();
		} catch (Exception e) {
		}
        
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      
        return START_STICKY;
    }
}
