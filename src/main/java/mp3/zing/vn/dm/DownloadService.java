/*
 * A bound, sticky Android service that keeps an in-memory queue of song download tasks and starts
 * the first WAITING task it finds. The enqueue, stop, restart and remove entry points hand their
 * argument to a DownloadAsyncTask tagged with a byte code. addTask(s), detachTask, resumeTask,
 * deleteTask and buildStatusMessage edit the queue under one shared lock and call startNextTask
 * when nothing is current. startNextTask holds a partial wake lock and a full Wi-Fi lock while any
 * task is waiting or downloading, and stops the service once no task is waiting, downloading,
 * paused or failed. The listener receives single state changes and full snapshots of the queue.
 */
package mp3.zing.vn.dm;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import mp3.zing.vn.R;
import mp3.zing.vn.dao.DownloadSong;

import unnamed.AppUtils;
import unnamed.DownloadAsyncTask;
import unnamed.DownloadBinder;
import unnamed.DownloadDb;
import unnamed.DownloadListener;
import unnamed.DownloadTaskListener;
import unnamed.DownloadManager;
import unnamed.DownloadServiceBridge;
import unnamed.DownloadState;
import unnamed.LocalSong;
import unnamed.LocalSongDao;
import unnamed.PlaylistDb;
import unnamed.SongDownloadTask;

public class DownloadService extends Service {
	private DownloadListener listener;

	public static DownloadListener getListener(DownloadService service) {
		return service.listener;
	}

	private PowerManager.WakeLock wakeLock;

	private WifiManager.WifiLock wifiLock;

    /**
     * Guards every read and edit of queue after onCreate creates it; currentTask is set under it
     * but also read outside it in addTask and addTasks.
     */
    private Object lock = new Object();

	/**
	 * Kept in insertion order, so startNextTask runs earlier WAITING tasks first; entries can be
	 * replaced by copyWithState copies, so a held reference may stop being the queued one.
	 */
	private List<SongDownloadTask> queue;

	/**
	 * Null means nothing is running, which is what lets addTask, addTasks and resumeTask start the
	 * next task.
	 */
	private SongDownloadTask currentTask;

	private final IBinder binder = new DownloadBinder(this);
	
	private DownloadTaskListener taskCallback = new DownloadServiceBridge(this);

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

        queue = new ArrayList<SongDownloadTask>();

		DownloadManager.createNoMediaFile();

