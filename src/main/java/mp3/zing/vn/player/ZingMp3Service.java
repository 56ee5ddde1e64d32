package mp3.zing.vn.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Random;

import mp3.zing.vn.Mp3WidgetProvider;
import mp3.zing.vn.R;
import mp3.zing.vn.data.SongInfoLoader;
import mp3.zing.vn.data.db.SongDatabase;
import mp3.zing.vn.data.entities.PlaylistEntity;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.data.entities.SongLocation;
import mp3.zing.vn.data.entities.SongSource;
import mp3.zing.vn.equalizer.EqModel;
import mp3.zing.vn.equalizer.EqualizerManager;
import mp3.zing.vn.util.AppLog;
import sonph.lib.zing.vn.callback.PlaybackCallback;

public class ZingMp3Service extends Service implements PlaybackCallback {

	private static final int NOTIFICATION_ID = R.layout.mp3_player;
	private static final double MIN_EQUALIZER_INTERVAL = 500;

	public int consecutiveErrors;

	private SharedPreferences preferences;
	private String songListId;
	private String songListType;
	protected boolean isRunning;

	// Bien dem
	private int playCount;
	PlaylistEntity playlist = new PlaylistEntity();
	// set this to "true" to play offline mode
	boolean playingOffline = false;

	// Dung ten bai hat leu lao kia lam ten cho bai hat mac dinh
	private String defaultTitle = "";
	String playlistTitle;
	NotificationManager notificationManager;

	// Index bat dau
	int currentIndex;

	// previous and next index
	int previousIndex;
	int nextIndex;
	PlayMode playMode = PlayMode.PLAY_SEQUENCE;
	int autoPlayDelay = 0;
	double lastEqualizerUpdate = 0;

	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneListener;
	private Context context;
	SongDatabase database;
	private EqualizerManager equalizer;
	private final BroadcastReceiver programPlayerReceiver = new ProgramPlayerReceiver(this);
	private final IBinder binder = new PlayerBinder(this); // used to bind to
															// the client.
	MediaPlayer mediaPlayer = null;
	boolean isPrepared = false; // Xay ra loi hoac xay ra khi hoan thien mo
								// playlist/ bai hat
	public boolean isResetting = false; // Dang reset
	boolean hasStarted = false; // Bai hat dang chay

	// % hoan tat viec nap bai hat ra playlist
	int bufferPercent = 0;
	boolean autoPlayEnabled = true;
	private Handler handler; // Dung de delay bat dang hat
	private Runnable playTask = new PlayTask(this);
	Hashtable songsById = null; // Luu danh sach cac zing mp3 info tuong ung
								// voi ids tren

	/**
	 * Kills the process of the application
	 */
	static void killProcess() {
		// Ends the whole app process, not only this service.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private EqModel loadEqualizerSettings() {
		// A missing or unparsable saved string falls back to a default model, so the service
		// always gets an equalizer model.
		String modelStr = preferences.getString("mEqualizerSettings", null);
		EqModel model;
		if (modelStr != null) {
			try {
				model = EqModel.fromString(modelStr);
			} catch (Exception e) {
				e.printStackTrace();
				model = new EqModel();
			}
		} else {
			model = new EqModel();
		}
		return model;
	}

	/**
	 * Every pending callback on the handler is dropped before playTask is posted, so repeated
	 * calls never queue more than one start. The result is autoPlayEnabled, not whether a song
	 * actually began playing.
	 */
	private boolean startPlayback() {
		AppLog.log("Play new song is called ");
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(playTask, autoPlayDelay);

		return autoPlayEnabled;
	}

	final void resetPlayer() {
		mediaPlayer.reset();
		isResetting = false;
		AppLog.logTagged((Object) this, "Android_mplayer is reseted");

	}

	/**
	 * If current song completes we go to the next song and schedule next play
	 * task
	 */
	final void autoPlayNext() {
		// Skipping stops once consecutiveErrors exceeds the playlist size. With 5 songs, five
		// errors still advance, and the sixth broadcasts TOO_MANY_COMPLETION_ERRORS and zeroes the
		// counter. In ONCE mode the indexes still advance, but no play is scheduled.
		int listCount = getPlaylistSize();
		AppLog.log("Max consercutive errors: " + listCount + " == con.error count: " + consecutiveErrors);
		if (consecutiveErrors <= listCount) {
			playNext();
			AppLog.log("AutoplayNext started");
			if (playMode == PlayMode.ONCE) {
				AppLog.log("Play once mode !");
			} else {
				startPlayback();
			}
		} else {
			broadcastError(PlayerError.TOO_MANY_COMPLETION_ERRORS);
			consecutiveErrors = 0;
		}

	}

