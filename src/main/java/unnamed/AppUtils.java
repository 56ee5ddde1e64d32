/*
 * Stateless static helpers for hashing, formatting numbers, file sizes, durations and dates,
 * hashing argument lists, opening the share screen, checking numeric strings, reading the package
 * version, resolving intents, sizing storage and folders, and checking the API level.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.activity.ShareActivity;

public final class AppUtils {
	/**
	 * Hashes the default-charset bytes of in and writes each byte as two lowercase hex digits, so
	 * the result is 32 characters long; a null argument throws NullPointerException.
	 */
	public static String md5(String in)
	{
	   try {
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	        digest.update(in.getBytes());
	        byte[] bytes = digest.digest();
	        int len = bytes.length;
	        StringBuilder sb = new StringBuilder();
	        for (int i = 0; i < len; i++) {
	        	// Masking with 0xFF maps a negative byte onto 0..255 before conversion; a
	        	// single-digit result such as 0x0A -> "a" gets a leading zero and becomes "0a".
	        	String s = Integer.toHexString(bytes[i] & 0xFF);
	        	if (s.length() == 1) {
					sb.append('0');
				}
	        	sb.append(s);
	        }
	        return sb.toString();
	        
		} catch (NoSuchAlgorithmException e) {
			// When MD5 is unavailable the result is a decimal hash code, whose format and length
			// differ from the hex digest.
			return String.valueOf(in.hashCode());
		}
	}
	
	public static String formatThousands(long number) {
		// The grouping separator follows the default locale, e.g. 1234567 -> "1,234,567" in an
		// English locale.
		return String.format("%,d", number);
	}
	
	/**
	 * Uses 1024-based units with two decimals, e.g. 1536 -> "1.50 KB"; below 1024 it prints the
	 * raw count with no space, e.g. 1023 -> "1023B".
	 */
	public static String formatFileSize(long size) {
		if (size >= 1073741824L) {
			return String.format("%.2f GB", size / 1073741824.0f);
		} else if (size >= 1048576L) {
			return String.format("%.2f MB", size / 1048576.0f);
		} else if (size >= 1024L) {
			return String.format("%.2f KB", size / 1024.0f);
		}

		StringBuilder resultBuffer = new StringBuilder(String.valueOf(size));
		resultBuffer.append("B");
		return resultBuffer.toString();
	}
	
	/**
	 * Takes milliseconds: 3,725,000 ms -> 3725 s -> "1:02:05", while 65,000 ms -> "01:05". Hours
	 * appear only when nonzero and are not padded.
	 */
	public static String formatDuration(final int duration) {
		int time = duration;
		time /= 1000;
		
		int seconds = time % 60;
		int minutes = (time / 60) % 60;
		int hours = time / 3600;

		if (hours > 0) {
			return String.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return String.format("%02d:%02d", minutes, seconds).toString();
		}
	}
	
	public static String formatDate(long milliseconds) {
		// A new formatter is built on each call because SimpleDateFormat instances must not be
		// shared across threads.
		DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		GregorianCalendar gCal = new GregorianCalendar();
		gCal.setTimeInMillis(milliseconds);
		// The date is always rendered in GMT+7 whatever the device zone, so near midnight the day
		// can differ from the local calendar.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
		return dateFormat.format(gCal.getTime());
	}
	
	/**
	 * Appends the toString of each non-null argument plus "_" and hashes the joined string; nulls
	 * are skipped, so ("a", null, 1) and ("a", 1) hash the same.
	 */
	public static int hashArgs(Object... params) {
		String p = "";
		for (Object param : params) {
			if (param != null) {
				p += param.toString() + "_";
			}
		}
		return p.hashCode();
	}
	
	/**
	 * Starts ShareActivity with the track under the extra "zbase"; no new-task flag is added, so
	 * context should be an Activity.
	 */
	public static void share(final Context context, final BaseTrack track) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra("zbase", track);
		context.startActivity(intent);
	}

	/**
	 * Accepts an optional leading minus followed by one or more ASCII digits; null, "", "-", "+5",
	 * "1.5" and " 1" are rejected. Length is not limited, so digit strings too long for a long
	 * still pass.
	 */
	public static boolean isNumeric(String str) {
		if (str == null)
			return false;

		int sz = str.length();
		if (sz == 0)
			return false;
		int i = 0;

		if (str.charAt(0) == '-') {
			if (sz == 1) {
				return false;
			}
			i = 1;
		}
		for (; i < sz; i++) {
			char c = str.charAt(i);
			// '/' and ':' are the ASCII neighbours of '0' and '9', so any character outside
			// '0'..'9' fails.
			if (c <= '/' || c >= ':') {
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Returns "N/A" when the package lookup fails; getAppVersionCode returns -1 in the same case.
	 */
	public static String getAppVersionName() {
		String versionName = "N/A";
		try {
			PackageInfo pInfo = ZibaApp.getAppContext().getPackageManager().getPackageInfo(ZibaApp.getAppContext().getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		return versionName;
	}
	
	public static int getAppVersionCode() {
        int versionCode = -1;
        try {
			PackageInfo pInfo = ZibaApp.getAppContext().getPackageManager().getPackageInfo(ZibaApp.getAppContext().getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		return versionCode;
	}
	
	/**
	 * True when at least one activity can handle the intent, so callers can check before calling
	 * startActivity.
	 */
	public static boolean isIntentResolvable(Intent intent) {
	    return intent.resolveActivity(ZibaApp.getAppContext().getPackageManager()) != null;
	}

	public static long getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		// The int block count is widened to long before multiplying: 2,000,000 blocks of 4096
		// bytes is 8,192,000,000, which is beyond int range.
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	/**
	 * Sums file lengths under path recursively; a missing path gives 0, a plain file gives its own
	 * length, and a directory whose listFiles returns null counts as empty.
	 */
	public static long getFolderSize(String path) {
		long folderSize = 0;
		
		File downloadFolder = new File(path);
		if (downloadFolder.exists()) {
			if (downloadFolder.isDirectory()) {
				File[] files = downloadFolder.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					if (files[i].isFile()) {
						folderSize += files[i].length();
					} else {
						folderSize += getFolderSize(files[i].getAbsolutePath());
					}
				}
			} else {
				folderSize = downloadFolder.length();
			}
		}
		
		return folderSize;
	}
	
	/**
	 * Each isApiNOrLater helper compares the running SDK level with a single platform version
	 * constant.
	 */
	public static boolean isApi9OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
	
	public static boolean isApi11OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
	
	public static boolean isApi12OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
	}
	
	public static boolean isApi13OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
	}
	
	public static boolean isApi14OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}
	
	public static boolean isApi16OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}
}
