package mp3.zing.vn.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The reload button of the offline tabs' host: starts the host again with "reScan" set, which it
 * hands to every tab so that each scans the device's songs afresh, and closes the old one.
 */
public class ReloadClickListener implements View.OnClickListener {
	final Activity activity;

	public ReloadClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, activity.getClass());
		intent.putExtra("reScan", 1);
		activity.startActivity(intent);
		activity.finish();
	}
}