	/**
	 * Creates a new placeholder playlist
	 */
	private void resetPlaylist() {
		playCount = 0;
		database = new SongDatabase(getApplicationContext());
		handler = new Handler();

		playlistTitle = getApplicationContext().getResources().getString(R.string.mp3_title);

		SongItem song = new SongItem();
		song.setName(defaultTitle);
		song.setArtistName(getApplicationContext().getResources().getString(R.string.mp3_artist));
		song.setUri("");
		song.setTotalListen("0");
		song.setSource(SongSource.Offline);

		playlist = new PlaylistEntity();
		playlist.add(song);

		currentIndex = 0;
		playMode = PlayMode.PLAY_SEQUENCE;
		playingOffline = false;

		// Khong co danh sach bai hat
		songListType = null;
		songListId = null;
	}

	/**
	 * Fills the song table with the given songs, keyed by their ids
	 */
	static void buildSongTable(ZingMp3Service service, PlaylistEntity songs) {
		// Songs are keyed by id. For duplicate ids the later song wins, and a null id throws,
		// because Hashtable rejects null keys.
		service.songsById = new Hashtable();
		for (SongItem song : songs) {
			service.songsById.put(song.getId(), song);
		}
	}

	static boolean playOfflineSong(ZingMp3Service service, SongItem song) {
		return service.playLocalSong(song);
	}

	/**
	 * Plays the song from the saved songs if it is there, otherwise from the
	 * network
	 */
	static boolean playSong(ZingMp3Service service, SongItem song, SongLocation location) {
		// With no song table loaded, the saved songs are read from the database and scanned by id.
		// Otherwise a hash lookup is used. Saved songs play from local storage, others from the
		// network.
		service.resetPlayer();
		Hashtable table = service.songsById;
		boolean isSaved;
		if (table == null) {
			service.database.open();
			PlaylistEntity savedSongs = service.database.getSongs();
			service.database.close();
			isSaved = false;
			for (SongItem savedSong : savedSongs) {
				if (savedSong.getId().equals(song.getId())) {
					isSaved = true;
					break;
				}
			}
		} else {
			isSaved = table.containsKey(song.getId());
		}

		boolean started;
		if (isSaved) {
			service.playingOffline = true;
			started = service.playLocalFile(song);
		} else {
			service.playingOffline = false;
			// true only means the link request was sent. The song starts later, when the loader
			// calls onDataLoaded with the resolved info.
			if (song.isLinkTooShort()) {
				// the link is loaded first and the song is played from the callback
				SongInfoLoader.getInstance();
				SongInfoLoader.loadSongInfo(service, song.getId(), "" + service.getBitRate());
				started = true;
			} else {
				started = service.playRemoteUrl(location.getDecodedUri());
			}
		}
		return started;
	}

	static void addToSongTable(ZingMp3Service service, SongItem song) {
		service.songsById.put(song.getId(), song);
	}

	private boolean playLocalSong(SongItem song) {
		boolean started = false;
		String url = song.getUri();

		if (fileExists(url)) {
			resetPlayer();
			AppLog.log("Playing in local mode !");
			try {
				try {
					mediaPlayer.setDataSource(url);
				} catch (IllegalArgumentException e) {
					AppLog.logTagged((Object) this, "LOCAL_FILE: IllegalArgumentException");
					broadcastError(PlayerError.TODO_LOCAL_IllegalArgumentException);
					return started;
				} catch (IllegalStateException e) {
					// On a state error the player is reset and setDataSource retried once. A
					// second failure falls through to the outer catch as LOCAL_UNKNOWN.
					AppLog.logException(e, this);
					resetPlayer();
					mediaPlayer.setDataSource(url);
				} catch (IOException e) {
					AppLog.logException(e, this);
					broadcastError(PlayerError.LOCAL_IO_EXCEPTION);
					return started;
				}

				try {
					// prepare blocks until the local file is ready, so start can follow at once. A
					// successful prepare also clears the run of consecutive errors.
					mediaPlayer.prepare();
					isPrepared = true;
					isResetting = false;
					consecutiveErrors = 0;
					mediaPlayer.start();
					saveToDatabase(song);
					AppLog.log("player is prepared");

					hasStarted = true;
					bufferPercent = 100;
					broadcastPlay(currentIndex);
					started = true;
				} catch (Exception e) {
					broadcastError(PlayerError.LOCAL_FILE_ERROR);
				}
			} catch (Exception e) {
				AppLog.logException(e, (Object) "playNewSong() - exception in playing local file");
				broadcastError(PlayerError.LOCAL_UNKNOWN);
			}
		} else {
			broadcastError(PlayerError.OFFLINE_FILE_NOT_EXISTS);
		}
		return started;
	}

