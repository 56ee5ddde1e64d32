/*
 * Whenever any broadcast reaches this receiver, all pending AQuery ajax callbacks are cancelled,
 * whatever the intent carries.
 */
package mp3.zing.vn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.androidquery.callback.AjaxCallback;

public class SDCardBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AjaxCallback.cancel();
	}
}
