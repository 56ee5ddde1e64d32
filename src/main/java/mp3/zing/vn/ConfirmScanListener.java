package mp3.zing.vn;

import android.content.DialogInterface;

/**
 * OK on ScanOfflineSongs' "no SD card, try later" message leaves the screen.
 */
final class ConfirmScanListener implements DialogInterface.OnClickListener {
	final ScanOfflineSongs owner;

	ConfirmScanListener(ScanOfflineSongs owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}
}