	/**
	 * @param song
	 */
	private void saveToDatabase(SongItem song) {
		database.open();
		database.save(song);
		database.close();
	}

	static void removeFromSongTable(ZingMp3Service service, SongItem song) {
		service.songsById.remove(song.getId());
	}

	/**
	 * @param original_url
	 * @return
	 */
	private boolean playRemoteUrl(String original_url) {
		boolean startPlayback = false;

		AppLog.log("Playing in remote mode !");
		resetPlayer();
		String new_url = original_url;
		try {
			try {
				AppLog.logTagged((Object) this, "URL = " + new_url);
				mediaPlayer.setDataSource(new_url);
			} catch (IllegalArgumentException e) {
				AppLog.logException(e, this);
				broadcastError(PlayerError.TODO_IllegalArgumentException);
				return startPlayback;
			} catch (IllegalStateException e) {
				AppLog.logException(e, this);
				resetPlayer();
				mediaPlayer.setDataSource(new_url);
			} catch (IOException e) {
				AppLog.logException(e, this);
				broadcastError(PlayerError.ONPLAY_IO_EXCEPTION);
				return startPlayback;
			}

			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Preparation finishes asynchronously, and starting is left to the prepared listener
			// set in onCreate. A true result means preparation was queued, not that audio is
			// playing.
			mediaPlayer.prepareAsync();
			startPlayback = true;
		} catch (Exception e) {
			AppLog.logException(e, (Object) "playNewSong() - exception in playing remote file");
			broadcastError(PlayerError.UNKNOWN);
		}
		return startPlayback;
	}

	/**
	 * @param song
	 * @return
	 */
	private boolean playLocalFile(SongItem song) {
		boolean started = false;
		String url = song.getPlayUri();

		if (fileExists(url)) {
			resetPlayer();
			AppLog.log("Playing in local mode !");
			try {
				try {
					mediaPlayer.setDataSource(url);
				} catch (IllegalArgumentException e) {
					AppLog.logTagged((Object) this, "LOCAL_FILE: IllegalArgumentException");
					broadcastError(PlayerError.TODO_LOCAL_IllegalArgumentException);
					return started;
				} catch (IllegalStateException e) {
					AppLog.logException(e, this);
					resetPlayer();
					mediaPlayer.setDataSource(url);
				} catch (IOException e) {
					AppLog.logException(e, this);
					broadcastError(PlayerError.LOCAL_IO_EXCEPTION);
					return started;
				}

				try {
					mediaPlayer.prepare();
					isPrepared = true;
					isResetting = false;
					consecutiveErrors = 0;
					mediaPlayer.start();
					saveToDatabase(song);
					AppLog.log("player is prepared");
					// Unlike playLocalSong, this marks the song started and fully buffered only
					// when it counts as offline, and it sends no play broadcast.
					if (getSongSource() == SongSource.Offline || playingOffline) {
						hasStarted = true;
						bufferPercent = 100;
					}
					started = true;
				} catch (Exception e) {
					broadcastError(PlayerError.LOCAL_FILE_ERROR);
				}
			} catch (Exception e) {
				AppLog.logException(e, (Object) "playNewSong() - exception in playing local file");
				broadcastError(PlayerError.LOCAL_UNKNOWN);
			}
		} else {
			broadcastError(PlayerError.LOCAL_FILE_NOT_EXISTS);
		}
		return started;
	}

	static void resetAutoPlayDelay(ZingMp3Service service) {
		service.autoPlayDelay = 0;
	}

	private static boolean fileExists(String file) {
		return new File(file).exists();
	}

	static int getDefaultValue() {
		return 0;
	}

