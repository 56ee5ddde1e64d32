package mp3.zing.vn;

import android.widget.CompoundButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ScanOfflineSongs' "select all": checked chooses every file of the open folder for the scan,
 * unchecked chooses none.
 */
final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ScanOfflineSongs owner;

	SelectAllCheckListener(ScanOfflineSongs owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		List<File> chosen = new ArrayList<File>();
		File[] files = owner.fileAdapter.getCurrentFolder().listFiles();
		if (isChecked && files != null) {
			for (File file : files) {
				if (file.isFile()) {
					chosen.add(file);
				}
			}
		}
		owner.selectedFiles = chosen.toArray(new File[chosen.size()]);
	}
}
