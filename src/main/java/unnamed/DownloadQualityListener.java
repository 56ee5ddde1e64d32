/*
 * Handles the result of the download-quality dialog opened from SettingFragment. It shows the
 * chosen Quality and stores it under "dlq", or shows an alert when the choice requires VIP.
 */
package unnamed;

import android.os.Bundle;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

final class DownloadQualityListener implements ResultCallback {
	private static final long serialVersionUID = 1L;
	
	final SettingFragment fragment;
	
	DownloadQualityListener(SettingFragment f) {
		fragment = f;
	}
	
	@Override
	public final void onResult(boolean positiveResult, Bundle extras) {
		Quality q = Quality.fromCode(extras.getInt("result"));
		// The choice is accepted when it is K128, when fromCode finds no Quality for the code
		// (stored as -1), or when the user is logged in with the "is_vip" flag set. Any other
		// quality only shows the must-be-VIP alert, and the stored value is not changed.
		// positiveResult is not read.
		if (Quality.K128 == q || null == q || UserSession.isLoggedIn() && PrefsStore.getFlag("is_vip")) {
			if (q != null) {
				fragment.txtValueQuality.setText(q.toString());
			} else {
				fragment.txtValueQuality.setText(R.string.choice_show_popup);
			}
			if (q != null) {
				PrefsStore.putInt2("dlq", q.getCode());
			} else {
				PrefsStore.putInt2("dlq", -1);
			}
		} else { 
			String message = ZibaApp.getAppContext().getResources().getString(R.string.notif_must_be_vip_to_download);
			AlertDialogFragment.newInstance(message).show(fragment.getFragmentManager(), null);
		}
	}
	
}
