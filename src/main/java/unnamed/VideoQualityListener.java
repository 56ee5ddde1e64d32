/*
 * Stores the video quality tier chosen in VideoQualityDialog under "viq" and shows its name in
 * SettingFragment's video-quality label.
 */
package unnamed;

import android.os.Bundle;

final class VideoQualityListener implements ResultCallback {
	private static final long serialVersionUID = 1L;
	
	final SettingFragment fragment;
	
	VideoQualityListener(SettingFragment f) {
		fragment = f;
	}
	
	@Override
	public final void onResult(boolean positiveResult, Bundle extras) {
		VideoQuality q = VideoQuality.fromTier(extras.getInt("result"));
		fragment.txtVideoQuality.setText(q.toString());
		if (q != null) {
			PrefsStore.putInt2("viq", q.getTier());
		}
	}
	
}
