/*
 * Runs music playback as an Android bound service. Callers use the binder and the static helpers
 * to load a playlist, choose a song and control a single MediaPlayer. Progress, state and song
 * changes go out to registered listeners by numeric event code, and to the app through broadcast
 * intents. A song is played by picking a source (a downloaded file, a stream at the preferred
 * quality, or the song's own path), preparing it asynchronously and starting it in onPrepared if
 * the target state is still playing. The fields state and targetState drive the start, pause, skip
 * and prepare decisions, while playedIds and failedIds hold the shuffle history and the songs that
 * could not be played. A foreground notification, lock-screen remote control, wake and Wi-Fi
 * locks, audio focus, a shake sensor and a sleep alarm are taken and released alongside playback.
 */
package mp3.zing.vn.player;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Random;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.Mp3PlayerActivity;
import mp3.zing.vn.dao.DownloadSong;
import mp3.zing.vn.dao.ZingMp3;

import unnamed.AppUtils;
import unnamed.AudioEffects;
import unnamed.AudioFocusListener;
import unnamed.DelayedResetTask;
import unnamed.Dimens;
import unnamed.DownloadDb;
import unnamed.ExpandedNotificationCoverListener;
import unnamed.ImageCallback;
import unnamed.ImageManager;
import unnamed.NotificationCoverListener;
import unnamed.NotificationUpdateRunnable;
import unnamed.PlayerListener;
import unnamed.PlayerReceiver;
import unnamed.PlayerServiceBinder;
import unnamed.PlayerServiceStub;
import unnamed.PlayerSongInfoObserver;
import unnamed.PreferenceDefaults;
import unnamed.PrefsStore;
import unnamed.Quality;
import unnamed.RemoteControlRegistrar;
import unnamed.RemoteControlSupport;
import unnamed.RequestManager;
import unnamed.ShakeCallback;
import unnamed.ShakeDetector;
import unnamed.ShakeRunnable;
import unnamed.SleepTimerRunnable;
import unnamed.ToastUtil;

/**
 * Listens to its own MediaPlayer for buffering, completion, error, info and prepared callbacks;
 * initMediaPlayer registers this instance for all five each time it makes a new player.
 */
public class PlayerService extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener
{

    /**
     * Fixed at class load; when true, the notification uses custom RemoteViews with buttons and
     * broadcastAction mirrors changes to the lock-screen remote control.
     */
    private static final boolean REMOTE_CONTROL_SUPPORTED = AppUtils.isApi14OrLater();
    /**
     * When true, each built notification also carries the expanded layout as bigContentView.
     */
    private static final boolean BIG_NOTIFICATION_SUPPORTED = AppUtils.isApi16OrLater();
    /**
     * Static, so the session id outlives each MediaPlayer and each service instance; 0 means no
     * session has been taken yet (see initMediaPlayer).
     */
    private static int audioSessionId = 0;
    /**
     * Action of the sleep alarm broadcast; onCreate adds it to the receiver's filter so that the
     * alarm set in scheduleSleep reaches receiver.
     */
    private static String sleepSchedulerAction = "SLEEP_SCHEDULER_RECEIVER";
    private Intent sleepIntent;
    private PendingIntent sleepPendingIntent;
    private ComponentName mediaButtonReceiver;
    private boolean resumeFlag;
    private NotificationCompat.Builder notificationBuilder;
    private RemoteViews notificationView;
    private RemoteViews expandedNotificationView;
    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;
    /**
     * When true, startPlayback registers the media button receiver again before playing; set
     * through setReregisterMediaButton.
     */
    private boolean reregisterMediaButton;
    private AudioManager audioManager;
    private String coverUrl;
    /**
     * Null until the first song is added, and most methods treat null and empty alike; removeSong
     * and removeSongs lock on this list while changing it.
     */
    private List<ZingMp3> playlist;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    /**
     * Song played before currentSong; isCoverChanged compares the two to decide whether the
     * notification cover must be reloaded.
     */
    private ZingMp3 previousSong;
    private ZingMp3 currentSong;
    /**
     * Sent to listeners with event 1; startPlayback sets it only for the duration of that
     * broadcast and then empties it.
     */
    private String errorMessage;
    private RemoteControlSupport remoteControlClient;
    private AlarmManager alarmManager;
    private MediaPlayer mediaPlayer;
    private boolean shuffle;
    // 1 repeats the current song, 0 stops at the end of the playlist
    private int repeatMode;
    /**
     * Ids in the order they were played. In shuffle mode findNextSong and previous walk this
     * history forward and back; it is cleared once a full cycle has been played and whenever event
     * 4 is broadcast.
     */
    private List<String> playedIds;
    // -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 stopped
    private int state;
    /**
     * State the player should reach once preparation ends: onPrepared starts playback only when
     * this is 3, so pause sets it to 4 to cancel a pending start.
     */
    private int targetState;
    /**
     * Last percentage reported by onBufferingUpdate; it is the value sent with event 8.
     */
    private int bufferPercent;
    /**
     * Pending start position in milliseconds; onPrepared seeks to it and resets it to 0, so 0
     * means start from the beginning.
     */
    private int seekPosition;
    /**
     * Ids of songs that failed in the current run; when its size reaches the playlist size,
     * playback stops instead of skipping again.
     */
    private List<String> failedIds;
    private boolean externalFlag;
    private Handler handler;
    /**
     * Progress runnable; it is posted one second after playback starts and removed on pause, stop
     * and destroy.
     */
    private Runnable progressRunnable;
    /**
     * First posted 60 seconds after scheduleSleep; scheduleSleep removes any queued copy before
     * posting.
     */
    private Runnable sleepTimerRunnable;
    /**
     * Delay last passed to scheduleSleep, in milliseconds; it is 0 until then.
     */
    private int sleepTime;
    private BroadcastReceiver receiver;
    /**
     * Returned from onBind to every client that binds.
     */
    PlayerServiceStub binder;
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Listeners reached by broadcastEvent; onDestroy kills the list.
     */
    private final RemoteCallbackList<PlayerListener> callbacks;
    private Notification notification;
    private Intent notificationIntent;
    private PendingIntent notificationPendingIntent;
    /**
     * True while the service holds its foreground notification. startForegroundNotification and
     * updateNotification set it, and stopForegroundNotification clears it.
     */
    private boolean foreground;
    /**
     * One view shared as the load target for both notification covers; the listeners passed to
     * ImageManager receive the results.
     */
    private ImageView coverImageView;
    private boolean shakeRegistered;
    /**
     * Set to true whenever startPlayback asks RequestManager for song details; cleared through
     * clearSongInfoRequested.
     */
    private boolean songInfoRequested;
    private Observer songInfoObserver;
    /**
     * Two time slots read and reset through the static helpers; resetShakeTimes sets both back to
     * 0.
     */
    private long[] shakeTimes;
    private Handler shakeHandler;
    private Runnable shakeRunnable;
    private ImageCallback coverListener;
    private ImageCallback expandedCoverListener;

    /**
     * Creates each helper runnable, the receiver, the binder and the listeners with a reference to
     * this instance. Both handlers are bound to the looper of the thread that constructs the
     * service, and coverImageView needs ZibaApp's context to exist already.
     */
    public PlayerService()
    {
        mediaPlayer = null;
        shuffle = false;
        repeatMode = 0;
        playedIds = new ArrayList<>();
        state = 0;
        targetState = 0;
        bufferPercent = 0;
        seekPosition = 0;
        failedIds = new ArrayList<>();
        externalFlag = false;
        handler = new Handler();
        progressRunnable = new DelayedResetTask(this);
        sleepTimerRunnable = new SleepTimerRunnable(this);
        sleepTime = 0;
        receiver = new PlayerReceiver(this);
        binder = new PlayerServiceBinder(this);
        audioFocusListener = new AudioFocusListener(this);
        callbacks = new RemoteCallbackList<>();
        notification = null;
        notificationIntent = null;
        notificationPendingIntent = null;
        foreground = false;
        coverImageView = new ImageView(ZibaApp.getAppContext());
        shakeRegistered = false;
        songInfoRequested = true;
        songInfoObserver = new PlayerSongInfoObserver(this);
        shakeTimes = new long[2];
        shakeHandler = new Handler();
        shakeRunnable = new ShakeRunnable(this);
        coverListener = new NotificationCoverListener(this);
        expandedCoverListener = new ExpandedNotificationCoverListener(this);
    }

    public static boolean isRemoteControlSupported()
    {
        return REMOTE_CONTROL_SUPPORTED;
    }

    public static boolean isBigNotificationSupported()
    {
        return BIG_NOTIFICATION_SUPPORTED;
    }

    /**
     * The static helpers from here on expose private fields and methods of the given instance to
     * code outside the class; the list getters return the live lists, not copies.
     */
    public static List getPlaylist(PlayerService playerservice)
    {
        return playerservice.playlist;
    }

    public static MediaPlayer getMediaPlayer(PlayerService playerservice)
    {
        return playerservice.mediaPlayer;
    }

    public static boolean isShuffle(PlayerService playerservice)
    {
        return playerservice.shuffle;
    }

    public static void setShuffle(PlayerService playerservice, boolean flag)
    {
        playerservice.shuffle = flag;
    }

    public static int getRepeatMode(PlayerService playerservice)
    {
        return playerservice.repeatMode;
    }

    public static void setRepeatMode(PlayerService playerservice, int mode)
    {
        playerservice.repeatMode = mode;
    }

    public static ZingMp3 peekCurrentSong(PlayerService playerservice)
    {
        return playerservice.currentSong;
    }

    public static List getPlayedIds(PlayerService playerservice)
    {
        return playerservice.playedIds;
    }

    public static int getState(PlayerService playerservice)
    {
        return playerservice.state;
    }

    /**
     * Kept until the next onPrepared, which seeks there before starting.
     */
    public static void setSeekPosition(PlayerService playerservice, int position)
    {
        playerservice.seekPosition = position;
    }

    public static List getFailedIds(PlayerService playerservice)
    {
        return playerservice.failedIds;
    }

    public static void setExternalFlag(PlayerService playerservice, boolean flag)
    {
        playerservice.externalFlag = flag;
    }

    public static boolean getExternalFlag(PlayerService playerservice)
    {
        return playerservice.externalFlag;
    }

    public static Handler getHandler(PlayerService playerservice)
    {
        return playerservice.handler;
    }

    public static Runnable getProgressRunnable(PlayerService playerservice)
    {
        return playerservice.progressRunnable;
    }

