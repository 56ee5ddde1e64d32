/*
 * setFiles fills the count text, the name list and the OK state for the next showing; onClick
 * closes the dialog on either button and, on OK with files, sends their absolute paths to the
 * scanner, clears DataManager's song cache and shows a toast. setFiles has to run before a click,
 * since files is null until then.
 */
package mp3.zing.vn.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import mp3.zing.vn.R;
import mp3.zing.vn.data.DataManager;

/**
 * The files chosen for a scan: "Scan" hands them to the platform's media scanner, which adds their
 * songs to the device's library.
 */
public class FileSelectDialog extends Dialog implements View.OnClickListener {
	final Activity activity;
	File[] files;

	public FileSelectDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setTitle(R.string.old_ui_scan_title);
		setContentView(R.layout.old_ui_file_select_dialog);
		findViewById(R.id.btOk).setOnClickListener(this);
		findViewById(R.id.btCancel).setOnClickListener(this);
	}

	/** The files the next showing lists and scans (null for none). */
	public void setFiles(File[] files) {
		// Null becomes an empty array, so the loop and the length checks below never meet null.
		this.files = files == null ? new File[0] : files;
		String[] names = new String[this.files.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = this.files[i].getName();
		}
		((TextView) findViewById(R.id.tvConfirmText)).setText(activity.getResources()
				.getQuantityString(R.plurals.old_ui_files_chosen, names.length, names.length));
		((ListView) findViewById(R.id.list)).setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_1, names));
		// OK is disabled when there are no files; onClick still checks the length as well.
		findViewById(R.id.btOk).setEnabled(names.length > 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.btOk || files.length == 0) {
			return;
		}
		String[] paths = new String[files.length];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = files[i].getAbsolutePath();
		}
		// With null mime types and a null callback, the scanner works out each file's type itself
		// and nothing is told when it finishes.
		MediaScannerConnection.scanFile(activity.getApplicationContext(), paths, null, null);
		DataManager.getInstance().clearSongCache();
		Toast.makeText(activity, R.string.old_ui_scan_started, Toast.LENGTH_SHORT).show();
	}
}
