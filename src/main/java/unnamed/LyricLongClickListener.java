/*
 * Long-pressing the lyric copies its text to the clipboard and shows a toast. It does nothing
 * while the text is empty or still the no_lyric placeholder.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import mp3.zing.vn.R;
import mp3.zing.vn.ZibaApp;

final class LyricLongClickListener implements View.OnLongClickListener {
	
	final LyricFragment fragment;
	
	LyricLongClickListener(LyricFragment instance) {
		fragment = instance;
	}

	@Override
	public boolean onLongClick(View v) {
		String lyric = String.valueOf(fragment.lyricView.getText());
		if (!TextUtils.isEmpty(lyric) && !lyric.equals(fragment.getString(R.string.no_lyric))) {
			@SuppressWarnings("deprecation")
			ClipboardManager cb = (ClipboardManager) ZibaApp
				.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cb.setText(lyric);
			ToastUtil.showToast(R.string.notif_lyric_copied);
		}
		
		// Returning false leaves the long press unconsumed, so other handling of it can still run.
		return false;
	}
}
