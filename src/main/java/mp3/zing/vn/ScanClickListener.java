package mp3.zing.vn;

import android.os.Environment;
import android.view.View;

/**
 * The scan button of ScanOfflineSongs: with the SD card mounted it shows the chosen files for the
 * scan (dialog 0); without it, the "no SD card" message (dialog 1).
 */
final class ScanClickListener implements View.OnClickListener {
	final ScanOfflineSongs owner;

	ScanClickListener(ScanOfflineSongs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			owner.showDialog(0);
		} else {
			owner.showDialog(1);
		}
	}
}
