/*
 * Builds an ACTION_SEND e-mail intent and hands it to the system chooser as soon as the activity
 * is created. The intent carries a crash-report subject, a body naming the path from
 * AppLog.getReportPath(), a fixed recipient, and the debug log file on external storage as an
 * attachment.
 */
package mp3.zing.vn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

import mp3.zing.vn.util.AppLog;

// sends the debug log file by e-mail through a chooser
public class SendErrorReport extends Activity {

	private Uri logFileUri;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp3_send_report);
		
		// zingmp3 email settings
		final String EMAIL = "reports@mail.example";

		AppLog.showMessage(this.getApplicationContext(), "Sending report");

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Crash Report");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Report at: " + AppLog.getReportPath());
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{EMAIL});
		// The attachment path is fixed: mp3logfile.txt at the root of external storage.
		String path2debuglog = Environment.getExternalStorageDirectory() + "/mp3logfile.txt";
		logFileUri = Uri.fromFile(new File(path2debuglog));
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, logFileUri);
		// With the text/plain MIME type, the chooser offers apps that accept plain-text shares,
		// not only mail clients.
		emailIntent.setType("text/plain");
		startActivity(Intent.createChooser(emailIntent, "Send mail"));
	}
}
