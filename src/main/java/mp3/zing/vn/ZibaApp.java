/*
 * Sets up process-wide state when the app starts: it applies the saved language, sets up screen
 * metrics and the image loader, starts and binds the player service, and gives analytics the app
 * context. The constructor stores a single static instance, which getInstance and getAppContext
 * return to other classes. user and sessionActive change only through the static setters, so
 * isSessionReady turns true once outside code has set both. playSongs converts list items into the
 * player's model and hands them to the bound player.
 */
package mp3.zing.vn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mp3.zing.vn.dao.ZingMp3;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.PlayerService;

import unnamed.Dimens;
import unnamed.ImageCacheConfig;
import unnamed.ImageManager;
import unnamed.IPlayerControl;
import unnamed.PlayerServiceConnection;
import unnamed.PrefsStore;
import unnamed.ServiceReadyListener;

/**
 * Application subclass holding app-wide init code and the player service
 * connection.
 */
public class ZibaApp extends Application {
  /**
   * volatile makes the reference written in the constructor visible to any thread that calls
   * getInstance.
   */
  private static volatile ZibaApp  instance;
  private Intent                   playerIntent;
  private ServiceConnection        playerConnection;
  /**
   * Stays null until setUser runs, so getPlayer can return null early on.
   */
  private IPlayerControl      user;
  /**
   * Created lazily by addListener, so getListeners returns null before the first add.
   */
  private List<ServiceReadyListener> listeners;
  private boolean                  sessionActive;

  public static void setSessionActive(ZibaApp app, boolean active) {
    app.sessionActive = active;
  }

  public static void setUser(ZibaApp app, IPlayerControl user) {
    app.user = user;
  }

  public static List<ServiceReadyListener> getListeners(ZibaApp app) {
    return app.listeners;
  }
  
  public ZibaApp() {
    super();
    instance = this;
  }

  public static ZibaApp getInstance() {
    return instance;
  }
  
  public static ZibaApp getAppContext() {
    return instance;
  }

  @SuppressWarnings({ "deprecation" })
  @Override
  public void onCreate() {
    super.onCreate();
    // The language chosen in the settings (0 Vietnamese, 1 English) is applied as LanguageListener applies it.
    int language = PrefsStore.getInt2("language", -1);
    if (language == 0 || language == 1) {
      Locale locale = language == 0 ? new Locale("vi", "VN") : new Locale("en", "US");
      Locale.setDefault(locale);
      Configuration config = new Configuration();
      config.locale = locale;
      getResources().updateConfiguration(config, null);
    }
    Dimens.init(this);

    ImageCacheConfig config = new ImageCacheConfig(getApplicationContext(), ".images");

    long maxMemory = Runtime.getRuntime().maxMemory();
    // Large, extra-large and small screens get an eighth of the heap limit and others a quarter.
    // For example, a 64 MB limit gives 8 MB or 16 MB.
    if (Dimens.isLargeScreen || Dimens.isXLargeScreen || Dimens.isSmallScreen)
      config.memoryCacheSize = (int) (maxMemory / 8);
    else
      config.memoryCacheSize = (int) (maxMemory / 4);
    // 50 × 1024 × 1024 = 52,428,800 bytes.
    config.diskCacheSize = 50 * 1024 * 1024;
    config.enableMemoryCache = false;
    config.enableDiskCache = false;
    config.enableLogging = true;
    ImageManager imageManager = ImageManager.init(this, config);
    imageManager.setLifo(false);

    playerConnection = new PlayerServiceConnection(this);

    playerIntent = new Intent(this, PlayerService.class);
    // Starting the service before binding keeps it running as a started service when the binding
    // is released; BIND_AUTO_CREATE creates it if it is not running yet.
    startService(playerIntent);
    bindService(playerIntent, playerConnection, Context.BIND_AUTO_CREATE);
    EasyTracker.getInstance().setContext(getApplicationContext());
  }
  
  public final IPlayerControl getPlayer() {
    return user;
  }

  /**
   * Plays the older generation's songs on the player from the given position: each SongItem
   * becomes the model the player reads (a device song plays from its file, others from their link).
   */
  public final void playSongs(List<SongItem> songs, int position) {
    // Songs marked offline take their local URI as the 128 path, and others take their location's
    // decoded URI. Order is kept, so position indexes the same song in both lists.
    List<ZingMp3> tracks = new ArrayList<ZingMp3>();
    for (SongItem song : songs) {
      ZingMp3 track = new ZingMp3();
      track.setId(song.getId());
      track.setTitle(song.getName());
      track.setArtist(song.getArtistName());
      track.setAlbum(song.getAlbumName());
      track.setPath128(song.isOffline() ? song.getUri() : song.getLocation().getDecodedUri());
      tracks.add(track);
    }
    try {
      // Any exception from the player, including the one raised while user is still null, is
      // printed, and nothing is queued.
      user.setPlaylistAt(tracks, position);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  
  public final boolean isSessionReady() {
    return sessionActive && user != null;
  }
  
  /** Adds a service ready listener. */
  public final void addListener(ServiceReadyListener listener) {
    if (listeners == null) {
      listeners = new ArrayList<ServiceReadyListener>();
    }
    // Null and already-registered listeners are ignored, so each listener appears at most once.
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /** Removes a service ready listener. */
  public final void removeListener(ServiceReadyListener listener) {
    // Removing a null listener, an absent one, or any listener before the first add is a no-op.
    if (listeners != null && listeners.size() != 0) {
      if (listener != null) {
        listeners.remove(listener);
      }
    }
  }


}
