/*
 * Measures external storage in the background as downloaded, other used and free space. It then
 * sizes two header bars in proportion and labels all three amounts.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import mp3.zing.vn.R;

final class StorageUsageTask extends AsyncTask<Object, Object, Object> {

	final DownloadFragment owner;
	long totalBytes, downloadedBytes, otherBytes;
	int chartWidth;

	private StorageUsageTask(DownloadFragment owner) {
		super();
		this.owner = owner;
	}

	StorageUsageTask(DownloadFragment owner, byte unused) {
		this(owner);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
		totalBytes = stat.getBlockCount() * (long) stat.getBlockSize();
		downloadedBytes = AppUtils.getFolderSize(AppPaths.rootDir);
		// Other usage is whatever is neither free nor in the download folder; for example, 16 GB
		// total, 5 GB free and 3 GB downloaded leaves 8 GB.
		otherBytes = totalBytes - AppUtils.getAvailableStorage() - downloadedBytes;

		chartWidth = (int) (Dimens.screenWidth - 2 * owner.getResources().getDimension(R.dimen.storage_chart_padding));
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Multiplying before dividing in long arithmetic keeps small shares from rounding to zero;
		// for example, a width of 600 and 3 of 16 GB gives 112.
		owner.headerView.findViewById(R.id.chart_download).getLayoutParams().width = (int) (chartWidth * downloadedBytes / totalBytes);
		((TextView) owner.headerView.findViewById(R.id.tv_dl_size)).setText(AppUtils.formatFileSize(downloadedBytes));
		owner.headerView.findViewById(R.id.chart_others).getLayoutParams().width = (int) (chartWidth * otherBytes / totalBytes);
		((TextView) owner.headerView.findViewById(R.id.tv_others_size)).setText(AppUtils
				.formatFileSize(otherBytes));
		((TextView) owner.headerView.findViewById(R.id.tv_free_size)).setText(AppUtils
				.formatFileSize(totalBytes - otherBytes - downloadedBytes));
	}

}
