/*
 * Sets up app-wide services when the process starts: an image cache sized from the maximum heap, a
 * started and bound player service, and the analytics tracker's context. The constructor stores
 * the instance in a static field so other code can reach the application and its context. Static
 * setters let other code record a ready flag and the player binding, and isPlayable needs both.
 * Player listeners are kept in a list created on first add.
 */
package mp3.zing.vn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.player.PlayerService;

import unnamed.ImageCacheParams;
import unnamed.ImageCache;
import unnamed.DeviceUtils;
import unnamed.PlayerServiceConnection;
import unnamed.PlayerServiceListener;
import unnamed.PlayerServiceBinding;

public class ZingMp3Application extends Application {
	/**
	 * Volatile so other threads see the instance stored by the constructor; it is null until the
	 * framework creates the application.
	 */
	private static volatile ZingMp3Application instance;
	private boolean ready;
	private PlayerServiceBinding user;
	private ServiceConnection playerConnection;
	private Intent playerIntent;
	private List<PlayerServiceListener> listeners;

	public static void setReady(ZingMp3Application application, boolean ready) {
		application.ready = ready;
	}

	public static void setUser(ZingMp3Application application, PlayerServiceBinding user) {
		application.user = user;
	}

	/**
	 * Returns null until addListener has been called at least once.
	 */
	public static List getListeners(ZingMp3Application application) {
		return application.listeners;
	}

	public ZingMp3Application() {
		instance = this;
	}
	
	public static ZingMp3Application getInstance() {
		return instance;
	}
	
	public static Context getAppContext() {
		return instance != null ? instance.getApplicationContext() : null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		ImageCacheParams localImageLoaderConfiguration =
			new ImageCacheParams(getApplicationContext(), ".images");
		// With a 64 MB max heap, constrained devices get an 8 MB memory cache and others 16 MB.
		long dalvikHeap = Runtime.getRuntime().maxMemory();
		// Constrained devices get a smaller share of the heap for the memory cache
		if (DeviceUtils.isSmallScreen || DeviceUtils.isLowDensity || DeviceUtils.isOldSdk) {
			localImageLoaderConfiguration.memCacheSize = ((int) (dalvikHeap / 8L));
		} else {
			localImageLoaderConfiguration.memCacheSize = ((int) (dalvikHeap / 4L));
		}
		// 50 MB disk cache
		localImageLoaderConfiguration.diskCacheSize = 52428800;
		localImageLoaderConfiguration.initDiskCacheOnCreate = false;
		localImageLoaderConfiguration.clearDiskCacheOnStart = false;
		localImageLoaderConfiguration.memoryCacheEnabled = true;
		ImageCache.init(this, localImageLoaderConfiguration)
			.setExitTasksEarly(false);
		playerConnection = new PlayerServiceConnection(this);
		playerIntent = new Intent(this, PlayerService.class);
		// Starting the service before binding keeps it running after the connection is unbound.
		startService(playerIntent);
		// Flag value 1 is Context.BIND_AUTO_CREATE.
		bindService(playerIntent, playerConnection, 1);
		final EasyTracker easyTracker = EasyTracker.getInstance();
		easyTracker.setContext(getApplicationContext());
	}
	
	public final PlayerServiceBinding getUser() {
		return user;
	}
	
	public final boolean isPlayable() {
		return ready && user != null;
	}
	
	public final void addListener(PlayerServiceListener object) {
		if (listeners == null) {
			listeners = new ArrayList<>();
		}
		// Null listeners and ones already present by equals are ignored.
		if (object != null && !listeners.contains(object)) {
			listeners.add(object);
		}
	}
	
	public final void removeListener(PlayerServiceListener object) {
		// Does nothing when the list was never created or is empty.
		if (listeners != null && listeners.size() != 0 && object != null) {
			listeners.remove(object);
		}
	}

}