    public static void setAudioSessionId(int sessionId)
    {
        PlayerService.audioSessionId = sessionId;
    }

    public static int getAudioSessionId()
    {
        return audioSessionId;
    }

    public static RemoteControlSupport getRemoteControlClient(PlayerService playerservice)
    {
        return playerservice.remoteControlClient;
    }

    public static Runnable getSleepTimerRunnable(PlayerService playerservice)
    {
        return playerservice.sleepTimerRunnable;
    }

    public static String getSleepSchedulerAction()
    {
        return sleepSchedulerAction;
    }

    public static AlarmManager getAlarmManager(PlayerService playerservice)
    {
        return playerservice.alarmManager;
    }

    public static PendingIntent getSleepPendingIntent(PlayerService playerservice)
    {
        return playerservice.sleepPendingIntent;
    }

    public static void setSleepTime(PlayerService playerservice, int time)
    {
        playerservice.sleepTime = time;
    }

    public static int getSleepTime(PlayerService playerservice)
    {
        return playerservice.sleepTime;
    }

    public static BroadcastReceiver getReceiver(PlayerService playerservice)
    {
        return playerservice.receiver;
    }

    /**
     * Arms the sleep alarm delay milliseconds from now and restarts the one-minute timer. The
     * first call creates the AlarmManager and a broadcast PendingIntent for sleepSchedulerAction;
     * later calls cancel that same PendingIntent first, so only one sleep alarm is pending. For
     * example, a delay of 1800000 fires the broadcast 30 minutes later and stores 1800000 in
     * sleepTime.
     */
    public static void scheduleSleep(PlayerService playerservice, int delay)
    {
        if (playerservice.alarmManager == null)
        {
            playerservice.alarmManager = (AlarmManager) playerservice.getSystemService("alarm");
            playerservice.sleepIntent = new Intent(sleepSchedulerAction);
            playerservice.sleepPendingIntent = PendingIntent.getBroadcast(playerservice.getApplicationContext(), 0,
                    playerservice.sleepIntent, 0);
        } else
        {
            playerservice.alarmManager.cancel(playerservice.sleepPendingIntent);
        }
        // Type 0 is RTC_WAKEUP, so the alarm uses wall-clock time and wakes the device.
        playerservice.alarmManager.set(0, System.currentTimeMillis() + delay, playerservice.sleepPendingIntent);
        playerservice.sleepTime = delay;
        // Removing before posting keeps a single sleep timer runnable queued, and the first run
        // comes after 60000 ms.
        playerservice.handler.removeCallbacks(playerservice.sleepTimerRunnable);
        playerservice.handler.postDelayed(playerservice.sleepTimerRunnable, 60000L);
    }

    public static void registerMediaButton(PlayerService playerservice)
    {
        playerservice.registerMediaButtonReceiver();
    }

    /**
     * Lazily gets the AudioManager and a ComponentName for MediaButtonPressListener in this
     * package, then registers that component for media button events; calling it again registers
     * the same component again.
     */
    private void registerMediaButtonReceiver()
    {
        if (audioManager == null)
        {
            audioManager = (AudioManager) getSystemService("audio");
        }
        if (mediaButtonReceiver == null)
        {
            mediaButtonReceiver = new ComponentName(getPackageName(), MediaButtonPressListener.class.getName());
        }
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
    }

    public static void registerRemoteControl(PlayerService playerservice)
    {
        playerservice.setUpRemoteControlClient();
    }

    /**
     * On API 14 and later, builds a RemoteControlSupport around a broadcast PendingIntent that
     * sends MEDIA_BUTTON to the media button component, then registers it with the AudioManager.
     * It reads mediaButtonReceiver and audioManager, so registerMediaButtonReceiver must run
     * first, as it does in onCreate.
     */
    @SuppressLint("InlinedApi")
    private void setUpRemoteControlClient()
    {
        if (REMOTE_CONTROL_SUPPORTED)
        {
            Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
            intent.setComponent(mediaButtonReceiver);
            remoteControlClient = new RemoteControlSupport(PendingIntent.getBroadcast(this, 0, intent, 0));
            remoteControlClient.initialize();
            RemoteControlRegistrar.register(audioManager, remoteControlClient);
        }
    }

    public static void unregisterRemoteControl(PlayerService playerservice)
    {
        playerservice.releaseRemoteControlClient();
    }

    /**
     * Unregisters the client set up above; on API levels below 14 it does nothing.
     */
    private void releaseRemoteControlClient()
    {
        if (REMOTE_CONTROL_SUPPORTED)
        {
            RemoteControlRegistrar.unregister(audioManager, remoteControlClient);
        }
    }

    /**
     * Sets up the session in order: it removes any stale foreground notification and creates the
     * first MediaPlayer. It then registers for sleep, phone, headset, noisy-audio and play/pause
     * broadcasts, and registers media buttons before the remote control client that needs them.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        stopForegroundNotification();
        initMediaPlayer();
        IntentFilter filter = new IntentFilter(sleepSchedulerAction);
        filter.addAction("android.intent.action.PHONE_STATE");
        filter.addAction("android.intent.action.HEADSET_PLUG");
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        filter.addAction("mp3.zing.vn.action.PLAY_PAUSE");
        registerReceiver(receiver, filter);
        registerMediaButtonReceiver();
        // The lock-screen client is only created when the track_info_on_bls_enable preference is
        // on; it defaults to true.
        if (PrefsStore.getBoolean2("track_info_on_bls_enable", true))
        {
            setUpRemoteControlClient();
        }
        shuffle = false;
        repeatMode = 0;
        // Both locks are non-reference-counted, so one release undoes any number of acquire calls
        // and the isHeld checks below stay accurate.
        wifiLock = ((WifiManager) getSystemService("wifi")).createWifiLock(WifiManager.WIFI_MODE_FULL, "Player Service");
        wifiLock.setReferenceCounted(false);
        wakeLock = ((PowerManager) getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Player Service");
        wakeLock.setReferenceCounted(false);
        // songInfoObserver receives RequestManager results; onDestroy removes it again.
        RequestManager.getInstance().addObserver(songInfoObserver);
    }

    /**
     * Returns 1, START_STICKY, so the system recreates the service after killing it; the intent
     * itself is ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return 1;
    }

    /**
     * Tears down in a fixed order. Playback and the playlist go first, while handler is still set;
     * then the queued runnables, the listener list, the receiver, the media button and remote
     * control registrations, audio focus, the shake sensor, the observer, the Wi-Fi lock and audio
     * effects.
     */
    @Override
    public void onDestroy()
    {
        stopAndClearPlaylist();
        handler.removeCallbacks(progressRunnable);
        // From here on handler is null, so nothing that posts progress updates may run after
        // onDestroy.
        handler = null;
        progressRunnable = null;
        shakeHandler.removeCallbacks(shakeRunnable);
        shakeHandler = null;
        shakeRunnable = null;
        callbacks.kill();
        unregisterReceiver(receiver);
        if (mediaButtonReceiver != null && audioManager != null)
        {
            audioManager = (AudioManager) getSystemService("audio");
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        }
        releaseRemoteControlClient();
        abandonAudioFocus();
        unregisterShakeListener();
        if (RequestManager.getInstance() != null)
        {
            RequestManager.getInstance().deleteObserver(songInfoObserver);
        }
        releaseWifiLock();
        AudioEffects.getInstance().release();
        super.onDestroy();
    }

    public static void stopAndClear(PlayerService playerservice)
    {
        playerservice.stopAndClearPlaylist();
    }