	/**
	 * @param index
	 */
	private void updateIndexes(int index) {
		// Sequence mode wraps at both ends. With 4 songs, index 0 gives next 1 and previous 3, and
		// index 3 gives next 0 and previous 2. With fewer than 2 songs both are 0. In any other
		// mode only currentIndex is set.
		int lastIndex = playlist.size();
		switch (playMode) {
		case PLAY_SEQUENCE:
			// The index that we are going to start playing right now
			currentIndex = index;

			// set next and prev indexes
			if (lastIndex >= 2) {
				// first item in playlist: 0
				if (currentIndex == 0) {
					nextIndex = currentIndex + 1;
					previousIndex = lastIndex - 1;
				}
				// last item in playlsit
				else if (currentIndex == lastIndex - 1) {
					nextIndex = 0;
					previousIndex = currentIndex - 1;
				}
				// in-between
				else {
					nextIndex = currentIndex + 1;
					previousIndex = currentIndex - 1;
				}

			} else {
				nextIndex = 0;
				previousIndex = 0;
			}
			break;

		case PLAY_SHUFFLE:
			shuffleIndexes(index);
			break;

		default:
			currentIndex = index;
			break;
		}
	}

	/**
	 * Returns the names of the presets
	 * 
	 * @return
	 */
	static String[] getPresetNames() {
		return new String[] { "Flat", "Mustard" };
	}

	/**
	 * @param newIndex
	 *            index to play, -1 to move to the next index, other negative
	 *            values to move to the previous index
	 */
	final void shuffleIndexes(int newIndex) {
		// newIndex at or above 0 is played directly, -1 takes nextIndex, and any other negative
		// takes previousIndex. With one song currentIndex becomes 0. With two, next is always
		// the other song and previous equals next. With three or more, next and previous differ
		// from the current song and from each other, so the retry loops always end.
		int lastIndex = playlist.size();

		if (lastIndex == 1) {
			// one song: loop play
			currentIndex = 0;
			nextIndex = 0;
			previousIndex = 0;
		}
		// Chon ngau nhien 2 bai
		if (lastIndex == 2) {
			Random d = new Random();
			if (newIndex < 0) {
				if (newIndex == -1) {
					currentIndex = nextIndex;
				} else {
					currentIndex = previousIndex;
				}
			}
			// initial starting point
			else {
				currentIndex = newIndex;
			}

			// next
			while (true) {
				nextIndex = d.nextInt(lastIndex);
				if (!(nextIndex == currentIndex))
					break;
			}

			// prev's just next
			previousIndex = nextIndex;
		}
		// Chon ngau nhien 3 bai
		if (lastIndex >= 3) {
			Random d = new Random();

			if (newIndex < 0) {
				if (newIndex == -1) {
					currentIndex = nextIndex;
				} else {
					currentIndex = previousIndex;
				}
			}
			// initial starting point
			else {
				currentIndex = newIndex;
			}

			while (true) {
				nextIndex = d.nextInt(lastIndex);
				if (!(nextIndex == currentIndex))
					break;
			}
			while (true) {
				previousIndex = d.nextInt(lastIndex);
				if (!(previousIndex == currentIndex || previousIndex == nextIndex))
					break;
			}
		}
	}

	final static void doNothing() {

	}

	/**
	 * Moves to the previous song
	 */
	static void playPrevious(ZingMp3Service service) {
		// Mirror of playNext: the current index becomes previousIndex, and neighbours are
		// recomputed with the same wrap-around. Shuffle passes -2 to pick previousIndex.
		int lastIndex = service.playlist.size();
		switch (service.playMode) {
		case PLAY_SEQUENCE:
			service.currentIndex = service.previousIndex;

			// set next and prev indexes
			if (lastIndex >= 2) {
				// first item in playlist: 0
				if (service.currentIndex == 0) {
					service.nextIndex = service.currentIndex + 1;
					service.previousIndex = lastIndex - 1;
				}
				// last item in playlsit
				else if (service.currentIndex == lastIndex - 1) {
					service.nextIndex = 0;
					service.previousIndex = service.currentIndex - 1;
				}
				// in-between
				else {
					service.nextIndex = service.currentIndex + 1;
					service.previousIndex = service.currentIndex - 1;
				}

			} else {
				service.nextIndex = 0;
				service.previousIndex = 0;
			}
			break;

		case PLAY_SHUFFLE:
			service.shuffleIndexes(-2);
			break;
		default:
			break;
		}
	}

	public final int getBufferPercent() {
		return bufferPercent;
	}

	public final SongSource getSongSource() {
		return playlist.get(currentIndex).getLocation().source;
	}

