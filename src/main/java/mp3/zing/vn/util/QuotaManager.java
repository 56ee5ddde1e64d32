package mp3.zing.vn.util;

import android.content.Context;
import android.content.SharedPreferences;

import mp3.zing.vn.ZibaApp;

/**
 * The device's download quota, kept in the "Quota" preferences under "quota".
 */
public final class QuotaManager {

	public static void resetQuota(int quota) {
		SharedPreferences prefs = ZibaApp.getAppContext().getSharedPreferences("Quota", Context.MODE_PRIVATE);
		prefs.edit().putInt("quota", quota).commit();
	}
}
