package mp3.zing.vn.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.PlayMode;
import sonph.lib.zing.vn.core.LibConfig;
import unnamed.AppUtils;
import unnamed.IPlayerControl;
import unnamed.MediaLibrary;
import unnamed.ToastUtil;
import mp3.zing.vn.dao.ZingMp3;

/**
 * The older generation's helpers: logging, toasts, formatting, small view and dialog helpers.
 * Where the current program has the helper, this forwards to it (AppUtils, ToastUtil,
 * MediaLibrary).
 */
public final class AppLog {

	static final String TAG = "ZingMp3";

	static final Random random = new Random();

	// ---- logging

	static String tagOf(Object where) {
		if (where == null)
			return TAG;
		if (where instanceof String)
			return (String) where;
		return where.getClass().getSimpleName();
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void log(Object where, String msg) {
		Log.d(tagOf(where), String.valueOf(msg));
	}

	public static void debug(Object where, String msg) {
		Log.d(tagOf(where), String.valueOf(msg));
	}

	public static void logTagged(Object where, String msg) {
		Log.d(tagOf(where), String.valueOf(msg));
	}

	public static void logDebug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logInfo(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logError(Object where, String msg) {
		Log.e(tagOf(where), String.valueOf(msg));
	}

	public static void logException(Exception e, Object where) {
		Log.e(tagOf(where), String.valueOf(e), e);
	}

	public static void logActivity(Activity activity) {
		Log.d(TAG, activity.getClass().getSimpleName() + " created");
	}

	/** True when the library's switch in config is on. */
	public static boolean isEnabled(Object config) {
		return config instanceof LibConfig && ((LibConfig) config).enabled;
	}

	// ---- hidden strings: handed on as they are

	public static String decode(String s) {
		return s;
	}

	public static String resolveLink(String s) {
		return s;
	}

	public static String resolvePath(String s) {
		return s;
	}

	// ---- texts and numbers

	/** Milliseconds as "mm:ss" or "h:mm:ss". */
	public static String formatTime(int millis) {
		return AppUtils.formatDuration(millis);
	}

	/** The position as a percentage of the duration, for a seek bar of max 100. */
	public static int getProgress(int position, Object duration) {
		long total = duration instanceof Number ? ((Number) duration).longValue() : 0;
		if (total <= 0)
			return 0;
		return (int) (position * 100L / total);
	}

	/** A random index below size, or 0 for an empty list. */
	public static int pickIndex(int size) {
		return size > 0 ? random.nextInt(size) : 0;
	}

	/** The play mode with that ordinal; an unknown one is PLAY_SEQUENCE. */
	public static PlayMode toPlayMode(int ordinal) {
		if (ordinal < 0 || ordinal >= PlayMode.values().length)
			return PlayMode.PLAY_SEQUENCE;
		return PlayMode.values()[ordinal];
	}

	/** A search keyword: trimmed, runs of white space made one space. */
	public static String normalize(String s) {
		if (s == null)
			return "";
		return s.trim().replaceAll("\\s+", " ");
	}

	public static String getString(Context context, int resId) {
		return context.getString(resId);
	}

	public static String buildLyricHtml(String lyricHtml, String title, String artist) {
		return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head>"
				+ "<body><b>" + TextUtils.htmlEncode(String.valueOf(title)) + "</b><br><i>"
				+ TextUtils.htmlEncode(String.valueOf(artist)) + "</i><br><br>" + lyricHtml
				+ "</body></html>";
	}

	public static String buildMessageHtml(Context context, String message, String title, String artist) {
		return buildLyricHtml(TextUtils.htmlEncode(String.valueOf(message)), title, artist);
	}

	// ---- error report

	/** Where the crash log is written and looked for. */
	public static String getReportPath() {
		return Environment.getExternalStorageDirectory() + "/mp3logfile.txt";
	}

	public static boolean hasErrorReport(Context context) {
		return new File(getReportPath()).exists();
	}

	// ---- toasts

	public static void showMessage(int resId) {
		ToastUtil.showToast(resId);
	}

	public static void showMessage(Context context, String text) {
		ToastUtil.showToast(text);
	}

	public static void showToast(int resId) {
		ToastUtil.showToast(resId);
	}

	public static void showToast(Context context, String text) {
		ToastUtil.showToast(text);
	}

	public static void showToastMessage(int resId) {
		ToastUtil.showToast(resId);
	}

	public static void showAppToast(Context context, int resId) {
		ToastUtil.showToast(resId);
	}

	public static void showLongToast(int resId) {
		Toast.makeText(ZibaApp.getAppContext(), resId, Toast.LENGTH_LONG).show();
	}

	// ---- views and dialogs

	public static View inflate(Context context, int layoutId) {
		return LayoutInflater.from(context).inflate(layoutId, null);
	}

	public static void hideKeyboard(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/** The player screen's seek bar, on a scale of 100. */
	public static SeekBar setupSeekBar(Activity activity) {
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar_progress);
		if (bar != null)
			bar.setMax(100);
		return bar;
	}

	public static void animateTransition(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/** A message dialog whose OK removes dialog id from the activity. */
	public static Dialog createErrorDialog(final Activity activity, final int id, int messageId) {
		return new AlertDialog.Builder(activity).setMessage(messageId)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.removeDialog(id);
					}
				}).create();
	}

	/** Recycles the cached bitmaps and empties the cache. */
	public static void releaseCache(HashMap cache) {
		for (Object value : cache.values()) {
			if (value instanceof Bitmap && !((Bitmap) value).isRecycled())
				((Bitmap) value).recycle();
		}
		cache.clear();
	}

	// ---- actions

	public static void shareText(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, null));
	}

	/** Makes the song's file the default ringtone, through the media library. */
	public static void setAsRingtone(Activity activity, SongItem song) {
		ZingMp3 track = new ZingMp3();
		track.setPath128(song.getPlayUri());
		track.setTitle(song.getName());
		track.setArtist(song.getArtistName());
		MediaLibrary.setAsRingtone(track);
	}

	public static void setRingtone(Activity activity, SongItem song) {
		setAsRingtone(activity, song);
	}

	/** Stops the player and closes the screen, as the main menu's exit does. */
	public static void turnOffApp(Activity activity) {
		try {
			IPlayerControl player = ZibaApp.getInstance().getPlayer();
			if (player != null)
				player.stop();
		} catch (Exception e) {
			logException(e, activity);
		}
		activity.finish();
	}

	public static void quitApp(Activity activity) {
		turnOffApp(activity);
	}
}
