/*
 * Static accessors for one private SharedPreferences file of the application. Each write opens its
 * own editor and commits synchronously, returning commit()'s success flag, so several writes mean
 * several separate commits. Reads return the given default when a key is absent.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import mp3.zing.vn.ZibaApp;

public final class PrefsStore {
	public static SharedPreferences getPrefs() {
		// Mode 0 is MODE_PRIVATE.
		return ZibaApp.getInstance().getSharedPreferences("zingmp3", 0);
	}

	private static SharedPreferences.Editor getEditor() {
		return ZibaApp.getInstance().getSharedPreferences("zingmp3", 0).edit();
	}

	public static boolean remove2(String key) {
		return getEditor().remove(key).commit();
	}

	public static boolean putString2(String key, String value) {
		return getEditor().putString(key, value).commit();
	}

	public static String getString2(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static boolean putInt2(String key, int value) {
		return getEditor().putInt(key, value).commit();
	}

	public static int getInt2(String key, int value) {
		return getPrefs().getInt(key, value);
	}

	public static boolean putLong2(String key, long value) {
		return getEditor().putLong(key, value).commit();
	}

	public static boolean putBoolean2(String key, boolean value) {
		return getEditor().putBoolean(key, value).commit();
	}

	public static boolean getBoolean2(String key, boolean value) {
		return getPrefs().getBoolean(key, value);
	}
	
	/**
	 * The default is true only for the key "sd" on API 10 or lower; any other key, or any newer
	 * platform, defaults to false.
	 */
	public static boolean getFlag(String key) {
		boolean defaultValue = "sd".equals(key) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1;
		return getPrefs().getBoolean(key, defaultValue);
	}
}
