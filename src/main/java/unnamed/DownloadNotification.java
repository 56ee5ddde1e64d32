/*
 * Manages one ongoing status-bar notification for a download. The constructor builds it with icons
 * and a tap action that opens LocalSingleActivity with the download type. Callers then adjust the
 * exposed builder or the text, call show() to post it, and call cancel() to remove it.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat.Builder;

import mp3.zing.vn.R;
import mp3.zing.vn.activity.LocalSingleActivity;

public final class DownloadNotification {
	Builder builder;
	private NotificationManager manager;
	private Context context;
	
	public void setContentText(String text) {
		builder.setContentText(text);
	}
	
	public DownloadNotification(Context context) {
		this.context = context;
		builder = new Builder(context);
		builder.setSmallIcon(R.drawable.ic_notif_download);
		
		Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_launcher);
		builder.setLargeIcon(bitmap);
		
		Intent notifyIntent = new Intent(context, LocalSingleActivity.class);
		notifyIntent.putExtra("extra_type", LocalSingleActivity.TYPE_DOWNLOAD);
		notifyIntent.putExtra("extra_title", "Download");
		// Request code 0 and flags 0 mean every instance builds an equivalent PendingIntent for
		// this activity.
		PendingIntent pd = PendingIntent.getActivity(context, 0, notifyIntent, 0);
		builder.setContentIntent(pd);
		// An ongoing notification cannot be swiped away, so it stays visible until cancel() is
		// called.
		builder.setOngoing(true);
		
		 manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void show() {
		// Because the id is fixed, each call replaces the previously posted notification instead
		// of adding a new one, and cancel() can find it by the same id.
		manager.notify(77, builder.build());
	}
	
	public void cancel() {
		manager.cancel(77);
	}
}