    /**
     * A prepared player is stopped fully, which also drops the notification and abandons focus; an
     * idle, preparing or failed player is only released. The lists are cleared afterwards, and
     * event 12 reports the now-empty playlist if a playlist existed.
     */
    private void stopAndClearPlaylist()
    {
        if (isPlayerPrepared())
        {
            stopPlayback(true);
        } else
        {
            releaseMediaPlayer();
        }
        if (playlist != null)
        {
            playlist.clear();
            broadcastEvent((byte) 12);
        }
        if (playedIds != null)
        {
            playedIds.clear();
        }
        if (failedIds != null)
        {
            failedIds.clear();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Taken only when there is a current song that is not local; the isHeld check avoids a second
     * acquire.
     */
    private void acquireWifiLock()
    {
        if (wifiLock != null && !wifiLock.isHeld() && currentSong != null && !currentSong.isLocal())
        {
            wifiLock.acquire();
        }
    }

    private void releaseWifiLock()
    {
        if (wifiLock != null && wifiLock.isHeld())
        {
            wifiLock.release();
        }
    }

    /**
     * Acquires the partial wake lock for true and releases it for false, each only when the held
     * state actually needs to change.
     */
    private void setWakeLockHeld(boolean flag)
    {
        if (wakeLock != null)
        {
            if (flag && !wakeLock.isHeld())
            {
                wakeLock.acquire();
            } else if (!flag && wakeLock.isHeld())
            {
                wakeLock.release();
            }
        }
    }

    public static boolean getResumeFlag(PlayerService playerservice)
    {
        return playerservice.resumeFlag;
    }

    public static void setResumeFlag(PlayerService playerservice, boolean flag)
    {
        playerservice.resumeFlag = flag;
    }

    /**
     * Lazily gets the AudioManager before asking for permanent focus on the music stream; later
     * focus changes are reported to audioFocusListener.
     */
    private void requestAudioFocus()
    {
        if (audioManager == null)
        {
            audioManager = (AudioManager) getSystemService("audio");
        }
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus()
    {
        if (audioManager != null)
        {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Replaces any existing player with a fresh one wired to this service's listeners, playing on
     * the music stream and keeping the CPU awake during playback through setWakeMode. It resets
     * state to 0 but leaves targetState unchanged.
     */
    private void initMediaPlayer()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Audio session ids are only available from API 9.
        if (AppUtils.isApi9OrLater())
        {
            new StringBuilder("audio session id = ").append(mediaPlayer.getAudioSessionId());
            // every player shares the first session id so audio effects stay attached
            if (audioSessionId == 0)
            {
                audioSessionId = mediaPlayer.getAudioSessionId();
            } else
            {
                mediaPlayer.setAudioSessionId(audioSessionId);
            }
            new StringBuilder("audio session id = ").append(mediaPlayer.getAudioSessionId());
        }
        state = 0;
    }

    /**
     * Calling reset before release returns the player to idle first. Afterwards mediaPlayer is
     * null and both states are 0, so isPlayerPrepared stays false until a new player is prepared;
     * the Wi-Fi and wake locks are dropped too.
     */
    private void releaseMediaPlayer()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = 0;
        targetState = 0;
        releaseWifiLock();
        setWakeLockHeld(false);
    }

    /**
     * Appends a song unless an equal one is already queued. Event 12 and SONG_CHANGED are sent
     * only when the playlist goes from empty to one song: adding to an empty list notifies, adding
     * to [A] does not.
     */
    public static void addSong(PlayerService playerservice, ZingMp3 zingmp3)
    {
        if (!playerservice.isInPlaylist(zingmp3))
        {
            int wasEmpty = playerservice.playlist != null && !playerservice.playlist.isEmpty() ? 0 : 1;
            if (playerservice.playlist == null)
            {
                playerservice.playlist = new ArrayList<>();
            }
            playerservice.playlist.add(zingmp3);
            if (wasEmpty != 0)
            {
                playerservice.broadcastEvent((byte) 12);
                playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
            }
        }
    }

    public static void addSongs(PlayerService playerservice, List list)
    {
        // While the playlist is still null, the whole list is copied without the duplicate check;
        // otherwise each song equal to one already queued is skipped.
        int wasEmpty = playerservice.playlist != null && !playerservice.playlist.isEmpty() ? 0 : 1;
        if (playerservice.playlist == null)
        {
            playerservice.playlist = new ArrayList<>();
            playerservice.playlist.addAll(list);
        } else
        {
            for (ZingMp3 zingmp3 : (List<ZingMp3>) list)
            {
                if (!playerservice.isInPlaylist(zingmp3))
                {
                    playerservice.playlist.add(zingmp3);
                }
            }
        }
        if (wasEmpty != 0)
        {
            playerservice.broadcastEvent((byte) 12);
            playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
        }
    }

    /**
     * Forgets both songs first, stops the player if it is playing and reports event 2, then
     * releases the player and empties all three lists. Unlike stopAndClearPlaylist, it sends event
     * 12 and SONG_CHANGED unconditionally and leaves the notification in place.
     */
    public static void clearPlaylist(PlayerService playerservice)
    {
        playerservice.previousSong = null;
        playerservice.currentSong = null;
        if (playerservice.isPlayingState())
        {
            if (playerservice.mediaPlayer != null && playerservice.mediaPlayer.isPlaying())
            {
                playerservice.mediaPlayer.stop();
            }
            playerservice.broadcastEvent((byte) 2);
        }
        playerservice.releaseMediaPlayer();
        if (playerservice.playlist != null)
        {
            playerservice.playlist.clear();
        }
        if (playerservice.playedIds != null)
        {
            playerservice.playedIds.clear();
        }
        if (playerservice.failedIds != null)
        {
            playerservice.failedIds.clear();
        }
        playerservice.broadcastEvent((byte) 12);
        playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
    }

    /**
     * play and playCurrent both run startPlayback: a paused song resumes, and otherwise the
     * current or first song is prepared from scratch.
     */
    public static void play(PlayerService playerservice)
    {
        playerservice.startPlayback();
    }

    public static void playCurrent(PlayerService playerservice)
    {
        playerservice.startPlayback();
    }

    /**
     * Either resumes a paused player or prepares the current song from scratch. Preparation is
     * asynchronous: this method only sets state 1 and target 3, and onPrepared starts playback
     * later. If no source is found or any step throws, the song is counted as failed and
     * skipFailedSong moves on.
     */
    private void startPlayback()
    {
        // Held for the whole of playback; pause, stopPlayback, releaseMediaPlayer and event 4
        // release it.
        setWakeLockHeld(true);
        // Shake handling is turned on only when the shake_song preference flag is set.
        if (PrefsStore.getFlag("shake_song"))
        {
            registerShakeListener();
        }
        if (reregisterMediaButton)
        {
            registerMediaButtonReceiver();
        }
        // With no song chosen, the first playlist song is used. With an empty playlist, listeners
        // get event 1 with an error message and nothing else happens.
        if (currentSong == null)
        {
            if (playlist == null || playlist.size() == 0)
            {
                errorMessage = "No media to play";
                broadcastEvent((byte) 1);
                // Emptied right after the synchronous broadcast, so a later event 1 does not reuse
                // this message.
                errorMessage = "";
                return;
            }
            previousSong = currentSong;
            currentSong = playlist.get(0);
        }
        try
        {
            // Paused (state 4) resumes the same prepared player without reloading it, then
            // restarts the one-second progress updates.
            if (state == 4)
            {
                acquireWifiLock();
                requestAudioFocus();
                mediaPlayer.start();
                state = 3;
                broadcastEvent((byte) 3);
                broadcastAction("mp3.zing.vn.action.STATE_CHANGED");
                handler.postDelayed(progressRunnable, 1000L);
                // The notification is created if the service is not in the foreground yet, and
                // otherwise only refreshed; the cover is kept because the song has not changed.
                if (!foreground)
                {
                    startForegroundNotification();
                } else
                {
                    updateNotification(false);
                }
            } else
            {
                // Adds the song id to the play history unless it is already there, so each id
                // appears at most once and the shuffle lookups find one position per id.
                if (currentSong != null)
                {
                    if (playedIds == null)
                    {
                        playedIds = new ArrayList<>();
                    }
                    int index = 0;
                    while (true)
                    {
                        if (index >= playedIds.size())
                        {
                            playedIds.add(currentSong.getId());
                            new StringBuilder("playedlist size = ").append(playedIds.size());
                            break;
                        }
                        if (playedIds.get(index).equals(currentSong.getId()))
                        {
                            break;
                        }
                        index++;
                    }
                }
                // Every song prepared here gets a new MediaPlayer, which joins the shared audio
                // session.
                initMediaPlayer();
                String source;
                Quality quality;
                // Only songs that are not local and come from the server choose between sources;
                // any other song plays its 128 path directly, with no quality.
                if (!currentSong.isLocal() && currentSong.isFromServer())
                {
                    // prefer a downloaded copy of the song
                    DownloadSong downloadsong = DownloadDb.findDownload(currentSong.getId());
                    // A download is used only if its file exists, and a flac file only on API 12
                    // or later.
                    if (downloadsong != null)
                    {
                        String path = downloadsong.getPath128();
                        if ((!path.endsWith("flac") || AppUtils.isApi12OrLater()) && new File(path).exists())
                        {
                            source = downloadsong.getPath128();
                        } else
                        {
                            source = null;
                        }
                    } else
                    {
                        source = null;
                    }
                    if (source == null)
                    {
                        // Streaming takes the path for the preferred quality and falls back to the
                        // other path when that one is null or empty; with K320 preferred and an
                        // empty 320 path, for example, the 128 path is used. Any other quality
                        // leaves source null.
                        quality = PreferenceDefaults.getQuality();
                        if (quality == Quality.K128)
                        {
                            source = currentSong.getPath128();
                            if (source == null || source.equals(""))
                            {
                                source = currentSong.getPath320();
                            }
                        } else if (quality == Quality.K320)
                        {
                            source = currentSong.getPath320();
                            if (source == null || source.equals(""))
                            {
                                source = currentSong.getPath128();
                            }
                        }
                    } else
                    {
                        quality = null;
                    }
                } else
                {
                    source = currentSong.getPath128();
                    quality = null;
                }
                // A null or empty source goes to skipFailedSong below.
                if (source != null && !source.equals(""))
                {
                    // State 1 with target 3 makes isPlayingState true during preparation, so the
                    // notification built next already shows the pause button.
                    state = 1;
                    targetState = 3;
                    broadcastEvent((byte) 5);
                    broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                    if (!foreground)
                    {
                        startForegroundNotification();
                    } else
                    {
                        // The cover is reloaded only when isCoverChanged finds that the previous
                        // and current covers differ.
                        updateNotification(isCoverChanged());
                    }
                    acquireWifiLock();
                    requestAudioFocus();
                    if (AppUtils.isApi9OrLater())
                    {
                        // The effects object follows the shared session id, which stays the same
                        // across players.
                        AudioEffects.getInstance().setAudioSessionId(audioSessionId);
                    }
                    mediaPlayer.setDataSource(source);
                    new StringBuilder("Play ").append(currentSong.getId()).append(" ").append(source);
                    // Returns at once; onPrepared or onError follows later.
                    mediaPlayer.prepareAsync();
                    if (currentSong != null)
                    {
                        if (currentSong.isFromServer())
                        {
                            // Server songs report the play to RequestManager.
                            RequestManager.getInstance().trackPlay(currentSong.getId(), 0);
                        }
                        // The analytics category is offline song for local songs and song
                        // otherwise. The action is play, followed by a space and the quality for
                        // streamed server songs, and the label is title - artist.
                        EasyTracker.getTracker()
                                .sendEvent(currentSong.isLocal() ? "offline song" : "song",
                                new StringBuilder("play")
                                .append(quality == null ? ""
                                : currentSong.isLocal() ? currentSong.getPath128().endsWith(".flac") ? " lossless" : "" : " " + quality.toString()).toString(),
                                new StringBuilder(String.valueOf(currentSong.getTitle())).append(" - ").append(currentSong.getArtist()).toString(), -1L);
                        // A missing thumbnail or artist image triggers a details request. An id
                        // starting with - is looked up as a local song by title and artist, any
                        // other non-empty id by the id alone, and an empty id requests nothing.
                        if (TextUtils.isEmpty(currentSong.getThumbnailUrl()) || TextUtils.isEmpty(currentSong.getArtistThumb()))
                        {
                            String songKey = currentSong.getPlaybackId();
                            if (!TextUtils.isEmpty(songKey) && !songKey.startsWith("-"))
                            {
                                songInfoRequested = true;
                                RequestManager.getInstance().getSongInfo(songKey);
                            } else if (!TextUtils.isEmpty(songKey) && songKey.startsWith("-"))
                            {
                                songInfoRequested = true;
                                RequestManager.getInstance().getLocalSongInfo(songKey, currentSong.getTitle(), currentSong.getArtist());
                            }
                        }
                    }
                } else
                {
                    skipFailedSong();
                }
            }
        }
        catch (Exception exception)
        {
            // Any exception, such as an IOException from setDataSource, shows a toast with the
            // song title, sets the error state and skips as for a failed song.
            ToastUtil.showToast(String.format(getString(mp3.zing.vn.R.string.error_could_not_play), "\"" + currentSong.getTitle() + "\""));
            state = -1;
            skipFailedSong();
        }
    }

    /**
     * Counts the current song as failed and plays the next, as onError does. Once every song has
     * failed, playback stops instead of going round the playlist for ever.
     */
    private void skipFailedSong()
    {
        if (!failedIds.contains(currentSong.getId()))
        {
            failedIds.add(currentSong.getId());
        }
        // With 3 songs, the first two failures move on to the next song; the third brings the size
        // to 3, so the list is cleared and playback stops with the notification removed.
        if (failedIds.size() < playlist.size())
        {
            // Set before advance so that the next song is started whatever state the failed one
            // left.
            targetState = 3;
            advance();
        } else
        {
            failedIds.clear();
            stopPlayback(true);
        }
    }

    /**
     * Plays the given song at once. If an equal song is queued, that entry becomes current;
     * otherwise the song is appended and played. The old player is released first so that
     * startPlayback prepares the new song instead of resuming a paused one.
     */
    public static void playSong(PlayerService playerservice, ZingMp3 zingmp3)
    {
        int wasEmpty;
        if (playerservice.playlist != null && !playerservice.playlist.isEmpty())
        {
            wasEmpty = 0;
        } else
        {
            wasEmpty = 1;
        }
        if (playerservice.playlist != null)
        {
            for (int index = 0; index < playerservice.playlist.size(); index++)
            {
                if (playerservice.playlist.get(index).equals(zingmp3))
                {
                    playerservice.previousSong = playerservice.currentSong;
                    playerservice.currentSong = playerservice.playlist.get(index);
                    playerservice.releaseMediaPlayer();
                    playerservice.startPlayback();
                    // Event 12 follows the start of playback when the playlist was empty before
                    // the call.
                    if (wasEmpty != 0)
                    {
                        playerservice.broadcastEvent((byte) 12);
                    }
                    return;
                }
            }
        } else
        {
            playerservice.playlist = new ArrayList<>();
        }
        playerservice.playlist.add(zingmp3);
        playerservice.previousSong = playerservice.currentSong;
        playerservice.currentSong = zingmp3;
        playerservice.releaseMediaPlayer();
        playerservice.startPlayback();
        if (wasEmpty != 0)
        {
            playerservice.broadcastEvent((byte) 12);
        }
    }

    /**
     * Replaces the whole playlist and starts it, and a null or empty list changes nothing.
     * position picks the first song: -1 turns shuffle on and lets findNextSong choose, and a
     * position at or past the list size leaves currentSong null, so startPlayback falls back to
     * the first song.
     */
    public static void playList(PlayerService playerservice, List list, int position)
    {
        if (list != null && list.size() != 0)
        {
            int wasEmpty = playerservice.playlist != null && !playerservice.playlist.isEmpty() ? 0 : 1;
            playerservice.previousSong = null;
            playerservice.currentSong = null;
            // Stops without removing the notification, since a new song follows at once; the
            // resulting state 6 makes startPlayback prepare rather than resume.
            playerservice.stopPlayback(false);
            if (playerservice.playlist == null)
            {
                playerservice.playlist = new ArrayList<>();
            } else
            {
                playerservice.playlist.clear();
            }
            if (playerservice.playedIds != null)
            {
                playerservice.playedIds.clear();
            }
            if (playerservice.failedIds != null)
            {
                playerservice.failedIds.clear();
            }
            playerservice.playlist.addAll(list);
            if (position < list.size())
            {
                playerservice.previousSong = playerservice.currentSong;
                // -1 starts a shuffled playback
                if (position == -1)
                {
                    playerservice.shuffle = true;
                    // With the history just cleared, playedCount in findNextSong is 0, so it
                    // returns a random song.
                    playerservice.currentSong = playerservice.findNextSong();
                } else
                {
                    playerservice.currentSong = playerservice.playlist.get(position);
                }
            }
            playerservice.startPlayback();
            if (wasEmpty != 0)
            {
                playerservice.broadcastEvent((byte) 12);
            }
        }
    }

    /**
     * Moves on after completion, an error or a failed source. A playing song keeps target 3 across
     * the stop so the next one starts, while a paused song ends with target 6 and the next song is
     * only shown. findNextSong may itself set target 4 when a non-repeating list wraps.
     */
    private void advance()
    {
        isPlayingState();
        if (state == 4 || state == 3)
        {
            if (state == 3)
            {
                stopPlayback(false);
                targetState = 3;
            } else
            {
                stopPlayback(false);
            }
        }
        previousSong = currentSong;
        currentSong = findNextSong();
        if (currentSong != null)
        {
            // For example, with A, B, C and repeat mode 0, when C completes findNextSong returns A
            // and sets target 4; A is announced with events 5 and 4 but not played, and event 4
            // clears the history.
            if (targetState == 3)
            {
                startPlayback();
            } else
            {
                broadcastEvent((byte) 5);
                broadcastEvent((byte) 4);
                broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                // On API 14 and later with a notification already built, the notification stays
                // and is refreshed; otherwise it is removed.
                if (REMOTE_CONTROL_SUPPORTED && notificationBuilder != null)
                {
                    updateNotification(isCoverChanged());
                } else
                {
                    stopForegroundNotification();
                }
            }
        } else
        {
            // With no next song, state and target become 5 and listeners get event 4; the
            // notification is removed only on API levels without custom controls.
            state = 5;
            targetState = 5;
            broadcastEvent((byte) 4);
            if (!REMOTE_CONTROL_SUPPORTED)
            {
                stopForegroundNotification();
            }
        }
    }

    /**
     * Skips forward on request. Unlike advance, it sets target to 3 after findNextSong, so even a
     * wrap at the end of a non-repeating list keeps playing. With no song to go to, listeners get
     * event 5 and a foreground notification is refreshed.
     */
    public static void next(PlayerService playerservice)
    {
        long startTime = System.currentTimeMillis();
        if (playerservice.state == 4 || playerservice.state == 3)
        {
            playerservice.stopPlayback(false);
        }
        playerservice.previousSong = playerservice.currentSong;
        playerservice.currentSong = playerservice.findNextSong();
        if (playerservice.currentSong != null)
        {
            playerservice.targetState = 3;
            playerservice.startPlayback();
        } else
        {
            playerservice.broadcastEvent((byte) 5);
            if (playerservice.foreground)
            {
                playerservice.updateNotification(playerservice.isCoverChanged());
            }
        }
        long endTime = System.currentTimeMillis();
    }

    /**
     * Steps back and plays the song found, mirroring findNextSong. Repeat mode 1 returns the
     * current song; order mode takes the song before the current one, wrapping from the first to
     * the last; shuffle mode walks playedIds backwards.
     */
    public static void previous(PlayerService playerservice)
    {
        int index = 0;
        if (playerservice.state == 4 || playerservice.state == 3)
        {
            playerservice.stopPlayback(false);
        }
        playerservice.previousSong = playerservice.currentSong;
        ZingMp3 song;
        // The labeled block lets the shuffle branches leave early with song already set, through
        // break resolve.
        resolve:
        {
            if (playerservice.playlist != null && playerservice.playlist.size() != 0)
            {
                playerservice.currentSong = playerservice.resolveCurrentSong();
                if (playerservice.currentSong != null)
                {
                    if (playerservice.repeatMode == 1)
                    {
                        song = playerservice.currentSong;
                    } else
                    {
                        int size = playerservice.playlist.size();
                        int playedCount;
                        if (playerservice.playedIds == null)
                        {
                            playedCount = 0;
                        } else
                        {
                            playedCount = playerservice.playedIds.size();
                        }
                        if (!playerservice.shuffle)
                        {
                            while (true)
                            {
                                if (index >= size)
                                {
                                    song = null;
                                    break;
                                }
                                if (!playerservice.currentSong.getId().equals(playerservice.playlist.get(index).getId()))
                                {
                                    index++;
                                    continue;
                                }
                                // Example: in A, B, C, current A at index 0 gives C, and current B
                                // gives A.
                                if (index > 0)
                                {
                                    List<ZingMp3> songs = playerservice.playlist;
                                    index--;
                                    song = songs.get(index);
                                } else
                                {
                                    song = playerservice.playlist.get(size - 1);
                                }
                                break;
                            }
                            // A full history is cleared so that shuffle later starts a new cycle.
                            if (playedCount >= size)
                            {
                                playerservice.playedIds.clear();
                            }
                        } else if (playedCount >= size || playedCount == 0)
                        {
                            // An empty history gives a random song. A full history is cleared and
                            // a random song other than the current one is chosen, or the song at
                            // index 0 when the current song is the only one.
                            if (playedCount == 0)
                            {
                                int randomIndex;
                                if (size == 0)
                                {
                                    randomIndex = -1;
                                } else
                                {
                                    randomIndex = new Random().nextInt(size);
                                }
                                if (randomIndex != -1)
                                {
                                    song = playerservice.playlist.get(randomIndex);
                                } else
                                {
                                    song = null;
                                }
                            } else
                            {
                                playerservice.playedIds.clear();
                                List candidates = new ArrayList<>();
                                for (int position = 0; position < size; position++)
                                {
                                    if (!playerservice.playlist.get(position).getId().equals(playerservice.currentSong.getId()))
                                    {
                                        candidates.add(Integer.valueOf(position));
                                    }
                                }
                                int pick = candidates.size() != 0
                                        ? ((Integer) candidates.get(new Random().nextInt(candidates.size()))).intValue() : index;
                                song = playerservice.playlist.get(pick);
                            }
                        } else
                        {
                            // Otherwise the current id is looked up in the history; if it is not
                            // there, song stays null and nothing plays.
                            for (int playedIndex = 0; playedIndex < playedCount; playedIndex++)
                            {
                                if (playerservice.currentSong.getId().equals(playerservice.playedIds.get(playedIndex)))
                                {
                                    // Example: with history A, C, B and current B at position 2,
                                    // the result is C, found by scanning the playlist for C's id.
                                    if (playedIndex > 0)
                                    {
                                        Iterator<ZingMp3> iterator = playerservice.playlist.iterator();
                                        do
                                        {
                                            if (!iterator.hasNext())
                                            {
                                                song = null;
                                                break;
                                            }
                                            song = iterator.next();
                                        } while (!song.getId().equals(playerservice.playedIds.get(playedIndex - 1)));
                                        break resolve;
                                    }
                                    // at the start of the history: pick a song not played yet
                                    List candidates = new ArrayList<>();
                                    for (int position = 0; position < size; position++)
                                    {
                                        if (!playerservice.playedIds.contains(playerservice.playlist.get(position).getId()))
                                        {
                                            candidates.add(Integer.valueOf(position));
                                        }
                                    }
                                    int pick = candidates.size() == 0 ? 0
                                            : ((Integer) candidates.get(new Random().nextInt(candidates.size()))).intValue();
                                    song = playerservice.playlist.get(pick);
                                    // Putting the new id at the front keeps the history in order:
                                    // history A, C, B with current A and pick D becomes D, A, C,
                                    // B, and startPlayback does not add D again.
                                    playerservice.playedIds.add(0, song.getId());
                                    break resolve;
                                }
                            }
                            song = null;
                        }
                    }
                } else
                {
                    song = null;
                }
            } else
            {
                song = null;
            }
        }
        // Target 3 makes any song found here play, including after a wrap from the first song to
        // the last.
        playerservice.currentSong = song;
        if (playerservice.currentSong != null)
        {
            playerservice.targetState = 3;
            playerservice.startPlayback();
        } else
        {
            playerservice.broadcastEvent((byte) 5);
            if (playerservice.foreground)
            {
                playerservice.updateNotification(playerservice.isCoverChanged());
            }
        }
    }

    /**
     * Pauses playback or cancels a pending start, releasing the locks first in every case. A
     * playing player is paused; a player still preparing is left alone, but target 4 at the end
     * stops onPrepared from starting it. removeNotification true drops the notification and the
     * shake listener, while false refreshes the notification so that its button shows play.
     */
    public static void pause(PlayerService playerservice, boolean removeNotification)
    {
        playerservice.releaseWifiLock();
        playerservice.setWakeLockHeld(false);
        if (playerservice.isPlayingState())
        {
            if (playerservice.state == 3)
            {
                playerservice.mediaPlayer.pause();
                playerservice.state = 4;
            }
            if (removeNotification)
            {
                playerservice.stopForegroundNotification();
                playerservice.unregisterShakeListener();
            } else
            {
                playerservice.updateNotification(false);
            }
            // Progress updates stop, and listeners get event 2 and a STATE_CHANGED broadcast.
            playerservice.handler.removeCallbacks(playerservice.progressRunnable);
            playerservice.broadcastEvent((byte) 2);
            playerservice.broadcastAction("mp3.zing.vn.action.STATE_CHANGED");
        } else if (removeNotification)
        {
            playerservice.stopForegroundNotification();
            playerservice.unregisterShakeListener();
        }
        playerservice.targetState = 4;
    }

    public static void stop(PlayerService playerservice)
    {
        playerservice.stopPlayback(true);
    }

    /**
     * Ends playback, frees the player and leaves state and target at 6. With flag true it also
     * removes the notification, sends event 2 and abandons audio focus; false is used where
     * another song follows at once. Only a prepared player is stopped before release.
     */
    private void stopPlayback(boolean flag)
    {
        if (flag)
        {
            stopForegroundNotification();
            broadcastEvent((byte) 2);
            abandonAudioFocus();
        }
        if (isPlayerPrepared())
        {
            mediaPlayer.stop();
        }
        handler.removeCallbacks(progressRunnable);
        releaseMediaPlayer();
        // Set after releaseMediaPlayer, which leaves 0, so callers see 6 for stopped.
        state = 6;
        targetState = 6;
        unregisterShakeListener();
        releaseWifiLock();
        setWakeLockHeld(false);
    }

    public static boolean isPlaying(PlayerService playerservice)
    {
        return playerservice.isPlayingState();
    }

    /**
     * Counts a song as playing while it is being prepared to play. State 1 or 2 with target 3
     * gives true, as just after startPlayback; state 2 with target 4, after a pause during
     * preparation, gives false.
     */
    private boolean isPlayingState()
    {
        return state == 3 || targetState == 3 && (state == 1 || state == 2);
    }

    public static boolean isPaused(PlayerService playerservice)
    {
        return playerservice.isPausedState();
    }

    /**
     * Only state 4 counts, so a stopped or completed song is neither playing nor paused.
     */
    private boolean isPausedState()
    {
        return state == 4;
    }

    /**
     * Chooses the song after the current one without changing playback, with side effects: it sets
     * currentSong to the first song when none is set, and when a full cycle ends it clears
     * playedIds and, for repeat mode 0, sets target 4. Repeat mode 1 returns the current song,
     * order mode returns the next index, and shuffle follows or extends playedIds.
     */
    private ZingMp3 findNextSong()
    {
        int index = 0;
        ZingMp3 song;
        if (playlist != null && playlist.size() != 0)
        {
            this.currentSong = resolveCurrentSong();
            if (this.repeatMode == 1)
            {
                song = this.currentSong;
            } else
            {
                int size = playlist.size();
                int playedCount;
                if (playedIds == null)
                {
                    playedCount = 0;
                } else
                {
                    playedCount = playedIds.size();
                }
                if (!shuffle)
                {
                    for (int position = 0; position < size; position++)
                    {
                        if (playlist.get(position).getId().equals(this.currentSong.getId()))
                        {
                            // Example: in A, B, C, current B gives C, and current C wraps to A
                            // and, with repeat mode 0, sets target 4 so the caller can stop there.
                            // A repeat mode other than 0 and 1 wraps and keeps playing.
                            if (position < size - 1)
                            {
                                return playlist.get(position + 1);
                            }
                            if (this.repeatMode == 0)
                            {
                                targetState = 4;
                            }
                            if (playedIds != null)
                            {
                                playedIds.clear();
                            }
                            return playlist.get(0);
                        }
                    }
                    // A current song missing from the playlist gives null.
                    return null;
                }
                // Partly played history: if the current id is in it but not last, the next history
                // entry is replayed; if it is last, a random unplayed song is picked. Example:
                // with four songs and history B, D, current B gives D, and current D gives A or C.
                if (playedCount < size && playedCount != 0)
                {
                    for (int playedIndex = 0; playedIndex < playedCount; playedIndex++)
                    {
                        if (this.currentSong.getId().equals(playedIds.get(playedIndex)))
                        {
                            // The pre-decrement turns playedCount into the last history index
                            // before the comparison.
                            if (playedIndex < --playedCount)
                            {
                                Iterator<ZingMp3> iterator = playlist.iterator();
                                do
                                {
                                    if (!iterator.hasNext())
                                    {
                                        return null;
                                    }
                                    song = iterator.next();
                                } while (!song.getId().equals(playedIds.get(playedIndex + 1)));
                                return song;
                            }
                            // at the end of the history: pick a song not played yet
                            List candidates = new ArrayList<>();
                            for (int position = 0; position < size; position++)
                            {
                                if (!playedIds.contains(playlist.get(position).getId()))
                                {
                                    candidates.add(Integer.valueOf(position));
                                }
                            }
                            int pick = candidates.size() != 0
                                    ? ((Integer) candidates.get(new Random().nextInt(candidates.size()))).intValue() : index;
                            return playlist.get(pick);
                        }
                    }
                    // A current id missing from the history gives null.
                    return null;
                }
                // An empty history gives any random song, which may be the current one.
                if (playedCount == 0)
                {
                    int nextInt = new Random().nextInt(size);
                    song = playlist.get(nextInt);
                } else
                {
                    // A full history starts a new cycle: it is cleared, target 4 is set for repeat
                    // mode 0, and the next song is random among all songs but the current one, or
                    // the only song when the list holds one.
                    playedIds.clear();
                    if (this.repeatMode == 0)
                    {
                        targetState = 4;
                    }
                    if (size != 1)
                    {
                        List candidates = new ArrayList<>();
                        for (; index < size; index++)
                        {
                            if (!playlist.get(index).getId().equals(this.currentSong.getId()))
                            {
                                candidates.add(Integer.valueOf(index));
                            }
                        }
                        int pick = (Integer) candidates.get(new Random().nextInt(candidates.size()));
                        return playlist.get(pick);
                    }
                    song = playlist.get(0);
                }
            }
        } else
        {
            song = null;
        }
        return song;
    }

    public static boolean isPrepared(PlayerService playerservice)
    {
        return playerservice.isPlayerPrepared();
    }

    /**
     * Prepared means a player exists and has passed preparation, that is states 2 to 6. After
     * stopPlayback the player is null, so this is false even though state is 6.
     */
    private boolean isPlayerPrepared()
    {
        return mediaPlayer != null && state != -1 && state != 0 && state != 1;
    }

    public static ZingMp3 getCurrentSong(PlayerService playerservice)
    {
        return playerservice.resolveCurrentSong();
    }

    /**
     * Returns currentSong; with none set, it falls back to the first playlist song and stores that
     * as current. It is null only when there is no song at all.
     */
    private ZingMp3 resolveCurrentSong()
    {
        ZingMp3 song;
        if (this.currentSong != null)
        {
            song = this.currentSong;
        } else if (playlist != null && playlist.size() > 0)
        {
            song = playlist.get(0);
            this.currentSong = song;
        } else
        {
            song = null;
        }
        return song;
    }

    public static boolean hasSongs(PlayerService playerservice)
    {
        return playerservice.playlist != null && playerservice.playlist.size() > 0;
    }

    public static boolean containsSong(PlayerService playerservice, ZingMp3 zingmp3)
    {
        return playerservice.isInPlaylist(zingmp3);
    }

    /**
     * Membership uses the songs' equals, not their ids; a null song or playlist gives false.
     */
    private boolean isInPlaylist(ZingMp3 zingmp3)
    {
        if (playlist != null && zingmp3 != null)
        {
            Iterator<ZingMp3> iterator = playlist.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    return false;
                }
            } while (!iterator.next().equals(zingmp3));
            return true;
        }
        return false;
    }

    /**
     * Removes one song by id. The id leaves failedIds at once, and leaves playedIds at once unless
     * it belongs to the current song, whose history entry must stay until findNextSong has used it
     * to find the next shuffle song. A queued song that is not current is simply removed. Removing
     * the current song stops playback and moves to the next song, which plays only if the removed
     * song was playing.
     */
    public static void removeSong(PlayerService playerservice, String songId)
    {
        if (playerservice.playlist != null && playerservice.playlist.size() != 0)
        {
            if (playerservice.playedIds != null
                    && (playerservice.currentSong == null || !songId.equals(playerservice.currentSong.getId())))
            {
                playerservice.playedIds.remove(songId);
            }
            if (playerservice.failedIds != null)
            {
                playerservice.failedIds.remove(songId);
            }
            synchronized (playerservice.playlist)
            {
                int size = playerservice.playlist.size();
                if (size != 0)
                {
                    int index = 0;
                    while (true)
                    {
                        // An id not found in the playlist leaves the playlist as it is.
                        if (index >= size)
                        {
                            return;
                        }
                        if (playerservice.playlist.get(index).getId().equals(songId))
                        {
                            break;
                        }
                        index++;
                    }
                    // index was found before findNextSong runs, and findNextSong does not change
                    // the playlist, so index still points at the song to remove.
                    if (playerservice.currentSong != null && songId.equals(playerservice.currentSong.getId()))
                    {
                        if (playerservice.isPlayingState())
                        {
                            playerservice.stopPlayback(true);
                            playerservice.previousSong = playerservice.currentSong;
                            playerservice.currentSong = playerservice.findNextSong();
                            if (playerservice.playedIds != null)
                            {
                                playerservice.playedIds.remove(songId);
                            }
                            playerservice.playlist.remove(index);
                            // The next song can be the removed song itself, as with repeat mode 1
                            // or a one-song list, so currentSong is cleared in that case.
                            if (playerservice.currentSong != null && playerservice.currentSong.getId().equals(songId))
                            {
                                playerservice.currentSong = null;
                            }
                            if (playerservice.currentSong != null)
                            {
                                playerservice.startPlayback();
                            } else
                            {
                                // size is the count before removal, so 1 means the playlist is now
                                // empty and event 12 reports that; otherwise the first remaining
                                // song becomes current without playing.
                                if (size == 1)
                                {
                                    playerservice.broadcastEvent((byte) 12);
                                    playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                                } else
                                {
                                    playerservice.currentSong = playerservice.resolveCurrentSong();
                                    playerservice.broadcastEvent((byte) 5);
                                    playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                                }
                                playerservice.broadcastEvent((byte) 4);
                            }
                        } else
                        {
                            // Same steps for a current song that was not playing, except that the
                            // next song is only announced with event 5, not started.
                            playerservice.stopPlayback(true);
                            playerservice.previousSong = playerservice.currentSong;
                            playerservice.currentSong = playerservice.findNextSong();
                            if (playerservice.playedIds != null)
                            {
                                playerservice.playedIds.remove(songId);
                            }
                            playerservice.playlist.remove(index);
                            if (playerservice.currentSong != null && playerservice.currentSong.getId().equals(songId))
                            {
                                playerservice.currentSong = null;
                            }
                            if (playerservice.currentSong != null)
                            {
                                playerservice.broadcastEvent((byte) 5);
                            } else
                            {
                                if (size == 1)
                                {
                                    playerservice.broadcastEvent((byte) 12);
                                    playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                                } else
                                {
                                    playerservice.currentSong = playerservice.resolveCurrentSong();
                                    playerservice.broadcastEvent((byte) 5);
                                    playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                                }
                                playerservice.broadcastEvent((byte) 4);
                            }
                        }
                    } else
                    {
                        playerservice.playlist.remove(index);
                    }
                    return;
                }
                // Reached only when the playlist is empty once the lock is held; playback stops
                // and listeners learn that the list is empty.
                playerservice.stopPlayback(true);
                playerservice.broadcastEvent((byte) 12);
                playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                playerservice.broadcastEvent((byte) 4);
                playerservice.previousSong = null;
                playerservice.currentSong = null;
            }
        }
    }

    /**
     * Removes songs by a list of String ids. Each id except the current song's is removed first,
     * shrinking size each time. The current song is handled last, so findNextSong picks its
     * successor from the songs that remain, and it is then removed with the same steps as in
     * removeSong.
     */
    public static void removeSongs(PlayerService playerservice, List list)
    {
        if (playerservice.playlist != null && playerservice.playlist.size() != 0)
        {
            synchronized (playerservice.playlist)
            {
                int size = playerservice.playlist.size();
                if (size != 0)
                {
                    int count = list.size();
                    int removeCurrent = 0;
                    for (int listIndex = 0; listIndex < count; listIndex++)
                    {
                        String songId = (String) list.get(listIndex);
                        if (playerservice.currentSong == null || !songId.equals(playerservice.currentSong.getId()))
                        {
                            if (playerservice.playedIds != null)
                            {
                                playerservice.playedIds.remove(songId);
                            }
                            if (playerservice.failedIds != null)
                            {
                                playerservice.failedIds.remove(songId);
                            }
                            // Only the first entry with the id is removed.
                            for (int position = 0; position < size; position++)
                            {
                                if (playerservice.playlist.get(position).getId().equals(songId))
                                {
                                    playerservice.playlist.remove(position);
                                    size--;
                                    break;
                                }
                            }
                        } else if (playerservice.currentSong != null)
                        {
                            removeCurrent = 1;
                        }
                    }
                    if (removeCurrent != 0)
                    {
                        playerservice.failedIds.remove(playerservice.currentSong.getId());
                        int currentIndex = 0;
                        while (true)
                        {
                            if (currentIndex >= size)
                            {
                                currentIndex = -1;
                                break;
                            }
                            if (playerservice.playlist.get(currentIndex).getId().equals(playerservice.currentSong.getId()))
                            {
                                break;
                            }
                            currentIndex++;
                        }
                        if (playerservice.isPlayingState())
                        {
                            playerservice.stopPlayback(true);
                            playerservice.previousSong = playerservice.currentSong;
                            playerservice.currentSong = playerservice.findNextSong();
                            // Its history entry is dropped only after findNextSong has used it.
                            playerservice.playedIds.remove(playerservice.previousSong.getId());
                            playerservice.playlist.remove(currentIndex);
                            if (playerservice.currentSong != null && playerservice.currentSong.getId().equals(playerservice.previousSong.getId()))
                            {
                                playerservice.currentSong = null;
                            }
                            if (playerservice.currentSong != null)
                            {
                                playerservice.startPlayback();
                                return;
                            }
                            if (size == 1)
                            {
                                playerservice.broadcastEvent((byte) 12);
                                playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                            } else
                            {
                                playerservice.currentSong = playerservice.resolveCurrentSong();
                                playerservice.broadcastEvent((byte) 5);
                                playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                            }
                            playerservice.broadcastEvent((byte) 4);
                            return;
                        }
                        playerservice.stopPlayback(true);
                        playerservice.previousSong = playerservice.currentSong;
                        playerservice.currentSong = playerservice.findNextSong();
                        playerservice.playedIds.remove(playerservice.previousSong.getId());
                        playerservice.playlist.remove(currentIndex);
                        if (playerservice.currentSong != null && playerservice.currentSong.getId().equals(playerservice.previousSong.getId()))
                        {
                            playerservice.currentSong = null;
                        }
                        if (playerservice.currentSong != null)
                        {
                            playerservice.broadcastEvent((byte) 5);
                            return;
                        }
                        if (size == 1)
                        {
                            playerservice.broadcastEvent((byte) 12);
                            playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                        } else
                        {
                            playerservice.currentSong = playerservice.resolveCurrentSong();
                            playerservice.broadcastEvent((byte) 5);
                            playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                        }
                        playerservice.broadcastEvent((byte) 4);
                        return;
                    }
                    return;
                }
                playerservice.stopPlayback(true);
                playerservice.broadcastEvent((byte) 12);
                playerservice.broadcastEvent((byte) 4);
                playerservice.broadcastAction("mp3.zing.vn.action.SONG_CHANGED");
                playerservice.previousSong = null;
                playerservice.currentSong = null;
            }
        }
    }

    /**
     * Applies only while playing or paused. A negative balance restores both channels to full
     * volume; otherwise left gets balance and right gets 1 - balance, so 0.25 gives left 0.25 and
     * right 0.75, and 0.5 sets both to half.
     */
    public static void setBalance(PlayerService playerservice, float balance)
    {
        if (playerservice.isPlayingState() || playerservice.isPausedState())
        {
            if (balance < 0.0F)
            {
                playerservice.mediaPlayer.setVolume(1.0F, 1.0F);
            } else
            {
                playerservice.mediaPlayer.setVolume(balance, 1.0F - balance);
            }
        }
    }

    public static RemoteCallbackList getCallbacks(PlayerService playerservice)
    {
        return playerservice.callbacks;
    }

    public static void notifyCallbacks(PlayerService playerservice, byte event)
    {
        playerservice.broadcastEvent(event);
    }

    /**
     * Delivers one event code to every registered listener: 0 onProgressChanged with position and
     * percent, 1 onSongIdChanged with errorMessage, 2 onBuffering, 3 onPlay, 4 onPause, 5
     * onSongChanged with the current song and whether target is 3, 6 onPlaylistEnded, 8 onError
     * with bufferPercent, 9 onComplete, 10 onPrepared, 11 onDurationChanged, 12 onBufferingChanged
     * with whether the playlist has songs, 13 onSeekComplete. Other codes, such as 7, reach no
     * one.
     */
    private synchronized void broadcastEvent(byte event)
    {
        // synchronized together with the paired beginBroadcast and finishBroadcast allows one
        // broadcast at a time, as RemoteCallbackList requires. A RemoteException from one listener
        // is printed and the loop goes on to the next.
        int count = callbacks.beginBroadcast();
        for (int index = 0; index < count; index++)
        {
            RemoteException exception;
            switch (event)
            {
                case 0:
                    try
                    {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int duration = mediaPlayer.getDuration();
                        // Example: position 30000 ms of 120000 ms gives 25, and a duration of 0
                        // gives 0.
                        int percent = duration != 0 ? currentPosition * 100 / duration : duration;
                        callbacks.getBroadcastItem(index).onProgressChanged(currentPosition, percent);
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 1:
                    try
                    {
                        callbacks.getBroadcastItem(index).onSongIdChanged(errorMessage);
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 2:
                    try
                    {
                        callbacks.getBroadcastItem(index).onBuffering();
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 3:
                    try
                    {
                        callbacks.getBroadcastItem(index).onPlay();
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 4:
                    try
                    {
                        callbacks.getBroadcastItem(index).onPause();
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 5:
                    try
                    {
                        callbacks.getBroadcastItem(index).onSongChanged(this.currentSong, targetState == 3);
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 6:
                    try
                    {
                        PlayerListener broadcastItem = callbacks.getBroadcastItem(index);
                        ZingMp3 song = this.currentSong;
                        broadcastItem.onPlaylistEnded();
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 8:
                    try
                    {
                        callbacks.getBroadcastItem(index).onError(bufferPercent);
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 9:
                    try
                    {
                        callbacks.getBroadcastItem(index).onComplete();
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 10:
                    try
                    {
                        callbacks.getBroadcastItem(index).onPrepared();
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 11:
                    try
                    {
                        callbacks.getBroadcastItem(index).onDurationChanged((long) mediaPlayer.getDuration());
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 12:
                    try
                    {
                        callbacks.getBroadcastItem(index).onBufferingChanged(playlist != null && !playlist.isEmpty());
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                case 13:
                    try
                    {
                        callbacks.getBroadcastItem(index).onSeekComplete();
                        continue;
                    } catch (RemoteException remoteexception)
                    {
                        exception = remoteexception;
                        break;
                    }
                default:
                    continue;
            }
            exception.printStackTrace();
        }
        callbacks.finishBroadcast();
        // Event 4 also ends the play session: the locks, the shake listener and audio effects are
        // released and both id lists are cleared, so every sender of event 4 triggers this
        // cleanup.
        if (event == 4)
        {
            releaseWifiLock();
            setWakeLockHeld(false);
            unregisterShakeListener();
            AudioEffects.getInstance().release();
            if (playedIds != null)
            {
                playedIds.clear();
            }
            if (failedIds != null)
            {
                failedIds.clear();
            }
        }
    }

    /**
     * Reports a playback error by toast, adding a note when a local file no longer exists, and
     * sends an analytics event for songs that are not local. It then skips in the same way as
     * skipFailedSong, except that once every song has failed it only removes the notification.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra)
    {
        String message = String.format(getString(mp3.zing.vn.R.string.error_could_not_play),
                new StringBuilder("\"").append(currentSong != null ? currentSong.getTitle() : "").append("\"").toString());
        if (currentSong != null && !currentSong.isLocal())
        {
            EasyTracker.getTracker()
                    .sendEvent("error", "play " + PreferenceDefaults.getQuality().toString(),
                    new StringBuilder(String.valueOf(what)).append(" - ").append(extra).toString(), -1L);
        }
        ToastUtil.showToast(currentSong != null && currentSong.isLocal() && !new File(currentSong.getPath128()).exists()
                ? new StringBuilder(String.valueOf(message)).append(" ")
                .append(getString(mp3.zing.vn.R.string.error_song_deleted_or_renamed)).toString() : message);
        // State and target -1 keep isPlayerPrepared and isPlayingState false until the next song.
        state = -1;
        targetState = -1;
        errorMessage = "An error occured";
        broadcastEvent((byte) 1);
        if (currentSong != null && !failedIds.contains(currentSong.getId()))
        {
            failedIds.add(currentSong.getId());
        }
        // keep skipping until every song of the playlist has failed
        int skip;
        if (failedIds.size() < playlist.size())
        {
            skip = 1;
        } else
        {
            failedIds.clear();
            skip = 0;
        }
        if (skip != 0)
        {
            targetState = 3;
            advance();
        } else
        {
            stopForegroundNotification();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /**
     * Reports the duration with event 11, then starts the player only if the target is still 3; a
     * pause during preparation leaves the song prepared but silent. A pending seekPosition is
     * applied before start and then cleared. After the start, listeners get event 6 and progress
     * updates begin one second later.
     */
    @Override
    public void onPrepared(MediaPlayer player)
    {
        broadcastEvent((byte) 11);
        state = 2;
        if (targetState == 3)
        {
            if (seekPosition != 0)
            {
                player.seekTo(seekPosition);
                seekPosition = 0;
            }
            player.start();
            state = 3;
            broadcastEvent((byte) 6);
            handler.postDelayed(progressRunnable, 1000L);
        }
    }

    /**
     * Stores the percentage on every call but forwards event 8 only while playing.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent)
    {
        this.bufferPercent = percent;
        if (state == 3)
        {
            broadcastEvent((byte) 8);
        }
    }

    /**
     * Repeat mode 1 restarts the same player from the beginning without preparing it again; any
     * other mode hands over to advance.
     */
    @Override
    public void onCompletion(MediaPlayer player)
    {
        if (repeatMode == 1)
        {
            mediaPlayer.start();
        } else
        {
            advance();
        }
    }

    /**
     * Buffering start and end become events 9 and 10; returning false reports the info as not
     * handled.
     */
    @Override
    public boolean onInfo(MediaPlayer player, int what, int extra)
    {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
        {
            broadcastEvent((byte) 9);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
        {
            broadcastEvent((byte) 10);
        }
        return false;
    }

    public static NotificationCompat.Builder getNotificationBuilder(PlayerService playerservice)
    {
        return playerservice.notificationBuilder;
    }

    public static Notification getNotification(PlayerService playerservice)
    {
        return playerservice.notification;
    }

    public static void setNotification(PlayerService playerservice, Notification notification)
    {
        playerservice.notification = notification;
    }

    public static boolean isForeground(PlayerService playerservice)
    {
        return playerservice.foreground;
    }

    public static RemoteViews getNotificationView(PlayerService playerservice)
    {
        return playerservice.notificationView;
    }

    public static RemoteViews getExpandedNotificationView(PlayerService playerservice)
    {
        return playerservice.expandedNotificationView;
    }

    /**
     * Builds the notification on first use and puts the service in the foreground with id 1. It
     * needs a current song, whose title and artist are read first. On API 14 and later the content
     * is a custom layout with play/pause, next and close buttons, plus prev in the expanded layout
     * on API 16 and later; earlier versions show a default large icon with title and artist text.
     */
    private void startForegroundNotification()
    {
        String title = currentSong.getTitle();
        String artist = currentSong.getArtist();
        if (notificationBuilder == null || notificationIntent == null || notificationPendingIntent == null)
        {
            notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
            if (REMOTE_CONTROL_SUPPORTED)
            {
                notificationView = new RemoteViews(getPackageName(), mp3.zing.vn.R.layout.notif);
                // All buttons share one explicit intent and request code 0; each PendingIntent is
                // still distinct because a different action is set just before each call.
                Intent intent = new Intent(getApplicationContext(), NotifBroadcastReceiver.class);
                intent.setAction("play");
                notificationView.setOnClickPendingIntent(mp3.zing.vn.R.id.pause,
                        PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0));
                intent.setAction("next");
                notificationView.setOnClickPendingIntent(mp3.zing.vn.R.id.next,
                        PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0));
                intent.setAction("close");
                notificationView.setOnClickPendingIntent(mp3.zing.vn.R.id.close,
                        PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0));
                notificationBuilder.setContent(notificationView);
                if (BIG_NOTIFICATION_SUPPORTED)
                {
                    expandedNotificationView = new RemoteViews(getPackageName(), mp3.zing.vn.R.layout.notif_expanded);
                    Intent expandedIntent = new Intent(getApplicationContext(), NotifBroadcastReceiver.class);
                    expandedIntent.setAction("play");
                    expandedNotificationView.setOnClickPendingIntent(mp3.zing.vn.R.id.pause,
                            PendingIntent.getBroadcast(getApplicationContext(), 0, expandedIntent, 0));
                    expandedIntent.setAction("next");
                    expandedNotificationView.setOnClickPendingIntent(mp3.zing.vn.R.id.next,
                            PendingIntent.getBroadcast(getApplicationContext(), 0, expandedIntent, 0));
                    expandedIntent.setAction("prev");
                    expandedNotificationView.setOnClickPendingIntent(mp3.zing.vn.R.id.prev,
                            PendingIntent.getBroadcast(getApplicationContext(), 0, expandedIntent, 0));
                    expandedIntent.setAction("close");
                    expandedNotificationView.setOnClickPendingIntent(mp3.zing.vn.R.id.close,
                            PendingIntent.getBroadcast(getApplicationContext(), 0, expandedIntent, 0));
                }
            } else
            {
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), mp3.zing.vn.R.drawable.default_notif_thumb));
            }
            notificationBuilder.setSmallIcon(mp3.zing.vn.R.drawable.ic_notification_small);
            notificationIntent = new Intent(this, Mp3PlayerActivity.class);
            // Tapping the notification opens the player activity, reusing an existing instance
            // instead of stacking a new one.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notificationPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(notificationPendingIntent);
        }
        if (REMOTE_CONTROL_SUPPORTED)
        {
            // A new foreground notification always asks for the cover.
            updateNotificationView(false, true);
            if (BIG_NOTIFICATION_SUPPORTED)
            {
                updateNotificationView(true, true);
            }
        } else
        {
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(artist);
        }
        notification = notificationBuilder.build();
        if (BIG_NOTIFICATION_SUPPORTED)
        {
            notification.bigContentView = expandedNotificationView;
        }
        startForeground(1, notification);
        foreground = true;
    }

    /**
     * Refreshes the existing notification, or builds it from scratch when there is no builder yet.
     * loadCover true reloads the cover image as well. The rebuilt notification is passed on
     * through refreshNotification, which runs NotificationUpdateRunnable on a new thread.
     */
    private void updateNotification(boolean loadCover)
    {
        if (notificationBuilder == null)
        {
            startForegroundNotification();
        } else
        {
            if (REMOTE_CONTROL_SUPPORTED)
            {
                updateNotificationView(false, loadCover);
                if (BIG_NOTIFICATION_SUPPORTED)
                {
                    updateNotificationView(true, loadCover);
                }
            } else if (currentSong != null)
            {
                notificationBuilder.setContentTitle(currentSong.getTitle());
                notificationBuilder.setContentText(currentSong.getArtist());
            }
            notification = notificationBuilder.build();
            if (BIG_NOTIFICATION_SUPPORTED)
            {
                notification.bigContentView = expandedNotificationView;
            }
            refreshNotification();
            foreground = true;
        }
    }

    /**
     * Fills one of the two layouts. The pause button shows pause while isPlayingState is true and
     * play otherwise, and the title and artist come from the current song. With loadCover, the
     * cover is requested from ImageManager at 64 dp square, for example 128 px at density 2.0, and
     * the result arrives through the collapsed or expanded listener.
     */
    private void updateNotificationView(boolean expanded, boolean loadCover)
    {
        RemoteViews views;
        if (expanded)
        {
            views = expandedNotificationView;
        } else
        {
            views = notificationView;
        }
        if (isPlayingState())
        {
            views.setImageViewResource(mp3.zing.vn.R.id.pause, mp3.zing.vn.R.drawable.pb_pause);
        } else
        {
            views.setImageViewResource(mp3.zing.vn.R.id.pause, mp3.zing.vn.R.drawable.pb_play);
        }
        if (currentSong != null)
        {
            views.setTextViewText(mp3.zing.vn.R.id.tv_title, currentSong.getTitle());
            views.setTextViewText(mp3.zing.vn.R.id.tv_content, currentSong.getArtist());
            if (loadCover)
            {
                // Songs not from the server load any non-null URL, while server songs need a
                // non-empty one; otherwise the default thumbnail is shown.
                if (!currentSong.isFromServer())
                {
                    coverUrl = currentSong.getThumbnailUrl();
                    if (coverUrl != null)
                    {
                        ImageManager.getInstance().load(coverUrl, coverImageView, (int) (Dimens.density * 64.0F),
                                (int) (Dimens.density * 64.0F), expanded ? expandedCoverListener : coverListener);
                    } else
                    {
                        views.setImageViewResource(mp3.zing.vn.R.id.img_cover,
                                mp3.zing.vn.R.drawable.default_notif_thumb);
                    }
                } else
                {
                    coverUrl = currentSong.getThumbnailUrl();
                    if (!TextUtils.isEmpty(coverUrl))
                    {
                        ImageManager.getInstance().load(coverUrl, coverImageView, (int) (Dimens.density * 64.0F),
                                (int) (Dimens.density * 64.0F), expanded ? expandedCoverListener : coverListener);
                    } else
                    {
                        views.setImageViewResource(mp3.zing.vn.R.id.img_cover,
                                mp3.zing.vn.R.drawable.default_notif_thumb);
                    }
                }
            }
        }
    }

    public static void postNotificationUpdate(PlayerService playerservice)
    {
        playerservice.refreshNotification();
    }

    private void refreshNotification()
    {
        // Starts a fresh thread on each call.
        new Thread(new NotificationUpdateRunnable(this)).start();
    }

    /**
     * Shares this object's lock with broadcastEvent, so the foreground flag does not change in the
     * middle of a broadcast.
     */
    private synchronized void stopForegroundNotification()
    {
        stopForeground(true);
        foreground = false;
    }

    /**
     * Decides whether the notification cover must be reloaded. The default is true; it is false
     * only when both songs exist, are both local or both not local, and have matching covers. For
     * songs that are not local, two null URLs or two equal URLs match; for local songs, both must
     * have an album cover or both lack one, and the thumbnail URLs must be equal.
     */
    private boolean isCoverChanged()
    {
        boolean changed = true;
        if (previousSong != null && currentSong != null && previousSong.isLocal() == currentSong.isLocal())
        {
            if (!previousSong.isLocal())
            {
                if (previousSong.getThumbnailUrl() == null)
                {
                    if (currentSong.getThumbnailUrl() == null)
                    {
                        changed = false;
                    }
                } else if (previousSong.getThumbnailUrl().equals(currentSong.getThumbnailUrl()))
                {
                    changed = false;
                }
            } else if (previousSong.hasAlbumCover())
            {
                if (currentSong.hasAlbumCover() && TextUtils.equals(previousSong.getThumbnailUrl(), currentSong.getThumbnailUrl()))
                {
                    changed = false;
                }
            } else if (!currentSong.hasAlbumCover() && TextUtils.equals(previousSong.getThumbnailUrl(), currentSong.getThumbnailUrl()))
            {
                changed = false;
            }
        }
        return changed;
    }

    /**
     * Requests both covers again for the current song, 64 dp for the collapsed layout and 128 dp
     * for the expanded one, each with a new listener; nothing happens without a thumbnail URL.
     */
    public static void loadNotificationCovers(PlayerService playerservice)
    {
        if (playerservice.currentSong != null && !TextUtils.isEmpty(playerservice.currentSong.getThumbnailUrl()))
        {
            if (playerservice.notificationView != null)
            {
                ImageManager.getInstance().load(playerservice.currentSong.getThumbnailUrl(), playerservice.coverImageView,
                        (int) (Dimens.density * 64.0F), (int) (Dimens.density * 64.0F),
                        new NotificationCoverListener(playerservice));
            }
            if (playerservice.expandedNotificationView != null)
            {
                ImageManager.getInstance().load(playerservice.currentSong.getThumbnailUrl(), playerservice.coverImageView,
                        (int) (Dimens.density * 128.0F), (int) (Dimens.density * 128.0F),
                        new ExpandedNotificationCoverListener(playerservice));
            }
        }
    }

    public static Bitmap getCoverBitmap(PlayerService playerservice)
    {
        return playerservice.loadCachedCover();
    }

    /**
     * Returns the bitmap ImageManager holds for the current song's thumbnail URL, or null when
     * there is no song or the URL is empty.
     */
    private Bitmap loadCachedCover()
    {
        Bitmap bitmap;
        if (currentSong == null)
        {
            bitmap = null;
        } else
        {
            String url;
            if (!currentSong.isFromServer())
            {
                url = currentSong.getThumbnailUrl();
            } else
            {
                url = currentSong.getThumbnailUrl();
            }
            bitmap = !TextUtils.isEmpty(url) ? ImageManager.getInstance().getBitmap(url) : null;
        }
        return bitmap;
    }

    public static Bitmap copyBitmap(Bitmap bitmap)
    {
        return createMutableCopy(bitmap);
    }

    /**
     * Makes a mutable copy in the source's pixel config; a null bitmap, or one whose config is
     * null, gives null.
     */
    private static Bitmap createMutableCopy(Bitmap bitmap)
    {
        if (bitmap != null)
        {
            Bitmap.Config config = bitmap.getConfig();
            if (config != null)
            {
                return bitmap.copy(config, true);
            }
        }
        return null;
    }

    public static void registerShake(PlayerService playerservice)
    {
        playerservice.registerShakeListener();
    }

    /**
     * Registers the shake detector on the accelerometer at UI rate, creating the sensor manager
     * and detector on first use; shakeRegistered prevents a second registration.
     */
    private void registerShakeListener()
    {
        if (!shakeRegistered)
        {
            if (sensorManager == null)
            {
                sensorManager = (SensorManager) getSystemService("sensor");
            }
            if (shakeDetector == null)
            {
                shakeDetector = new ShakeDetector();
                shakeDetector.setListener(new ShakeCallback(this));
            }
            sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            shakeRegistered = true;
        }
    }

    public static void unregisterShake(PlayerService playerservice)
    {
        playerservice.unregisterShakeListener();
    }

    /**
     * Does nothing unless registered, so it can be called from every stop path.
     */
    private void unregisterShakeListener()
    {
        if (shakeRegistered)
        {
            if (sensorManager != null && shakeDetector != null)
            {
                sensorManager.unregisterListener(shakeDetector);
            }
            shakeRegistered = false;
        }
    }

    public static boolean isSongInfoRequested(PlayerService playerservice)
    {
        return playerservice.songInfoRequested;
    }

    public static void clearSongInfoRequested(PlayerService playerservice)
    {
        playerservice.songInfoRequested = false;
    }

    public static long[] getShakeTimes(PlayerService playerservice)
    {
        return playerservice.shakeTimes;
    }

    public static void setReregisterMediaButton(PlayerService playerservice, boolean flag)
    {
        playerservice.reregisterMediaButton = flag;
    }

    public static Handler getShakeHandler(PlayerService playerservice)
    {
        return playerservice.shakeHandler;
    }

    public static Runnable getShakeRunnable(PlayerService playerservice)
    {
        return playerservice.shakeRunnable;
    }

    public static void resetShakeTimes(PlayerService playerservice)
    {
        playerservice.shakeTimes[0] = 0L;
        playerservice.shakeTimes[1] = 0L;
    }

    public static void sendAction(PlayerService playerservice, String action)
    {
        playerservice.broadcastAction(action);
    }

    /**
     * Sends the action as a plain broadcast. When the lock-screen feature is enabled, it also
     * mirrors the action to the remote control client: a state change sets the playback state
     * before the metadata, and a song change sets the metadata first. The cover is passed on as a
     * mutable copy.
     */
    private void broadcastAction(String action)
    {
        sendBroadcast(new Intent(action));
        if (REMOTE_CONTROL_SUPPORTED && PrefsStore.getBoolean2("track_info_on_bls_enable", true))
        {
            if ("mp3.zing.vn.action.STATE_CHANGED".equals(action))
            {
                applyPlaybackState();
                applyMetadata(createMutableCopy(loadCachedCover()));
            } else if ("mp3.zing.vn.action.SONG_CHANGED".equals(action))
            {
                applyMetadata(createMutableCopy(loadCachedCover()));
                applyPlaybackState();
            }
        }
    }

    public static void updatePlaybackState(PlayerService playerservice)
    {
        playerservice.applyPlaybackState();
    }

    @SuppressLint("InlinedApi")
    private void applyPlaybackState()
    {
        // 3 playing, 2 paused, 1 stopped
        int playbackState = isPlayingState() ? 3 : isPausedState() ? 2 : 1;
        remoteControlClient.setPlaybackState(playbackState);
    }

    public static void updateMetadata(PlayerService playerservice, Bitmap bitmap)
    {
        playerservice.applyMetadata(bitmap);
    }

    /**
     * Writes artist, album artist, album, title, the duration when prepared (0 otherwise) and the
     * cover into the remote control metadata in one edit. The editMetadata argument is true only
     * when a bitmap is given. Without a current song, the album is the text null and the other
     * strings are null.
     */
    @SuppressLint("InlinedApi")
    private void applyMetadata(Bitmap bitmap)
    {
        boolean flag = false;
        String title = null;
        // keys: 1 album, 2 artist, 7 title, 13 album artist
        if (bitmap == null)
        {
            remoteControlClient.editMetadata(false)
                    .putString(2, currentSong == null ? null : currentSong.getArtist())
                    .putString(13, currentSong == null ? null : currentSong.getArtist())
                    .putString(1, currentSong == null ? "null" : currentSong.getAlbum())
                    .putString(7, currentSong == null ? null : currentSong.getTitle())
                    .putLong(isPlayerPrepared() ? mediaPlayer.getDuration() : 0)
                    .putBitmap(null)
                    .apply();
        } else
        {
            remoteControlClient.editMetadata(true)
                    .putString(2, currentSong == null ? null : currentSong.getArtist())
                    .putString(13, currentSong == null ? null : currentSong.getArtist())
                    .putString(1, currentSong == null ? "null" : currentSong.getAlbum())
                    .putString(7, currentSong != null ? currentSong.getTitle() : title)
                    .putLong(isPlayerPrepared() ? mediaPlayer.getDuration() : 0)
                    .putBitmap(bitmap)
                    .apply();
        }
    }

    /**
     * Decodes a new bitmap from resources on each call.
     */
    public static Bitmap getDefaultLockScreenArt(PlayerService playerservice)
    {
        return BitmapFactory.decodeResource(playerservice.getResources(),
                mp3.zing.vn.R.drawable.default_lock_screen_album_art);
    }

    public static String getCoverUrl(PlayerService playerservice)
    {
        return playerservice.coverUrl;
    }
}