	public final boolean isDefaultPlaylist() {
		return playlist.size() == 0 || (playlist.size() == 1 && playlist.get(0).getName().equals(defaultTitle));
	}

	/**
	 * <p>
	 * Returns the current song, or null if there is none.
	 * </p>
	 */
	public final SongItem getCurrentSong() {
		// An index outside the list yields null instead of an exception.
		try {
			return playlist.get(currentIndex);
		} catch (IndexOutOfBoundsException e) {
		}
		return null;
	}

	/**
	 * Gets the currently played type of list
	 * 
	 * @return
	 */
	public final String getSongListType() {
		return songListType;
	}

	/**
	 * Gets the id of currently played list
	 * 
	 * @return
	 */
	public final String getSongListId() {
		return songListId;
	}

	public final int getBitRate() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// The stored preference is offset by one, so the default "1" yields 2. A non-numeric value
		// throws NumberFormatException.
		int iBitRate = Integer.parseInt(prefs.getString(getString(R.string.pref_selected_bit_rates), "1"));
		return iBitRate + 1;
	}

	/**
	 * Removes song when deleting it from the list
	 * 
	 * @param song
	 */
	final public int removeSong(SongItem song) {
		// Removing the current song restarts at index 0. Removing an earlier song shifts the
		// current one down: current 3, remove 1, current becomes 2. next and previous are only
		// pulled back into the list. An emptied list is replaced by the placeholder, and -1 is returned when the
		// song is not in the list.
		int position = playlist.indexOfSong(song);

		if (position != -1) {
			playlist.remove(position);

			// The positions change when removing before current pos.
			if (position == currentIndex)
				currentIndex = 0;
			else if (position <= currentIndex)
				currentIndex--;

			// Reset playlist when no more songs
			if (playlist.size() == 0)
				resetPlaylist();

			if (nextIndex >= playlist.size())
				nextIndex = 0;
			if (previousIndex >= playlist.size())
				previousIndex = playlist.size() - 1;
		}

		return position;
	}

	@Override
	public final void onError(int code) {
		// Code 1 is ignored. Every other code counts as a consecutive error and skips to the next
		// song before the error is broadcast.
		switch (code) {
		case 1:

			break;
		default:
			consecutiveErrors++;
			autoPlayNext();
			broadcastError(PlayerError.NETWORK_ERROR);
			break;
		}
	}

	/**
	 * Set equalizer band level
	 * 
	 * @param index
	 * @param level
	 */
	final void setBandLevel(final int index, final int level) {
		// Changes arriving within 500 ms of lastEqualizerUpdate are dropped, both the band level
		// and its saved copy.
		double interval = System.currentTimeMillis() - lastEqualizerUpdate;

		if (interval > MIN_EQUALIZER_INTERVAL) {
			equalizer.setBandLevel((short) index, (short) level);

			try {
				preferences.edit().putString("mEqualizerSettings", equalizer.serialize()).commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Displays the notification bar window
	 * 
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	public final void showNotification(NotificationManager nm, Context context, int index) {
		String title = playlist.getNameAt(index);
		String subTitle = playlist.getArtistNameAt(index);

		String contentTitle = context.getResources().getString(R.string.zingmp3_notification_title);
		String contentText = title + " - " + subTitle;
		Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.zingmp3_notification)
				.setTicker(contentTitle).setWhen(System.currentTimeMillis());
		// An ongoing-event notification cannot be swiped away. pausePlayback and stopPlayback
		// remove it through the same NOTIFICATION_ID.
		builder.setOngoing(true);

		Intent notificationIntent = new Intent(context, RemotePlayerActivity.class);
		notificationIntent.putExtra("is_reopened", true);
		notificationIntent.putExtra("song list type", songListType);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		Notification notification = builder.setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(PendingIntent.getActivity(context, 0, notificationIntent, 268435456)).build();
		nm.notify(NOTIFICATION_ID, notification);
	}

	@Override
	public final void onDataLoaded(Object info) {
		final SongItem songItem = (SongItem) info;
		String saveUrl = AppLog.resolveLink(songItem.getLinkDownload());
		playRemoteUrl(saveUrl);
	}

	/**
	 * 
	 * @param title
	 */
	public final void setPlaylistTitle(String title) {
		this.playlistTitle = title;
	}

	/**
	 * Sets new playlist along with it's index and title
	 * 
	 * @param title
	 * @param playlist
	 * @param index
	 */
	public final void setPlaylist(String title, PlaylistEntity playlist, int index) {
		// Only the current index is set, and next and previous keep their old values until
		// updateIndexes or a move recomputes them.
		this.playlist = playlist;
		this.currentIndex = index;
		this.playlistTitle = title;
	}

	/**
	 * Broadcasts an error
	 * 
	 * @param code
	 */
	public final void broadcastError(PlayerError code) {
		Intent intent = new Intent("mp3.zing.vn.error");
		// Only the enum ordinal is sent, so reordering PlayerError changes the codes receivers
		// see.
		intent.putExtra("errorCode", code.ordinal());
		sendBroadcast(intent);
	}

	/**
	 * Sets player play mode
	 * 
	 * @param mode
	 * @param isFromWidget
	 */
	public final void setPlayMode(PlayMode mode, boolean isFromWidget) {
		playMode = mode;

		// Both branches send the same broadcast and pass the mode's ordinal to the widget, so
		// widget state also depends on enum order.
		if (playMode == PlayMode.PLAY_SEQUENCE) {
			Intent intent = new Intent("mp3.zing.vn.mode");
			intent.putExtra("isShow", isFromWidget);
			sendBroadcast(intent);
			Mp3WidgetProvider.updatePlayingMode(getApplicationContext(), playMode.ordinal());
		} else {
			Intent intent = new Intent("mp3.zing.vn.mode");
			intent.putExtra("isShow", isFromWidget);
			sendBroadcast(intent);
			Mp3WidgetProvider.updatePlayingMode(getApplicationContext(), playMode.ordinal());
		}
	}

	/**
	 * Tells if the equalizer is enabled
	 * 
	 * @return
	 */
	final boolean isEqualizerEnabled() {
		return equalizer.isEnabled();
	}

	/**
	 * Replaces current playlist and starts playback
	 * 
	 * @param index
	 * @param list
	 * @return
	 */
	public final boolean replacePlaylist(int index, PlaylistEntity list) {
		// The old list object is cleared in place, so anything still holding it, such as a caller
		// of getPlaylist, sees it empty.
		playlist.clear();
		playlist = list;
		updateIndexes(index);
		Mp3WidgetProvider.bindPlayerService(getApplicationContext());
		return startPlayback();
	}

	/**
	 * Initializes equalizer session
	 */
	final void initEqualizerSession() {
		try {
			// getAudioSessionId is looked up by reflection, so on a platform without it the
			// equalizer keeps its previous session and the failure is only logged.
			Method method_getAudioSessionId =

					MediaPlayer.class.getMethod("getAudioSessionId");
			int sessionId = (Integer) method_getAudioSessionId.invoke(mediaPlayer);
			equalizer.setSessionId(sessionId);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		try {
			preferences.edit().putString("mEqualizerSettings", equalizer.serialize()).commit();
			preferences.edit().putBoolean("mEqualizerEnabled", true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets player play delay
	 * 
	 * @param delay
	 */
	public final void setAutoPlayDelay(int delay) {
		autoPlayDelay = delay;
	}

	/**
	 * Sets the type of currently played list
	 * 
	 * @param type
	 */
	public final void setSongListType(String type) {
		songListType = type;
	}

	/**
	 * Disable equalizer
	 */
	final void disableEqualizer() {
		equalizer.disable();
		try {
			preferences.edit().putString("mEqualizerSettings", equalizer.serialize()).commit();
			preferences.edit().putBoolean("mEqualizerEnabled", false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the current number os plays
	 * 
	 * @param count
	 */
	public final void setPlayCount(int count) {
		playCount = count;
	}

	/**
	 * Sets the id of currently played list
	 * 
	 * @param id
	 */
	public final void setSongListId(String id) {
		songListId = id;
	}

	/**
	 * Plays track at given index, if index is valid
	 * 
	 * @param index
	 * @return
	 */
	public final boolean playSongAt(int index) {
		if (index >= 0 && index < playlist.size()) {
			updateIndexes(index);
			boolean playerStarted = startPlayback();
			return playerStarted;
		} else {
			broadcastError(PlayerError.INDEX_OUT_OF_BOUND);
			return false;
		}
	}

	/**
	 * Get array of equalizer bands.
	 * 
	 * @return Array of center bands frequency
	 */
	final int[] getBandFrequencies() {
		// Band counts and indexes are shorts, as the equalizer takes them.
		short bands = equalizer.getNumberOfBands();
		int[] levels = new int[bands];
		for (short i = 0; i < bands; i++) {
			levels[i] = equalizer.getCenterFrequency(i);
		}
		return levels;
	}

	/**
	 * Broadcasts playback toggle or "play" status
	 * 
	 * @param index
	 */
	public final void broadcastPlay(int index) {
		Intent intent = new Intent("mp3.zing.vn.play");
		intent.putExtra("index", index);
		sendBroadcast(intent);
	}

	/**
	 * Get array of equalizer levels.
	 * 
	 * @return Array of equalizer levels
	 */
	final int[] getBandLevels() {
		short bands = equalizer.getNumberOfBands();
		int[] levels = new int[bands];
		for (short i = 0; i < bands; i++) {
			levels[i] = equalizer.getBandLevel(i);
		}
		return levels;
	}

	/**
	 * Set playback position in time.
	 * 
	 * @param msec
	 */
	public final boolean seekTo(int msec) {
		// A seek in a state the player rejects is reported as SEEK_NOT_ALLOWED and returns false.
		try {
			mediaPlayer.seekTo(msec);
			return true;
		} catch (Exception e) {
			broadcastError(PlayerError.SEEK_NOT_ALLOWED);
		}

		return false;
	}

	/**
	 * Get array of presets level.
	 * 
	 * @return Array of equalizer levels
	 */
	final int[] getPresetBandLevels() {
		short presets[] = equalizer.getPresetLevels();
		int[] levels = new int[presets.length];
		for (int i = 0; i < presets.length; i++) {
			levels[i] = presets[i];
		}
		return levels;
	}

	/**
	 * Returns the number of bands in the equalizer.
	 * 
	 * @return Number of bands in the equalizer
	 */
	final int getBandCount() {
		return equalizer.getNumberOfBands();
	}

	/**
	 * Pauses playback and sends "pause" event
	 */
	public final void pausePlayback() {
		notificationManager.cancel(NOTIFICATION_ID);
		mediaPlayer.pause();

		Intent intent = new Intent("mp3.zing.vn.pause");
		intent.putExtra("index", currentIndex);
		sendBroadcast(intent);
		Mp3WidgetProvider.updateSongInfo(getApplicationContext(), getCurrentSong().getName(), getCurrentSong()
				.getArtistName(), true, 0, 0);
	}

	public final void stopPlayback() {
		mediaPlayer.stop();
		isResetting = false;

		notificationManager.cancel(NOTIFICATION_ID);
	}

	/**
	 * Resume playing after being paused, and send "resume" event
	 */
	public final void resumePlayback() {
		// A duration of 180000 means nothing is prepared, so playback is scheduled from the start
		// instead of resuming the paused player.
		if (getDuration() != 180000) {
			PlayTask.pauseProgramPlayer();
			mediaPlayer.start();

			showNotification(notificationManager, getApplicationContext(), currentIndex);
			Intent intent = new Intent("mp3.zing.vn.resume");
			intent.putExtra("index", currentIndex);
			sendBroadcast(intent);

			Mp3WidgetProvider.updateSongInfo(getApplicationContext(), getCurrentSong().getName(), getCurrentSong()
					.getArtistName(), false, 0, 0);
		} else {
			startPlayback();
		}

	}

	/**
	 * @return the playCount
	 */
	public final int getPlayCount() {
		return playCount;
	}

	/**
	 * Returns the size of the playlist
	 * 
	 * @return list size
	 */
	public final int getPlaylistSize() {
		// Any failure while reading the size, a null playlist included, is reported as an empty
		// list.
		try {
			return playlist.size();
		} catch (Exception e) {
		}

		return 0;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		defaultTitle = getString(R.string.songName);

		// defaultTitle must be read before this call, because the placeholder song takes its name
		// and isDefaultPlaylist compares against it.
		resetPlaylist();

		Context context = getApplicationContext();
		mediaPlayer = new MediaPlayer();
		AppLog.logTagged((Object) this, "Android_mplayer is on: just created");

		mediaPlayer.setOnErrorListener(new PlayerErrorListener(this));
		mediaPlayer.setOnPreparedListener(new PreparedListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
		mediaPlayer.setOnCompletionListener(new CompletionListener(this));

		isPrepared = false;
		isResetting = false;

		// Xu ly cuoc goi dien thoai
		this.context = context;

		telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		phoneListener = new PhoneStateHandler(this);
		// Call-state changes are routed to the phone handler so playback can react to calls.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		IntentFilter programPlayer = new IntentFilter("mp3.zing.vn.action.STATE_CHANGED");
		programPlayer.addAction("mp3.zing.vn.action.SONG_CHANGED");
		registerReceiver(programPlayerReceiver, programPlayer);
		preferences = getSharedPreferences("ZingMp3", 3);
		// The equalizer is built from saved settings only once per instance and attached to the
		// player's session only when the saved model is enabled.
		if (EqualizerManager.isSupported()) {
			if (equalizer == null) {
				EqModel model = loadEqualizerSettings();
				equalizer = new EqualizerManager(model);
			}

			if (equalizer.model.isEnabled()) {
				try {
					Method method_getAudioSessionId = MediaPlayer.class.getMethod("getAudioSessionId");
					int sessionId = (Integer) method_getAudioSessionId.invoke(mediaPlayer);
					equalizer.setSessionId(sessionId);
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		unregisterReceiver(programPlayerReceiver);
		handler.removeCallbacks(playTask);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Plays the current track
	 * 
	 * @return
	 */
	public final boolean playCurrent() {
		boolean playerStared = startPlayback();
		return playerStared;
	}

	/**
	 * Moves to the next song.
	 */
	public final void playNext() {
		int lastIndex = playlist.size();
		switch (playMode) {
		case PLAY_SEQUENCE:
			currentIndex = nextIndex;

			// set next and prev indexes
			if (lastIndex >= 2) {
				// first item in playlist: 0
				if (currentIndex == 0) {
					nextIndex = currentIndex + 1;
					previousIndex = lastIndex - 1;
				}
				// last item in playlsit
				else if (currentIndex == lastIndex - 1) {
					nextIndex = 0;
					previousIndex = currentIndex - 1;
				}
				// in-between
				else {
					nextIndex = currentIndex + 1;
					previousIndex = currentIndex - 1;
				}

			} else {
				nextIndex = 0;
				previousIndex = 0;
			}
			break;

		case PLAY_SHUFFLE:
			shuffleIndexes(-1);
			break;
		default:
			break;
		}
	}

	/**
	 * Plays current song again
	 * 
	 * @return
	 */
	public final boolean replay() {
		boolean playerStarted = startPlayback();
		return playerStarted;
	}

	/**
	 * @return
	 */
	public final PlayMode getPlayMode() {
		return playMode;
	}

	/**
	 * Gets the current playtime, in milliseconds
	 */
	public final int getCurrentPosition() {
		int currentPos = 0;
		// Position is 0 while resetting or before preparation, so the player is not queried in
		// those states.
		if (!isResetting && isPrepared) {
			try {
				currentPos = mediaPlayer.getCurrentPosition();
			} catch (Exception e0) {
				AppLog.logException(e0, this);
				broadcastError(PlayerError.GET_CURRENT_TIME_ERROR);
			}
		}
		return currentPos;
	}

	public final int getDuration() {
		// 180000 is returned whenever the player is resetting or not prepared, and resumePlayback
		// treats that value as "nothing loaded".
		int di = 180000;
		if (!isResetting && isPrepared) {
			try {
				di = mediaPlayer.getDuration();
			} catch (Exception e0) {
				AppLog.logException(e0, this);
				broadcastError(PlayerError.GET_DURATION_ERROR);
			}
		}
		return di;
	}

	/**
	 * Gets the current playlist
	 */
	public final PlaylistEntity getPlaylist() {
		return playlist;
	}

	public final boolean isOfflinePlaceholder() {
		// Stricter than isDefaultPlaylist: the artist must also match the placeholder's artist
		// string, and an empty list is not a placeholder.
		if (playlist.size() == 1 && playlist.get(0).getName().equals(defaultTitle)
				&& playlist.get(0).getArtistName().equals(getApplicationContext().getResources().getString(
						R.string.mp3_artist))) {
			return true;
		}
		return false;
	}

	/**
	 * @return
	 */
	public final boolean isPlaying() {
		try {
			if (mediaPlayer.isPlaying()) {
				return true;
			}
		} catch (Exception e) {
			AppLog.logException(e, this);
		}
		return false;
	}

	public final boolean isPaused() {
		try {
			// Paused means prepared but not playing, so a player that was never prepared does not
			// count as paused.
			if (!mediaPlayer.isPlaying() && isPrepared) {
				return true;
			}
		} catch (Exception e) {
			AppLog.logException(e, this);
		}
		return false;
	}

	public final boolean isStarted() {
		return hasStarted;
	}

}
