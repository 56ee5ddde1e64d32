/*
 * Drives the home-screen music widget by building RemoteViews with button broadcasts and pushing
 * the song text, times, progress and play-mode icon to every placed instance. Clicks come back as
 * broadcasts to onReceive, which binds ZingMp3Service with a different connection object for each
 * action. The static updatePendingIntent is the one shared piece of state. While it is non-null, a
 * one-second repeating alarm keeps sending the update action, which re-binds the service through
 * bindPlayerService. onDeleted cancels that alarm and clears the field, so the next updateSongInfo
 * schedules it again.
 */
package mp3.zing.vn;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import mp3.zing.vn.data.entities.SongItem;
import mp3.zing.vn.player.PlayMode;
import mp3.zing.vn.player.ZingMp3Service;
import mp3.zing.vn.util.AppLog;

public class Mp3WidgetProvider extends AppWidgetProvider {
	/**
	 * AppWidgetManager.getAppWidgetIds with this component returns every placed instance of this
	 * widget, so each update below reaches all of them at once.
	 */
	static final ComponentName widgetComponent = new ComponentName("mp3.zing.vn", "mp3.zing.vn.Mp3WidgetProvider");
	/**
	 * Null means no refresh alarm is scheduled; updateSongInfo sets it and schedules the alarm
	 * once, and onDeleted cancels the alarm and resets it to null.
	 */
	private static PendingIntent updatePendingIntent = null;

	/**
	 * Shared entry point for onEnabled, onUpdate and the alarm tick; BIND_AUTO_CREATE starts the
	 * player service if it is not already running.
	 */
	public static void bindPlayerService(Context context) {
		Intent serviceIntent = new Intent(context, ZingMp3Service.class);
		ZibaApp.getInstance().bindService(serviceIntent, new UpdateConnection(context), Context.BIND_AUTO_CREATE);
	}

