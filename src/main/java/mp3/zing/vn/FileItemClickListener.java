package mp3.zing.vn;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A tap on a row of ScanOfflineSongs' file list: a folder is opened, a file is chosen for the scan
 * or, when already chosen, left out again.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {
	final ScanOfflineSongs owner;

	FileItemClickListener(ScanOfflineSongs owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) parent.getItemAtPosition(position);
		if (file.isDirectory()) {
			owner.fileAdapter.setCurrentFolder(file);
			owner.selectAllBox.setChecked(false);
			return;
		}
		List<File> chosen = new ArrayList<File>();
		if (owner.selectedFiles != null) {
			chosen.addAll(Arrays.asList(owner.selectedFiles));
		}
		if (!chosen.remove(file)) {
			chosen.add(file);
		}
		owner.selectedFiles = chosen.toArray(new File[chosen.size()]);
	}
}
