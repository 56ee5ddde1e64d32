/*
 * Receives push-service callbacks: it keeps the registration id in PrefsStore and reports it to
 * the server through RequestManager, and it turns each incoming message into a status-bar
 * notification plus an analytics event. onMessage reads the JSON string under the "data" extra,
 * and parseMessage streams it into a PushMessage. The message's type then picks which screen or
 * web page the notification opens. Every shown notification uses the same id, 78, so a newer push
 * replaces the one still on screen. onError and onDeletedMessages do nothing, and
 * onRecoverableError defers to the base class.
 */
package mp3.zing.vn;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import mp3.zing.vn.activity.AlbumActivity;
import mp3.zing.vn.activity.SimpleVideoPlayerActivity;
import mp3.zing.vn.activity.SplashActivity;

import unnamed.PushMessage;
import unnamed.RequestManager;
import unnamed.Track;
import unnamed.PrefsStore;
import unnamed.VideoInfo;

public class GCMIntentService extends GCMBaseIntentService {
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		// The server is told again when the id differs from the stored one; an unchanged id is
		// re-sent only while the "is_register_server" flag is false.
		String currentRegId = PrefsStore.getString2("registration_id", "");
		if (!regId.equals(currentRegId)) {
			PrefsStore.putString2("registration_id", regId);
			RequestManager.getInstance().registerGcm(regId);
		} else {
			boolean isRegisterServer = PrefsStore.getFlag("is_register_server");
			if (!isRegisterServer) {
				PrefsStore.putString2("registration_id", regId);
				RequestManager.getInstance().registerGcm(regId);
			}
		}
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		// Clearing the stored id makes the next onRegistered treat any non-empty id as new and
		// report it.
		PrefsStore.putString2("registration_id", "");
	}

	@Override
	public void onError(Context context, String s) {
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String messageData = intent.getExtras().getString("data");

		// getBytes uses the platform default charset and the reader decodes as UTF-8; on Android
		// the default is UTF-8, so the two agree.
		ByteArrayInputStream bais = new ByteArrayInputStream(messageData.getBytes());
		JsonReader jr = null;
		try {
			// The outer try covers only the UnsupportedEncodingException declared by this
			// InputStreamReader constructor. Malformed JSON (an IOException) and wrong token types
			// (IllegalStateException) land in the inner catches, so such a push is logged and
			// dropped.
			jr = new JsonReader(new InputStreamReader(bais, "UTF-8"));
			PushMessage pushMessage = null;
			try {
				pushMessage = parseMessage(jr);
				Context ctx = ZibaApp.getAppContext();
				if (pushMessage != null) {
					// showNotif stays false for an unknown type, and for ads_web, ads_album or
					// ads_video without a usable "extra". Such messages show nothing but are still
					// tracked below if they carry a notifId.
					boolean showNotif = false;
					NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx);
					builder.setSmallIcon(R.drawable.ic_notification_small);
					if ("update".equals(pushMessage.type)) {
						showNotif = true;
						// Without a "package" field, the store page opens for this app's own
						// package.
						if (pushMessage.packageName != null) {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.setData(Uri.parse("market://details?id=" + pushMessage.packageName));
							builder.setContentIntent(PendingIntent.getActivity(ctx, 0, marketIntent, 0));
						} else {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.setData(Uri.parse("market://details?id=" + ZibaApp.getAppContext().getPackageName()));
							builder.setContentIntent(PendingIntent.getActivity(ctx, 0, marketIntent, 0));
						}
					} else if ("ads".equals(pushMessage.type)) {
						showNotif = true;
						builder.setContentIntent(PendingIntent.getActivity(ctx, 0, new Intent(ctx, SplashActivity.class), 0));
					} else if ("ads_web".equals(pushMessage.type)) {
						// Only an extra beginning with "http" is used, which covers https as well;
						// a bare host name without a scheme shows no notification.
						if (!TextUtils.isEmpty(pushMessage.extra) && pushMessage.extra.startsWith("http")) {
							showNotif = true;
							Intent webIntent = new Intent();
							webIntent.setData(Uri.parse(pushMessage.extra));
							builder.setContentIntent(PendingIntent.getActivity(ctx, 0, webIntent, 0));
						}
					} else if ("ads_album".equals(pushMessage.type)) {
						if (!TextUtils.isEmpty(pushMessage.extra)) {
							showNotif = true;
							Intent albumIntent = new Intent(ctx, AlbumActivity.class);
							// The Track carries only the id and goes under "album", the extra
							// AlbumActivity requires. FLAG_UPDATE_CURRENT makes the pending intent
							// carry this push's extra rather than one kept from an earlier push
							// with the same request code 0.
							Track ad = new Track();
							ad.setId(pushMessage.extra);
							albumIntent.putExtra("album", ad);
							builder.setContentIntent(PendingIntent.getActivity(ctx, 0, albumIntent, PendingIntent.FLAG_UPDATE_CURRENT));
						}
					} else if ("ads_video".equals(pushMessage.type)) {
						if (!TextUtils.isEmpty(pushMessage.extra)) {
							showNotif = true;
							Intent videoIntent = new Intent(ctx, SimpleVideoPlayerActivity.class);
							// As with albums, only the id is set, and FLAG_UPDATE_CURRENT keeps
							// the newest extra.
							VideoInfo v = new VideoInfo();
							v.setId(pushMessage.extra);
							videoIntent.putExtra("extra_video", v);
							builder.setContentIntent(PendingIntent.getActivity(ctx, 0, videoIntent, PendingIntent.FLAG_UPDATE_CURRENT));
						}
					}
					if (showNotif) {
						builder.setAutoCancel(true);
						builder.setContentText(pushMessage.message);
						builder.setContentTitle(pushMessage.title);
						builder.setTicker(pushMessage.message);
						NotificationManager notifManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
						notifManager.notify(78, builder.build());
					}

					// Tracking does not depend on showNotif; any parsed message with a non-empty
					// notifId sends an event.
					if (!TextUtils.isEmpty(pushMessage.notifId)) {
						EasyTracker.getInstance().setContext(ctx.getApplicationContext());
						Tracker tracker = EasyTracker.getTracker();
						String notifId = pushMessage.notifId;
						long time = System.currentTimeMillis();
						// The label is the receive time in a fixed GMT+7 zone, whatever the device
						// zone. For example, a push at 18:00 UTC is labeled 01:00 with the next
						// day's date. The event carries the notifId as its action and -1 as its
						// value.
						SimpleDateFormat formatter = new SimpleDateFormat("HH:mm dd/MM/yyyy");
						formatter.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
						Calendar calendar = new GregorianCalendar();
						calendar.setTimeInMillis(time);
						calendar.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
						String dateTime = formatter.format(calendar.getTime());
						tracker.sendEvent("push notification", notifId, dateTime, -1L);
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one top-level JSON object, where a later duplicate key overwrites an earlier one. Null
	 * values and unknown names are skipped, leaving those fields unset. A known field must be a
	 * string or number, since nextString accepts both; any other value type throws
	 * IllegalStateException, which onMessage catches. The method returns a PushMessage or throws.
	 */
	private static PushMessage parseMessage(JsonReader in) throws IOException {
		PushMessage result = new PushMessage();
		in.beginObject();
		while (in.hasNext()) {
			String name = in.nextName();
			if (in.peek() == JsonToken.NULL) {
				in.skipValue();
			} else if (name.equals("message"))
				result.message = in.nextString();
			else if (name.equals("title"))
				result.title = in.nextString();
			else if (name.equals("package"))
				result.packageName = in.nextString();
			else if (name.equals("type"))
				result.type = in.nextString();
			else if (name.equals("notifId"))
				result.notifId = in.nextString();
			else if (name.equals("extra"))
				result.extra = in.nextString();
			else
				in.skipValue();
		}
		// Content after the closing brace is never read.
		in.endObject();
		return result;
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		return super.onRecoverableError(context, errorId);
	}
}