	/**
	 * updateAppWidget replaces the whole view set, so every update builds a fresh RemoteViews and
	 * reattaches the click intents, or the buttons would lose their actions.
	 */
	public static void updatePlayingMode(Context context, int playmode) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mp3_widget);
		setClickIntents(context, views);

		// Only PLAY_SEQUENCE shows the repeat icon; every other mode shows shuffle.
		if (AppLog.toPlayMode(playmode) == PlayMode.PLAY_SEQUENCE) {
			views.setImageViewResource(R.id.ibtnPlayingMode, R.drawable.zingmp3_repeat);
		} else {
			views.setImageViewResource(R.id.ibtnPlayingMode, R.drawable.zingmp3_shuffle);
		}

		appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(widgetComponent), views);
	}

	/**
	 * All requests use request code 0 and no flags; they stay distinct PendingIntents because
	 * their action strings differ, and each action matches one branch of onReceive.
	 */
	static private void setClickIntents(Context context, RemoteViews views) {
		/* Previous button */
		Intent prevIntent = new Intent("mp3.zing.vn.widget.prev");
		PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 0, prevIntent, 0);
		views.setOnClickPendingIntent(R.id.ibtnPrev, prevPendingIntent);

		/* Play/Pause button */
		Intent pauseIntent = new Intent("mp3.zing.vn.widget.pause");
		PendingIntent pausePendingIntent = PendingIntent.getBroadcast(context, 0, pauseIntent, 0);
		views.setOnClickPendingIntent(R.id.ibtnPlay, pausePendingIntent);

		/* Play mode button */
		Intent playModeIntent = new Intent("mp3.zing.vn.widget.playmode");
		PendingIntent playModePendingIntent = PendingIntent.getBroadcast(context, 0, playModeIntent, 0);
		views.setOnClickPendingIntent(R.id.ibtnPlayingMode, playModePendingIntent);

		/* Next button */
		Intent nextIntent = new Intent("mp3.zing.vn.widget.next");
		PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
		views.setOnClickPendingIntent(R.id.ibtnNext, nextPendingIntent);
		views.setOnClickPendingIntent(R.id.ibtnNext, nextPendingIntent);

		/* Show player button */
		Intent showIntent = new Intent("mp3.zing.vn.widget.show");
		PendingIntent showPendingIntent = PendingIntent.getBroadcast(context, 0, showIntent, 0);
		views.setOnClickPendingIntent(R.id.layoutDeatail, showPendingIntent);

		/* Share button */
		Intent shareIntent = new Intent("mp3.zing.vn.widget.share");
		PendingIntent sharePendingIntent = PendingIntent.getBroadcast(context, 0, shareIntent, 0);
		views.setOnClickPendingIntent(R.id.ibMore, sharePendingIntent);
	}

	/**
	 * Sets the text, both formatted times and a progress bar whose max is song_duration and value
	 * trackingTime, so duration 240 and time 60 fills a quarter of it.
	 */
	public static void updateSongInfo(Context context, String songName, String singerName, boolean isPlaying, int song_duration, int trackingTime) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mp3_widget);
		setClickIntents(context, views);

		// When isPlaying is true the zingmp3_play drawable is shown, and when false the
		// zingmp3_pause drawable is shown.
		if (isPlaying) {
			views.setImageViewResource(R.id.ibtnPlay, R.drawable.zingmp3_play);
		} else {
			views.setImageViewResource(R.id.ibtnPlay, R.drawable.zingmp3_pause);
		}

		views.setTextViewText(R.id.tvMp3Song, songName);
		views.setTextViewText(R.id.tvMp3Singer, singerName);
		views.setTextViewText(R.id.tvMp3CurrentTime, AppLog.formatTime(trackingTime));
		views.setTextViewText(R.id.tvMp3TotalTime, AppLog.formatTime(song_duration));
		views.setProgressBar(android.R.id.progress, song_duration, trackingTime, false);

		// The alarm is scheduled only while the field is null, so repeated song updates do not
		// stack alarms.
		if (updatePendingIntent == null) {
			Intent updateIntent = new Intent("mp3.zing.vn.widget.update");
			updatePendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 0);

			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// RTC uses wall-clock time and does not wake the device; the first tick comes one
			// second from now, then one every 1000 ms, each sending the update action.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 1000, 1000, updatePendingIntent);
		}

		appWidgetManager.updateAppWidget(appWidgetManager.getAppWidgetIds(widgetComponent), views);
	}

	/* Shares an online song's link by SMS; offline songs cannot be shared */
	static void shareSong(SongItem item) {
		try {
			if (item != null && !item.isOffline()) {
				// The id token in the template is replaced with the song's id to build the link
				// put into the message.
				String songUrl = "http://mp3.music.example/web/song/play?id=this_is_song_id&quality=1&ver=w"
						.replaceAll("this_is_song_id", item.getId());
				String message = ZibaApp.getInstance().getString(R.string.mp3_share_song_title) + ":\n" + songUrl;
				Intent smsIntent = new Intent(Intent.ACTION_VIEW);
				smsIntent.putExtra("sms_body", message);
				// The message body goes in sms_body for the MMS/SMS type; NEW_TASK is needed
				// because the activity is started from the application context, not an Activity.
				smsIntent.setType("vnd.android-dir/mms-sms");
				smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ZibaApp.getInstance().startActivity(smsIntent);
			} else {
				// A null item also lands here and gets the same message.
				AppLog.showMessage(R.string.mp3_offline_song_cannot_be_shared);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		/* Stop updating widget */
		updatePendingIntent = PendingIntent.getBroadcast(context, 0, new Intent("mp3.zing.vn.widget.update"), 0);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(updatePendingIntent);
		updatePendingIntent = null;
	}

	@Override
	public void onDisabled(Context context) {

	}

	@Override
	public void onEnabled(Context context) {
		// Runs when the first instance of the widget is placed.
		bindPlayerService(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		// The branches differ only in which connection object they pass when binding the player
		// service.
		if (action.equals("mp3.zing.vn.widget.next")) {
			Intent serviceIntent = new Intent(context, ZingMp3Service.class);
			ZibaApp.getInstance().bindService(serviceIntent, new NextConnection(this), Context.BIND_AUTO_CREATE);
		} else if (action.equals("mp3.zing.vn.widget.prev")) {
			Intent serviceIntent = new Intent(context, ZingMp3Service.class);
			ZibaApp.getInstance().bindService(serviceIntent, new PrevConnection(this), Context.BIND_AUTO_CREATE);
		} else if (action.equals("mp3.zing.vn.widget.pause")) {
			Intent serviceIntent = new Intent(context, ZingMp3Service.class);
			ZibaApp.getInstance().bindService(serviceIntent, new PauseConnection(this), Context.BIND_AUTO_CREATE);
		} else if (action.equals("mp3.zing.vn.widget.playmode")) {
			Intent serviceIntent = new Intent(context, ZingMp3Service.class);
			ZibaApp.getInstance().bindService(serviceIntent, new PlayModeConnection(this), Context.BIND_AUTO_CREATE);
		} else if (action.equals("mp3.zing.vn.widget.show")) {
			Intent serviceIntent = new Intent(context, ZingMp3Service.class);
			ZibaApp.getInstance().bindService(serviceIntent, new ShowConnection(this), Context.BIND_AUTO_CREATE);
		} else if (action.equals("mp3.zing.vn.widget.update")) {
			// The once-per-second alarm tick.
			bindPlayerService(context);
		} else if (action.equals("mp3.zing.vn.widget.share")) {
			Intent serviceIntent = new Intent(context, ZingMp3Service.class);
			ZibaApp.getInstance().bindService(serviceIntent, new ShareConnection(this), Context.BIND_AUTO_CREATE);
		}

		// The base class turns the standard widget broadcasts into onUpdate, onDeleted and
		// onEnabled calls; the custom actions above have no effect there.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// appWidgetIds is not needed because updates go to all ids through widgetComponent.
		bindPlayerService(context);
	}

}