		wifiLock = ((WifiManager)getSystemService(Context.WIFI_SERVICE))
			.createWifiLock(WifiManager.WIFI_MODE_FULL, "DownloadService");
		// With reference counting off, one release frees the lock however many acquires came
		// before.
		wifiLock.setReferenceCounted(false);

		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE))
			.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadService");
		wakeLock.setReferenceCounted(false);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system may recreate the service after killing it, but the queue lives only in
		// memory, so a recreated service starts with an empty one.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		setWakeLocksHeld(false);
		super.onDestroy();
	}

	public final void enqueueTask(SongDownloadTask task) {
		new StringBuilder("enqueue ").append(task.getSong().getTitle());

		// Each public entry here passes a distinct byte code from 0 to 4 with its argument to
		// DownloadAsyncTask.
		new DownloadAsyncTask(this, (byte) 0).execute(task);
	}

	public final void enqueueTasks(List<SongDownloadTask> tasks) {
		new StringBuilder("enqueue ").append(tasks.size()).append(" tasks");

		new DownloadAsyncTask(this, (byte) 1).execute(tasks);
	}

	public final void stopTask(String id) {
		new DownloadAsyncTask(this, (byte) 3).execute(id);
	}

	public final void restartTask(String id) {
		new DownloadAsyncTask(this, (byte) 2).execute(id);
	}

	public final void removeTaskFromQueue(String id) {
		new DownloadAsyncTask(this, (byte) 4).execute(id);
	}

	/**
	 * Matches by zid in any state; completed tasks are removed in buildStatusMessage and are no
	 * longer found.
	 */
	public final boolean containsTask(String mid) {
		boolean ret = false;
		synchronized (lock) {
			for (SongDownloadTask task : queue) {
				if (task.getSong().getZid().equals(mid)) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	/**
	 * Returns true only for the first task with this zid that is in ERROR or PAUSED; unknown ids
	 * and waiting, downloading or complete tasks give false. restartTask runs while the lock is
	 * held.
	 */
	public final boolean retryTask(String mid) {
		boolean ret = false;
		synchronized (lock) {
			for (SongDownloadTask task : queue) {
				if (task.getSong().getZid().equals(mid)) {
					DownloadState state = task.getState();
					if (state == DownloadState.ERROR || state == DownloadState.PAUSED) {
						ret = true;
						restartTask(mid);
						break;
					}
				}
			}
		}

		return ret;
	}

	public final void setListener(DownloadListener listener) {
		this.listener = listener;
		// Pushes a snapshot at once so a new listener starts in step with the queue.
		notifyListener();
	}

	/**
	 * Cancels every WAITING task but leaves it in the queue; buildStatusMessage calls this on
	 * ERROR_NES.
	 */
	private void pauseWaitingTasks() {
		synchronized (lock) {
			for (int i = 0; i < queue.size(); i++) {
				SongDownloadTask task = queue.get(i);
				if (task.getState() == DownloadState.WAITING) {
					task.cancelDownload();
				}
			}
		}
	}

	/**
	 * Checks isHeld before each change, so calling it with true twice acquires each lock only
	 * once, and false on released locks does nothing.
	 */
	private void setWakeLocksHeld(boolean wakeLocksHeld) {
		if (wakeLock != null) {
			if (wakeLocksHeld && !wakeLock.isHeld()) {
				wakeLock.acquire();
			} else if (!wakeLocksHeld && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}

		if (wifiLock != null) {
			if (wakeLocksHeld && !wifiLock.isHeld()) {
				wifiLock.acquire();
			} else if (!wakeLocksHeld && wifiLock.isHeld()) {
				wifiLock.release();
			}
		}
	}

	public static void notifyStatusChanged(DownloadService service, SongDownloadTask task) {
		if (service.listener != null) {
			service.listener.onStatusChange(task.getSong().getZid(), task.getState());
		}
	}

	public static void notifyQueueChanged(DownloadService service) {
		service.notifyListener();
	}

	/**
	 * Writes each task's progress, byte counts and state into the object returned by getSong and
	 * calls the listener while still holding the lock.
	 */
	private void notifyListener() {
		if (listener != null) {
			synchronized (lock) {
				List<DownloadSong> list = new ArrayList<DownloadSong>();
				for (SongDownloadTask task : queue) {
					DownloadSong item = task.getSong();
					item.setState(task.getProgress());
					item.setPosition(task.getDownloadedBytes());
					item.setLength(task.getTotalLength());
					item.setFile(task.getState());
					list.add(item);
					new StringBuilder("notifyListDownloadChanged").append(task.getStatus());
				}

				listener.onListUpdated(list);
			}
		}
	}

	/**
	 * Merges the incoming list into the queue and removes duplicates from the caller's list.
	 * Example: queue [A PAUSED, B DOWNLOADING], tasks [A, C, B]: A becomes a WAITING copy and
	 * resumeTasks is set, A and B leave tasks, and only C is appended.
	 */
	public final void addTasks(List<SongDownloadTask> tasks) {
		int taskCount, newTaskCount;
		boolean resumeTasks = false;

		synchronized (lock) {
			newTaskCount = tasks.size();
			taskCount = newTaskCount;

			for (int i = 0; i < queue.size(); i++) {
				SongDownloadTask task = queue.get(i);
				for (int x = 0; x < taskCount; x++) {
					if (task.getSong().getZid().equals(tasks.get(x).getSong().getZid())) {
						DownloadState state = task.getState();
						if (state != DownloadState.DOWNLOADING
							&& state != DownloadState.COMPLETE
							&& state != DownloadState.WAITING) {

							SongDownloadTask waitingTask = task.copyWithState(DownloadState.WAITING);
							queue.set(i, waitingTask);
							resumeTasks = true;
						}
						// Decrementing x and taskCount after the removal keeps the inner loop on
						// the element that shifted into slot x.
						tasks.remove(x);
						x--;
						taskCount--;
					}
				}
			}

			newTaskCount = tasks.size();
			if (newTaskCount > 0) {
				queue.addAll(tasks);
			}
		}

		// Starts work only when nothing is current, and only if something was appended or revived.
		if (currentTask == null && (newTaskCount > 0 || resumeTasks)) {
			startNextTask();
		}

		new StringBuilder("enqueueddddd ").append(tasks.size()).append(" tasks");
	}

	/**
	 * Unlike addTasks, this does no duplicate check by zid.
	 */
	public final void addTask(SongDownloadTask task) {
		synchronized (lock) {
			queue.add(task);
		}

		if (currentTask == null) {
			startNextTask();
		}

		new StringBuilder("enqueueddddd ").append(task.getSong().getTitle());
	}

	/**
	 * Pauses the matching task and leaves it in the queue; if it was downloading, currentTask is
	 * cleared and taskCallback unhooked before the next task starts. Returns null when no zid
	 * matches.
	 */
	public final SongDownloadTask detachTask(String mid) {
		SongDownloadTask ret = null;

		synchronized (lock) {
			for (SongDownloadTask task : queue) {
				if (task.getSong().getZid().equals(mid)) {
					boolean clearTask = false;
					if (task.getState() == DownloadState.DOWNLOADING) {
						currentTask = null;
						task.setListener(null);
						clearTask = true;
					}

					task.pauseDownload();

					if (clearTask) {
						// startNextTask locks the same monitor again, which Java allows because
						// monitors are reentrant.
						startNextTask();
					}

					ret = task;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Turns a PAUSED or ERROR task into a WAITING copy in the same slot; other states stay as they
	 * are. Returns the queued task, which may be the new copy.
	 */
	public final SongDownloadTask resumeTask(String mid) {
		SongDownloadTask ret = null;

		synchronized (lock) {
			for (int i = 0; i < queue.size(); i++) {
				SongDownloadTask task = queue.get(i);
				if (task.getSong().getZid().equals(mid)) {
					if (task.getState() == DownloadState.PAUSED || task.getState() == DownloadState.ERROR) {
						task = task.copyWithState(DownloadState.WAITING);
						queue.set(i, task);
					}

					if (currentTask == null) {
						startNextTask();
					}

					ret = task;
					break;
				}
			}
		}
		return ret;
	}

	public final boolean deleteTask(String mid) {
		boolean ret = false;

        synchronized (lock) {
            for (int i = 0; i < queue.size(); i++) {
                SongDownloadTask task = queue.get(i);
                if (task.getSong().getZid().equals(mid)) {
                    boolean clearTask = false;
                    if (task.getState() == DownloadState.DOWNLOADING) {
                        currentTask = null;
                        task.setListener(null);
                        clearTask = true;
                    }

                    task.cancelDownload();
                    // Removing at i is followed by break, so the shifted indices are never used.
                    queue.remove(i);

                    if (clearTask) {
                        startNextTask();
                    }

                    ret = true;
                    break;
                }
            }
        }
		return ret;
	}

	public static String getTaskMessage(DownloadService service, SongDownloadTask task) {
		return service.buildStatusMessage(task);
	}

	/**
	 * Handles the end of a task and returns a message for the user, or null. COMPLETE records the
	 * download, the artist and the album (ids that are empty or "0" are skipped) and drops the
	 * task from the queue. Example: title "X" and artist "Y" give the format argument "\"X - Y\"".
	 * Every branch then clears currentTask and starts the next task.
	 */
	private String buildStatusMessage(SongDownloadTask task) {
		String ret = null;

		boolean launchTask = false;
		synchronized (lock) {
			DownloadState state = task.getState();

			if (state == DownloadState.PAUSED) {
				ret = "status";

			} else if (state == DownloadState.COMPLETE) {
				DownloadSong song = task.getSong();
				DownloadDb.insertDownload(song, state, task.getFilePath());

				if (!TextUtils.isEmpty(song.getArtistId()) && !song.getArtistId().equals("0")) {
					PlaylistDb.insertPlaylist(song.getArtistId(), song.getArtist(), song.getArtistThumb());
				}
                if (!TextUtils.isEmpty(song.getAlbumId()) && !song.getAlbumId().equals("0")) {
                    LocalSong ls = new LocalSong();
                    ls.setIdFromString(song.getAlbumId());
                    ls.setArtist(song.getArtist());
                    ls.setTitle(song.getAlbum());
                    ls.setThumbnailUrl(song.getThumbnailUrl());
                    LocalSongDao.insert(ls);
                }

				queue.remove(task);

			} else if(state == DownloadState.ERROR) {
				ret = String.format(getString(R.string.error_download), "\"" + task.getSong().getTitle() + " - " + task.getSong().getArtist() + "\"");

			} else if (state == DownloadState.ERROR_404) {
				ret = String.format(getString(R.string.error_download_404), "\"" + task.getSong().getTitle() + " - "
						+ task.getSong().getArtist() + "\"");

			} else if (state == DownloadState.ERROR_NES) {
				ret = getString(R.string.error_download_nes);
				pauseWaitingTasks();
			}

			if (currentTask != null) {
				currentTask.setListener(null);
				currentTask = null;
			}

			launchTask = true;
		}

		if (launchTask) {
			startNextTask();
		}

		return ret;
	}

	@SuppressLint("NewApi")
	private void startNextTask() {
		boolean stopSelf = true;
		boolean releaseLocks = true;

		synchronized (lock) {
			for (SongDownloadTask task : queue) {
				DownloadState state = task.getState();
				if (state == DownloadState.WAITING) {
					stopSelf = false;
					releaseLocks = false;

					setWakeLocksHeld(true);

					currentTask = task;
					currentTask.setListener(taskCallback);

					if (AppUtils.isApi11OrLater()){
						// From API 11 on, plain execute runs AsyncTasks one at a time on a shared
						// thread; the thread pool keeps the download from queueing behind other
						// AsyncTasks.
						currentTask.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
					} else {
						currentTask.execute ();
					}
					break;
				} else if (state == DownloadState.DOWNLOADING) {
					stopSelf = false;
					releaseLocks = false;
				} else if (state == DownloadState.PAUSED || state == DownloadState.ERROR) {
					stopSelf = false;
				}
			}

			if (releaseLocks) {
				setWakeLocksHeld(false);
			}

			if (stopSelf) {
				stopSelf ();
			}
		}
	}
}
