/*
 * Lets the user browse folders under /sdcard and pick files to scan. onCreate finishes with a
 * message when external storage is not mounted. Otherwise it roots a FileListAdapter at /sdcard,
 * starts it inactive, and onResume activates it and redraws the list. Back presses walk up one
 * folder at a time, unticking select-all, until the current folder is named "sdcard", and then
 * leave. Dialog 0 receives selectedFiles on every showing, and dialog 1 shows the no-sdcard
 * message with a confirm listener.
 */
package mp3.zing.vn;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import java.io.File;

import mp3.zing.vn.util.AppLog;
import mp3.zing.vn.util.MessageDialog;
import mp3.zing.vn.ui.adapters.FileListAdapter;
import mp3.zing.vn.ui.dialogs.FileSelectDialog;
import mp3.zing.vn.ui.views.TopBar;

/**
 * Scanner that scans offline songs
 * 
 */
public class ScanOfflineSongs extends ZingMp3Activity {
	/**
	 * Store selected files
	 */
	protected File[] selectedFiles;
	/**
	 * List adapter to display files
	 */
	FileListAdapter fileAdapter;
	private ListView fileListView;
	private Button scanButton;
	/**
	 * Select all checkbox
	 */
	CheckBox selectAllBox;

	@Override
	public void onBackPressed() {
		File folder = fileAdapter.getCurrentFolder();

		// Back leaves the activity only at a folder named sdcard; from any deeper folder it moves
		// to the parent and unticks select-all, so the parent's listing starts unticked.
		if (folder != null && folder.getName().equals("sdcard"))
			super.onBackPressed();
		else {
			fileAdapter.setCurrentFolder(new File(folder.getParent()));
			selectAllBox.setChecked(false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3_scan_offline_songs);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setActivity(this);
		topBar.setTitle(R.string.mp3_scan_songs_from_sdcard);

		selectAllBox = (CheckBox) findViewById(R.id.cbSelectAll);
		selectAllBox.setOnCheckedChangeListener(new SelectAllCheckListener(
				this));

		fileListView = (ListView) findViewById(R.id.listview);
		// Storage counts as present only when its state equals MEDIA_MOUNTED, and a read-only
		// mount does not qualify.
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (!hasSDCard) {
			AppLog.showMessage(R.string.mp3_no_sdcard_try_later);
			finish();
		} else {
			fileAdapter = new FileListAdapter(new File("/sdcard"));
			// The adapter starts inactive; onResume switches it on and notifies the list of a data
			// change.
			fileAdapter.setActive(false);
			fileListView.setAdapter(fileAdapter);
			fileListView.setOnItemClickListener(new FileItemClickListener(this));
		}

		scanButton = (Button) findViewById(R.id.btScan);
		scanButton.setOnClickListener(new ScanClickListener(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		switch (id) {
		case 0:
			dialog = new FileSelectDialog(this);
			break;

		case 1:
			dialog = new MessageDialog(this, R.string.mp3_no_sdcard_try_later,
					new ConfirmScanListener(this));
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 0:
			((FileSelectDialog) dialog).setFiles(selectedFiles);
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		fileAdapter.setActive(true);
		fileAdapter.notifyDataSetChanged();
	}
}
