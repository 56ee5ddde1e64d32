package mp3.zing.vn.app;

import android.content.Context;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

import mp3.zing.vn.util.AppLog;

/**
 * Writes an uncaught exception to the error report file (the one the tab screen offers to send on
 * the next start), then hands it to the handler that was in place before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	final Context context;
	final Thread.UncaughtExceptionHandler previous;

	public CrashHandler(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A handler set again by a later start keeps the first one's predecessor, so a report is
		// written once.
		this.previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(AppLog.getReportPath(), true));
			out.println(new Date() + " " + context.getPackageName() + " thread " + thread.getName());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
