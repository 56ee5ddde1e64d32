/*
 * After confirmation, hides every shown download-history row by setting show to 0 where show is 1.
 * The rows stay in the provider, but DownloadFragment's loader selects only show=1, so they leave
 * its list.
 */
package unnamed;

import android.content.ContentValues;
import android.os.Bundle;

import mp3.zing.vn.ZibaApp;
import mp3.zing.vn.db.ZingMp3ContentProvider;

final class ClearHistoryCallback implements ResultCallback {
	private static final long serialVersionUID = 1L;

	final ClearHistoryClickListener owner;

	ClearHistoryCallback(ClearHistoryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean confirmed, Bundle extras) {
		if (confirmed) {
			ContentValues values = new ContentValues();
			values.put("show", 0);
			ZibaApp.getAppContext().getContentResolver().update(ZingMp3ContentProvider.downloadedsUri, values, "show=1", null);
		}
	}
}
