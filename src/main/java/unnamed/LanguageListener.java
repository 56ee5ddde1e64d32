/*
 * Applies the language picked in the language dialog. On a positive result whose code differs from
 * the stored "language" value, it stores the code and switches the default Locale and the
 * fragment's resource configuration. It then refreshes SettingFragment's label and shows a toast.
 */
package unnamed;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

import mp3.zing.vn.R;

final class LanguageListener implements ResultCallback {
	private static final long serialVersionUID = 1L;
	
	final SettingFragment fragment;
	
	LanguageListener(SettingFragment f) {
		fragment = f;
	}
	
	@Override
	public final void onResult(boolean positiveResult, Bundle extras) {
		if (positiveResult) {
			int code = extras.getInt("result");
			if (code != PrefsStore.getInt2("language", -1)) {
				String language = null;
				
				// Code 0 maps to vi_VN and 1 to en_US. Any other code is stored as -1 and leaves
				// language null, so the system locale is used.
				switch (code) {
				case 0:
					language = "vi_VN";
					break;
				case 1:
					language = "en_US";
					break;
				default:
					code = -1;
					break;
				}
				
				PrefsStore.putInt2("language", code);
				
				// A tag such as "en_US" is split into the language "en" (characters 0 to 2) and
				// the country "US" (from index 3).
				Locale locale = (null == language ? Resources.getSystem().getConfiguration().locale : new Locale(language.substring(0, 2), language.substring(3)));
				Locale.setDefault(locale);
				
				Configuration config = new Configuration();
				config.locale = locale;
				fragment.getResources().updateConfiguration(config, null);
				
				fragment.updateLanguageLabel();
				ToastUtil.showToast(R.string.notif_language_changed);
			}
		}
	}
	
}
