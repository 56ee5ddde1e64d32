/*
 * Shows short toasts centred on the screen, from either a string or a string resource id;
 * Toast.makeText needs a thread with a Looper, such as the main thread.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import mp3.zing.vn.ZibaApp;

public final class ToastUtil {

	public static void showToast(String text) {
        Context context = ZibaApp.getAppContext();
        // Every toast uses the application context and appears centered.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}

	/**
	 * Same as the string overload, except that the text is resolved from a resource id.
	 */
	public static void showToast(int resId) {
        Context context = ZibaApp.getAppContext();
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
	}
}
