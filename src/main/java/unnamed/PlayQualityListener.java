/*
 * Shows the play quality chosen in the audio-quality dialog on SettingFragment and stores its code
 * under "plq". A code with no Quality shows the k128 label but stores nothing, so the earlier
 * setting stays.
 */
package unnamed;

import android.os.Bundle;

import mp3.zing.vn.R;

final class PlayQualityListener implements ResultCallback {
	private static final long serialVersionUID = 1L;
	
	final SettingFragment fragment;
	
	PlayQualityListener(SettingFragment f) {
		fragment = f;
	}
	
	@Override
	public final void onResult(boolean positiveResult, Bundle extras) {
		Quality q = Quality.fromCode(extras.getInt("result"));
		
		if (q != null) {
			fragment.tv_play_quality.setText(q.toString());
		}else{
			fragment.tv_play_quality.setText(R.string.k128);
		}
		if (q != null) {
			PrefsStore.putInt2("plq", q.getCode());
		}
	}
	
}
